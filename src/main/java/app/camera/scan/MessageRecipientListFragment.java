/*
 * Lists the mailboxes for a message's recipients and lets the user pick one. onCreateView builds a
 * top bar, a divider and a ListView with an empty FolderAdapter. On every start, refreshRecipients
 * fills the list once from the INBOX_LIST strings through Mailbox.findMailboxes. A tapped mailbox
 * is sent to the host's updateRecipients only if it is enabled and has a box with a non-blank
 * recipient name. The back button sends the host a dismiss request tagged
 * "MessageRecipientListFG".
 */
package app.camera.scan;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.attachment.AttachmentHelper.AttachmentView;
import app.mailbox.Mailbox;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.ui.list2.FolderAdapter;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;

import java.util.ArrayList;

/**
 * Shows the recipient list of a message.
 */
public class MessageRecipientListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The string list under this key is looked up to build the rows.
     */
    private static final String KEY_INBOXLIST = "INBOX_LIST";

    /**
     * The list under this key is read and logged, but it does not affect the rows.
     */
    private static final String KEY_RECIPIENTLIST = "RECIPIENT_LIST";

    /**
     * Set from the host activity in onAttach; every use is null-checked.
     */
    private AttachmentView listener = null;

    /**
     * Does nothing until a view and a list with the recipient-list id exist; rows already present
     * are never replaced.
     */
    private void refreshRecipients() {
        DebugLog.getInstance().logDebug("MRLFG", "refreshRecipientList ---- START");
         if (getView() != null && getView().findViewById(ViewIds.recipientList) != null) {
             final ListView lvFiles = (ListView) getView().findViewById(ViewIds.recipientList);
             // Treats the list as empty when there is no adapter or when its adapter has no rows.
             boolean bEmpty = lvFiles.getAdapter() == null || lvFiles.getAdapter().getCount() == 0;

             if (bEmpty) {
                 ArrayList<String> recipientData = new ArrayList<>();
                 // A missing argument leaves an empty list, so the size check below skips loading.
                 if (getArguments() != null && getArguments().getStringArrayList(KEY_INBOXLIST) != null) {
                     recipientData = getArguments().getStringArrayList(KEY_INBOXLIST);
                 }

                 ArrayList<String> recipientInfo = new ArrayList<>();
                 if (getArguments() != null && getArguments().getStringArrayList(KEY_RECIPIENTLIST) != null) {
                     recipientInfo = getArguments().getStringArrayList(KEY_RECIPIENTLIST);
                 }

                 DebugLog.getInstance().logDebug("MRLFG", "refreshRecipientList ---- recipientData:" + ((recipientData != null ? recipientData.toString() : "")));
                 DebugLog.getInstance().logDebug("MRLFG", "refreshRecipientList ---- recipientInfo:" + ((recipientInfo != null ? recipientInfo.toString() : "")));

                 // If there are no strings, the list keeps whatever empty adapter it already has.
                 if (recipientData != null && recipientData.size() != 0) {
                     ArrayList<Mailbox> recipients = Mailbox.findMailboxes(recipientData);
                     DebugLog.getInstance().logDebug("MRLFG", "refreshRecipientList ---- recipients:" + ((recipients != null ? recipients : "")) +
                             ", size:" + ((recipients != null ? recipients.size() : "0")));
                     // Refills the empty FolderAdapter from onCreateView in place; any other
                     // adapter state gets a new FolderAdapter, but only while an activity is
                     // present.
                     if (lvFiles.getAdapter() != null &&  lvFiles.getAdapter().getCount() == 0 && lvFiles.getAdapter() instanceof FolderAdapter) {
                         ((FolderAdapter) lvFiles.getAdapter()).clear();
                         ((FolderAdapter) lvFiles.getAdapter()).setItems(recipients);
                         ((FolderAdapter) lvFiles.getAdapter()).notifyDataSetChanged();
                     } else if (getActivity() != null){
                         lvFiles.setAdapter(new FolderAdapter(getActivity(), recipients));
                     }
                 }
             }
         }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start; returning to the fragment keeps the loaded rows because of the
        // emptiness check.
        refreshRecipients();
    }

    public void goBack(){
        dismissRecipientList();
    }

    protected void dismissRecipientList(){
        if (listener != null) {
            listener.onDismissFragment("MessageRecipientListFG");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement AttachmentView, or this cast throws ClassCastException while the
        // fragment attaches.
        listener = (AttachmentView) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final RelativeLayout rlTopBar = ViewFactory.createRowLayout(getActivity(), ViewIds.recipientTopBar,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
                ViewFactory.getViewHeight(getActivity(), ViewIds.topBarHeight), View.NO_ID);

        rlTopBar.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.recipientBack), this));
        rlTopBar.addView(ViewFactory.createCenteredTextView(getActivity(), 0, DrawableUtils.getThemeColor(getActivity()),
                ResourceHelper.getSafeString(getActivity(), StringIds.recipientTitle), DrawableUtils.getColorSafe(getActivity(), ColorRes.background)));

        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Anchors the list below the divider line added after the top bar, whose id is
        // ViewIds.divider.
        pParams.addRule(RelativeLayout.BELOW, ViewIds.divider);


        ListView lvRecipientList = new ListView(getActivity());
        lvRecipientList.setId(ViewIds.recipientList);
        lvRecipientList.setLayoutParams(pParams);
        if (this.getActivity() != null) {
            // The empty adapter and the item listener are set only when an activity is present;
            // otherwise refreshRecipients installs an adapter later.
            lvRecipientList.setAdapter(new FolderAdapter(getActivity(), new ArrayList<Mailbox>()));
            lvRecipientList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Ignores taps on null rows and on rows that are not Mailbox instances.
                    if (parent != null && parent.getAdapter().getItem(position) != null &&
                            parent.getAdapter().getItem(position) instanceof Mailbox) {
                        DebugLog.getInstance().logDebug("MRLFG", "onItemClick --- selection:" +
                                ((((Mailbox) parent.getAdapter().getItem(position)).toString())));
                        Mailbox selectedItem = (Mailbox) parent.getAdapter().getItem(position);
                        // A disabled mailbox, a missing box, or a null or whitespace-only
                        // recipient name leaves the tap without effect.
                        if (selectedItem.isEnabled() && selectedItem.getBox() != null && selectedItem.getBox().getRecipientName() != null &&
                                !"".equals(selectedItem.getBox().getRecipientName().trim()) &&
                                listener != null) {
                            listener.updateRecipients(selectedItem.getBox());
                        }
                    }
                }
            });
        }
        // Animates changes to the list's child views.
        LayoutTransition layoutTransition = new LayoutTransition();
        lvRecipientList.setLayoutTransition(layoutTransition);

        RelativeLayout globalLayout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
                this, "MessageRecipientListFG");
        globalLayout.addView(rlTopBar);
        globalLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.divider, ViewIds.recipientTopBar));
        globalLayout.addView(lvRecipientList);
        return globalLayout;
    }

    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        // These four back-related ids send the same dismiss request as dismissRecipientList, but
        // call the listener directly.
        if (v.getId() == ViewIds.backImage || v.getId() == ViewIds.goBackText || v.getId() == ViewIds.backArea || v.getId() == ViewIds.relLabeledButton) {
            DebugLog.getInstance().logDebug("MRLFG", "onClick --- imgBack/tvGoBack");
            if (listener != null) {
                listener.onDismissFragment("MessageRecipientListFG");
            }
        }
    }
}
