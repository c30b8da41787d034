/*
 * Shows a full-screen menu: a toolbar with a close button and title, a divider, and a list of
 * options built from the stored account, its roles and app settings. The host context is cast to
 * LoginHost on attach, and that listener gets row taps and dismiss requests and supplies the
 * active service center. The list's OptionsAdapter asks for row icons through a DimensionListener
 * callback; fetchMenuImage loads an off/on drawable pair and stores it in the adapter's image
 * store at that row's position. When menu images are enabled, a Timer repeatedly posts
 * updateMenu(17) to the UI thread to redraw the list. onPause sets the paused flag and cancels
 * that timer; updateMenu also lets the host rebuild the list (19) or refresh only the service
 * center row (18).
 */
package app.feedback.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.ArrayRes;
import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.LanguageUtils;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.files.view.LoginFragment;
import app.job.model.Office;
import app.layout.state.DrawablePair;
import app.core.util.DateFormatter;
import app.menu.DimensionListener;
import app.menu.account.Account;
import app.menu.item.MenuItem2;
import app.menu.item.MenuItemWithCount;
import app.menu.item.ServiceCenterMenuItem;
import app.ui.adapter.OptionsAdapter;
import app.ui.layout.ViewFactory;
import app.ui.listeners.LoginHost;
import app.ui.listeners.TabListener;

/**
 * Display list of menu options to access.
 */
public class AppMenuFragment
        extends BaseFragment
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Created only by buildMenuOptions when menu images are enabled, replacing and cancelling any
     * earlier timer, and cancelled in onPause. Its task posts updateMenu(17) to the UI thread.
     * menuListener below is set in onAttach, and paused gates icon loading in fetchMenuImage.
     */
    private Timer refreshTimer = null; //used for refreshing images
    //--- callback listeners ---
    protected LoginHost menuListener = null;
    //--- object properties ---
    private boolean paused = false; //start with 'resumed' state

    /**
     * Android fragments need a public no-argument constructor so the system can re-create them;
     * all setup happens in the lifecycle callbacks.
     */
    public AppMenuFragment() {
    }

    //allows clicks on the ListView
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with no item, or whose item is not a MenuItem2, are ignored, so the cast below
        // cannot fail.
        if (parent == null || parent.getAdapter() == null || parent.getAdapter().getItem(position) == null ||
                !(parent.getAdapter().getItem(position) instanceof MenuItem2)) {
            return;
        }

        MenuItem2 option = (MenuItem2) parent.getAdapter().getItem(position);

        if (menuListener != null) {
            // The second argument is 1 only for type 0, the user or guest title row that
            // buildMenuOptions adds. For example, tapping that row passes (0, 1) and tapping
            // option 5 passes (5, 0).
            menuListener.onDimensionsChanged(option.getType(), option.getType() == 0?1:0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // The close, labeled and up buttons all lead back; clicks from any other view id do
        // nothing.
        if (view.getId() == ViewIds.closeButton ||
                view.getId() == ViewIds.relLabeledButton ||
                view.getId() == ViewIds.upButton) {
            navigateBack();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the host does not implement LoginHost. The
        // listener is also read as a TabListener in buildMenuOptions.
        menuListener = (LoginHost) context;
    }

    /**
     * Only builds the view tree. The list gets its adapter later, in onActivityCreated, once the
     * account can be read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //---only create view and return it
        //layout toolbar
        RelativeLayout layout = ViewFactory.createRowLayout(getActivity(),
                ViewIds.toolbar,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.surfaceColor),
                ViewFactory.getViewHeight(getActivity(), ViewIds.toolbarHeight),
                View.NO_ID);

        //close button
        layout.addView(ViewFactory.createAccessibleButton(getActivity(),
                ResourceHelper.getSafeString(getActivity(), StringIds.closeLabel),
                this));

        // title text
        layout.addView(ViewFactory.createCenteredTextView(
                getActivity(),
                0,
                DrawableUtils.getThemeColor(getActivity()),
                "",
                DrawableUtils.getColorSafe(getActivity(), ColorRes.surfaceColor)));

        // Every other method finds the list by the menuList id, so this id must not change.
        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.menuList);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Placing the list below the divider depends on the divider view added further down
        // carrying the ViewIds.divider id.
        params.addRule(RelativeLayout.BELOW, ViewIds.divider);
        listView.setLayoutParams(params);
        // Child views added to or removed from the list are animated.
        listView.setLayoutTransition(new LayoutTransition());
        listView.setOnItemClickListener(this);

        // The same "AppMenuFG" string is the tag that navigateBack passes to onDismissFragment.
        RelativeLayout coloredLayout = ViewFactory.createColoredLayout(getActivity(),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.surfaceColor),
                this,
                "AppMenuFG");

        // Views are added in the order toolbar, divider, list. The divider is given
        // ViewIds.toolbar, and the list is laid out below the divider.
        coloredLayout.addView(layout);

        // add divider
        coloredLayout.addView(ViewFactory.createSectionLayout(
                getActivity(),
                ViewIds.divider,
                ViewIds.toolbar,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.dividerColor),
                DrawableUtils.scaleDimension(1, AppSettings.getInstance().getScreenDensity()),
                ViewGroup.LayoutParams.MATCH_PARENT,
                null,
                false));

        coloredLayout.addView(listView);

        return coloredLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no activity an empty Account is used, so the role checks below still run on a
        // non-null object.
        Account account = null;

        if (getActivity() != null) {
            account = ResourceHelper.SessionPrefs.getUserInfo(getActivity());
        }
        else {
            account = new Account();
        }

        // Here "logged in" means the account has role 0. In buildMenuOptions the flag of that name
        // means no account or a registered user.
        boolean isLoggedIn = account != null && account.hasRole(0);
        boolean isRegistered = account != null && account.isRegisteredUser();

        // The adapter is attached only if the view and list exist; otherwise the menu stays empty
        // until updateMenu(19).
        if (getView() != null && getView().findViewById(ViewIds.menuList) != null) {

            // list of options to display
            ArrayList<MenuItem2> menuOptions = buildMenuOptions(account);

            ListView listView = (ListView) getView().findViewById(ViewIds.menuList);
            listView.setAdapter(new OptionsAdapter(getActivity(),
                    menuOptions,
                    new DimensionListener() {
                        @Override
                        public void onPositionChanged(int menuOptionType, int position) {
                            DebugLog.getInstance().logDebug("AMF", "getImage --- menuOptionType:" + menuOptionType + ", position:"+position);
                            fetchMenuImage(menuOptionType, position);
                        }
                    },
                    DrawableUtils.scaleDimension(50, AppSettings.getInstance().getScreenDensity()),
                    isLoggedIn,
                    true)
            );
        }

        // The prompt is forced only when all three hold: the setting is on, the account has role
        // 0, and it is not registered. For example, an account with role 0 that is registered
        // returns here.
        if (!AppSettings.getInstance().isShowSignInPrompt() || !isLoggedIn ||  isRegistered) {
            return;
        }

        //disable back or close buttons and force login prompt
        if (getActivity() != null && getActivity().findViewById(ViewIds.backButton) != null) {
            getActivity().findViewById(ViewIds.backButton).setVisibility(View.INVISIBLE);
            getActivity().findViewById(ViewIds.backButton).setClickable(false);
        }

        if (getActivity() != null && getActivity().findViewById(ViewIds.closeButton) != null) {
            getActivity().findViewById(ViewIds.closeButton).setVisibility(View.INVISIBLE);
            getActivity().findViewById(ViewIds.closeButton).setClickable(false);
        }

        if (menuListener != null) {
            // The host gets LoginFragment's class name here, not this fragment's "AppMenuFG" tag.
            menuListener.onDismissFragment(LoginFragment.class.getName());
        }
    }

    @Override
    public void onStart () {
        super.onStart();
        // onStart and onResume both clear paused, so icon requests from the adapter are served
        // again.
        paused = false;
        DebugLog.getInstance().logDebug("AMF", "onStart --- START");
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        DebugLog.getInstance().logDebug("AMF", "onResume --- START");
    }

    @Override
    public void onPause() {
        super.onPause();

        DebugLog.getInstance().logDebug("AMF", "onPause --- START");
        // Set before the timer is cancelled so icon callbacks arriving meanwhile are dropped. The
        // timer is not restarted on resume; only buildMenuOptions schedules a new one.
        paused = true;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * A public entry point for the host's back press, taking the same path as the toolbar buttons.
     */
    public void handleBackPress() {
        navigateBack();
    }

    protected void navigateBack() {
        // Records the trace entry before asking the host to dismiss this fragment by its
        // "AppMenuFG" tag.
        addFragmentTrace("|backFromAppMenu");

        if (menuListener != null) {
            menuListener.onDismissFragment("AppMenuFG");
        }
    }

    public void updateMenu(final int type) {
        DebugLog.getInstance().logDebug("AMF", "updateMenuUI --- START");
        // Nothing happens unless the view, the list and the listener all exist and the list holds
        // a non-empty OptionsAdapter.
        if (getView() == null || getView().findViewById(ViewIds.menuList) == null ||
            menuListener == null) {
            return;
        }
        DebugLog.getInstance().logDebug("AMF", "updateMenuUI --- views and interface available");
        ListView listView = (ListView) getView().findViewById(ViewIds.menuList);
        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0 ||
                !(listView.getAdapter() instanceof OptionsAdapter)) {
            return;
        }
        DebugLog.getInstance().logDebug("AMF", "updateMenuUI --- adapter ready");
        boolean bUpdate = false;

        // Codes: 19 rebuilds every item, 18 updates the service center row, 17 redraws, which is
        // what the refresh timer posts. Any other value is ignored.
        switch(type) {
            case 19: {
                // rebuild the entire menu
                OptionsAdapter adapter = (OptionsAdapter) listView.getAdapter();

                Account account = null;
                if (getActivity() != null) {
                    account = ResourceHelper.SessionPrefs.getUserInfo(getActivity());
                }
                else {
                    account = new Account();
                }

                // list of options to display
                ArrayList<MenuItem2> menuOptions = buildMenuOptions(account);
                boolean isLoggedIn = account != null && account.hasRole(0);

                // The logged-in flag, again meaning role 0, is updated before the items are
                // replaced.
                adapter.setLoggedIn(isLoggedIn, true);
                adapter.updateItems(menuOptions, true, true);
                return;
            }
            case 18: {
                // update the service center item only
                int index = 0;
                // Scans for the first ServiceCenterMenuItem by class, not by type 14, which the
                // menu-images item also uses. If the host reports no active center, the row is
                // left as is and nothing is redrawn.
                while (index < listView.getAdapter().getCount()) {
                    if (listView.getAdapter().getItem(index) != null &&
                        listView.getAdapter().getItem(index) instanceof ServiceCenterMenuItem) {

                        Office inOffice = null;
                        if (menuListener != null) {
                            inOffice = menuListener.getActiveCenter();
                        }
                        if (inOffice != null) {
                            ((ServiceCenterMenuItem) listView.getAdapter().getItem(index)).setServiceCenter(inOffice);
                            bUpdate = true;
                        }
                        break;
                    }
                    index++;
                }
                DebugLog.getInstance().logDebug("AMF", "updateMenuUI --- END, bUpdate:"+bUpdate);
                if (bUpdate) {
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
                return;
            }
            case 17: {
                // redraw the menu images
                BaseAdapter adapter = (OptionsAdapter) listView.getAdapter();
                adapter.notifyDataSetChanged();
                return;
            }
            default: return;
        }
    }

    /**
     * Like updateMenu(17) but without the listener or non-empty checks; it only needs an
     * OptionsAdapter on the list.
     */
    public void refreshMenu() {
        DebugLog.getInstance().logDebug("AMF", "refresh --- START");
        if (getView() == null || getView().findViewById(ViewIds.menuList) == null) {
            return;
        }
        ListView listView = (ListView) getView().findViewById(ViewIds.menuList);
        if (listView.getAdapter() == null ||
            !(listView.getAdapter() instanceof OptionsAdapter)) {
            return;
        }
        ((OptionsAdapter)listView.getAdapter()).notifyDataSetChanged();
    }

    private void fetchMenuImage(int menuOptionType, int position) {
        DebugLog.getInstance().logDebug("AMF", "fetchImage --- menuOptionType:" + menuOptionType + ", position:"+position);
        // While paused, requests are dropped, and the row keeps whatever image it already had.
        if (paused) {
            return;
        }

        int[] iconResIds = MenuItem2.getIconResIds(menuOptionType);
        // The ids come as [off, on]. Fewer than two entries, or -1 in either slot, means the type
        // has no icon; for example {-1, x} is discarded.
        if (iconResIds.length < 2 || iconResIds[0] == -1 || iconResIds[1] == -1) {
            // this task is invalid
            DebugLog.getInstance().logDebug("AMF", "fetchImage --- task trashed");
            return;
        }
        int offIconResId = iconResIds[0];
        int onIconResId = iconResIds[1];

        DebugLog.getInstance().logDebug("AMF", "fetchImage --- ids are valid");

        int resolvedColor = DrawableUtils.getThemeColor(getActivity());
        // The off icon is loaded with color 0, and the on icon is passed the current theme color.
        Drawable unselectedIcon = DrawableUtils.loadScaledDrawable(getActivity(),
                offIconResId,
                    0,
                    1,
                    0,
                    false);
        Drawable selectedIcon = DrawableUtils.loadScaledDrawable(getActivity(),
                onIconResId,
                    resolvedColor,
                    1,
                    0,
                    false);


        // Pair order is unselected first, then selected.
        DrawablePair imagePair = new DrawablePair(unselectedIcon, selectedIcon);


        //--- populate the array of images
        if (getView() != null && getView().findViewById(ViewIds.menuList) != null) {

            DebugLog.getInstance().logDebug("AMF", "fetchImage --- has adapter, notify the data set that something has changed");

            ListView listView = (ListView) getView().findViewById(ViewIds.menuList);
            if (listView.getAdapter() != null) {

                // The position from the adapter's callback indexes the adapter's image store
                // directly, so that store must already have a slot for every row.
                if (listView.getAdapter() instanceof OptionsAdapter) {
                    ((OptionsAdapter) listView.getAdapter()).getImages().set(position, imagePair);
                }

                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    //--- access to all options currently stored in preferences
    private ArrayList<MenuItem2> buildMenuOptions(Account inUserInfo) {
        DebugLog.getInstance().logDebug("AMFG", "getMenuOptions ---- START:"+((inUserInfo != null) ? inUserInfo.toString() : ""));

        ArrayList<MenuItem2> menuOptions = new ArrayList<MenuItem2>();
        // True when there is no account or the account is registered. For example, a null account
        // shows the service center and items 5 to 8 and 10.
        boolean isLoggedIn = inUserInfo == null || inUserInfo.isRegisteredUser();
        boolean isClaimant = inUserInfo != null && inUserInfo.hasRole(2);
        boolean isEmployer = inUserInfo != null && inUserInfo.hasRole(4);
        boolean isSecondaryUser = inUserInfo != null && inUserInfo.hasRole(1);
        // The LoginHost listener is read as a TabListener; with no listener, office stays null.
        TabListener callback = menuListener;
        Office office = null;
        if (callback != null) {
            office = callback.getActiveCenter();
        }
        //--- display red banner message if enabled
        if (LanguageUtils.isSpanish()) {
            if (!AppSettings.getInstance().shouldShowRedBannerESUI()) {
                DebugLog.getInstance().logDebug("AMFG", "getMenuOptions ---- no RedBannerESUI");
            }
            else {
                DebugLog.getInstance().logDebug("AMFG", "getMenuOptions ---- showRedBannerESUI");
                menuOptions.add(new MenuItem2("System Message", AppSettings.getInstance().getRedBannerESUIMessage() != null ?
                        AppSettings.getInstance().getRedBannerESUIMessage() : "",
                        20));
            }
        }
        else {
            if (!AppSettings.getInstance().shouldShowRedBannerUI()) {
                DebugLog.getInstance().logDebug("AMFG", "getMenuOptions ---- no RedBannerUI");
            }
            else {
                DebugLog.getInstance().logDebug("AMFG", "getMenuOptions ---- showRedBannerUI");
                menuOptions.add(new MenuItem2("System Message", AppSettings.getInstance().getRedBannerUIMessage() != null ?
                        AppSettings.getInstance().getRedBannerUIMessage() : "",
                        20));
            }
        }

        //--- service center menu item
        if (isLoggedIn) {
            ServiceCenterMenuItem menu = new ServiceCenterMenuItem(14);
            // A message that is blank after trim falls back to the default name; for example "  "
            // trims to "" and the default string is used.
            menu.setName(AppSettings.getInstance().getCustomMessage() != null &&
                    !"".equals(AppSettings.getInstance().getCustomMessage().trim()) ?
                    AppSettings.getInstance().getCustomMessage() :
                    ResourceHelper.getSafeString(getActivity(), StringIds.defaultServiceCenterName));
            //update service center data
            if (office != null) {
                menu.setServiceCenter(office);
            }
            menuOptions.add(menu);
        }

        //add menu image with specific color references
        if (ResourceHelper.SessionPrefs.getBooleanResValue(getActivity(), StringIds.showMenuImagesKey)) {
            // The item is added only if the array has entries, and the timer is started only then
            // as well.
            String[] colorRefIds = ResourceHelper.getSafeStringArray(getActivity(), ArrayRes.menuImages);
            if (colorRefIds.length > 0) {
                //--- start refreshing
                if (refreshTimer != null) {
                    // Cancelling first keeps at most one timer running, since a rebuild through
                    // updateMenu(19) runs this method again.
                    refreshTimer.cancel();
                }
                refreshTimer = new Timer();
                refreshTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // The activity is checked on every tick because the timer runs off the UI
                        // thread and can fire after the fragment is detached.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateMenu(17);
                                }
                            });
                        }
                    }
                }, 1350L, 675L);
                //--- build the menu item
                MenuItemWithCount menu = new MenuItemWithCount(ResourceHelper.getSafeString(getActivity(), StringIds.menuImageTitle),
                        ResourceHelper.getSafeString(getActivity(), StringIds.menuImageDescription),
                        14);

                // The color reference ids are stored on the item for the adapter to use.
                menu.setValues(colorRefIds);

                menuOptions.add(menu);
            }
        }

        // The header row is type 0 either way. The guest title is used when the account has none
        // of roles 1, 2 or 4, and also when it is null.
        if (!isClaimant && !isEmployer && !isSecondaryUser) {
            DebugLog.getInstance().logDebug("AMF", "guest user");
            menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.guestTitle),
                    ResourceHelper.getSafeString(getActivity(), StringIds.guestTitle),
                    0));
        }
        else {
            menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.userTitle),
                    ResourceHelper.getSafeString(getActivity(), StringIds.userTitle),
                    0));

            // Rewards needs role 2 or 4 plus the dashboard setting.
            if ((isClaimant || isEmployer) && AppSettings.getInstance().isShowDashboard()) {
                menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.rewardsTitle),
                        ResourceHelper.getSafeString(getActivity(), StringIds.rewardsDescription),
                        24));
            }
            if (isEmployer) {
                menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.employerJobsTitle),
                        ResourceHelper.getSafeString(getActivity(), StringIds.employerJobsDescription), 21));
            }

            // add the scan card options
            if (isSecondaryUser && AppSettings.getInstance().isCardSupportEnabled()) {
                DebugLog.getInstance().logDebug("AMF", "updateMenuUI --- scan card support");
                menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.scanCardTitle),
                        ResourceHelper.getSafeString(getActivity(), StringIds.scanCardDescription),
                        2));
            }

            if (isClaimant && AppSettings.getInstance().isCardSupportEnabled()) {
                DebugLog.getInstance().logDebug("AMF", "updateMenuUI --- terminal support");
                menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.terminalTitle),
                        ResourceHelper.getSafeString(getActivity(), StringIds.terminalDescription),
                        3));
            }

            // Each remaining item needs role 1 plus its own setting or feature check, and they
            // appear in this order whenever enabled.
            if (isSecondaryUser && AppSettings.getInstance().isShowJobContacts()) {
                DebugLog.getInstance().logDebug("AMF", "getJobContacts");
                menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.jobContactsTitle),
                        ResourceHelper.getSafeString(getActivity(), StringIds.jobContactsDescription),
                        11));
            }
            if (isSecondaryUser && AppSettings.getInstance().isShowReemploymentActivities()) {
                DebugLog.getInstance().logDebug("AMF", "getReemploymentActivities");
                menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.reemploymentTitle),
                        ResourceHelper.getSafeString(getActivity(), StringIds.reemploymentDescription),
                        26));
            }
            if (isSecondaryUser && AppSettings.getInstance().isShowWeeklyCert()) {
                DebugLog.getInstance().logDebug("AMF", "getWeeklyCert");
                menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.weeklyCertTitle),
                        ResourceHelper.getSafeString(getActivity(), StringIds.weeklyCertDescription),
                        12));
            }
            if (isSecondaryUser && AppSettings.getInstance().isShowResume()) {
                DebugLog.getInstance().logDebug("AMF", "getShowResume");
                menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.resumeTitle),
                        ResourceHelper.getSafeString(getActivity(), StringIds.resumeDescription),
                        1));
            }
            if (isSecondaryUser && ResourceHelper.Features.isSosaEnabled(getActivity())) {
                menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.sosaTitle),
                        ResourceHelper.getSafeString(getActivity(), StringIds.sosaDescription), 22));
            }
            if (isSecondaryUser && AppSettings.getInstance().isShowMessageCenter()) {
                DebugLog.getInstance().logDebug("AMF", "getShowMessageCenter");
                menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.messageCenterTitle),
                        ResourceHelper.getSafeString(getActivity(), StringIds.messageCenterDescription),
                        16));
            }
        }

        //--- add other options to the menu
        if (isLoggedIn) {
            // Items 5 to 8 are added together under the registered-or-no-account flag from the top
            // of this method.
            menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.item5Title),
                    ResourceHelper.getSafeString(getActivity(), StringIds.item5Description),
                    5));
            menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.item6Title),
                    ResourceHelper.getSafeString(getActivity(), StringIds.item6Description),
                    6));
            menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.item7Title),
                    ResourceHelper.getSafeString(getActivity(), StringIds.item7Description),
                    7));
            menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.item8Title),
                    ResourceHelper.getSafeString(getActivity(), StringIds.item8Description),
                    8));
        }

        String supportMessage = AppSettings.getInstance().getSupportMessage();
        // The support item uses the message itself as its title and is skipped when the message is
        // null or blank.
        if (supportMessage != null && !"".equals(supportMessage.trim())) {
            menuOptions.add(new MenuItem2(supportMessage,
                    ResourceHelper.getSafeString(getActivity(), StringIds.item4Description),
                    4));
        }

        // Item 9 is the only option added for every user.
        menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.item9Title),
                ResourceHelper.getSafeString(getActivity(), StringIds.item9Description),
                9));

        if (isLoggedIn) {
            menuOptions.add(new MenuItem2(ResourceHelper.getSafeString(getActivity(), StringIds.item10Title),
                    ResourceHelper.getSafeString(getActivity(), StringIds.item10Description),
                    10));
        }

        int currentYear = new DateFormatter().getCurrentYear();

        // The year never goes below 2019; for example a device clock reporting 2017 gives 2019.
        if (currentYear < 2019) {
            currentYear = 2019;
        }

        String copyrightFormat = ResourceHelper.getSafeString(getActivity(), StringIds.copyrightFormat);
        // String.replace swaps every occurrence of the placeholder, and the text is unchanged if
        // the format has none.
        String copyrightText = copyrightFormat.replace("[current_year]", String.valueOf(currentYear));

        //add copyright
        menuOptions.add(new MenuItem2(copyrightText,
                copyrightText,
                15));
        return menuOptions;
    }
}
