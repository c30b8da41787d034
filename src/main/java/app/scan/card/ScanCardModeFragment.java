/*
 * Shows a list of scan modes under a header with a back button: a camera mode only while camera
 * permission is held, and a manual entry mode while allowManualMode is true. onActivityCreated
 * either fills the list at once or requests permission with code 6868, and
 * onRequestPermissionsResult rebuilds the list whether or not permission was granted, with a toast
 * on denial. updateModeSelection builds a header item plus the mode items and puts them into the
 * list's PageListAdapter. The resumed flag is set in onResume and onActivityCreated and cleared in
 * onPause; item taps are ignored while it is false and otherwise pass the chosen mode type to the
 * navigator.
 */
package app.scan.card;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.ViewIds;
import app.ColorRes;
import app.StringIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.PermissionUtils;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.ui.layout.ViewFactory;
import app.ui.listeners.NavigationListener;
import app.ui.pages.PageListAdapter;
import app.core.client.data.vos.api.ModeHeaderItem;
import app.core.client.data.vos.api.ModeItem;

import java.util.ArrayList;

public class ScanCardModeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Gates item taps; false between onPause and the next onResume.
     */
    private boolean resumed = false;
    /**
     * Nothing here changes it, so the manual entry item is listed on every rebuild.
     */
    private boolean allowManualMode = true;

    /**
     * Permission is checked again on each call, so the list follows the current grant. Example:
     * granted gives header, camera item (type 2) and manual item (type 3), three rows; denied
     * gives header and manual item, two rows.
     */
    private void updateModeSelection() {
        DebugLog.getInstance().logDebug("HTFG", "updateModeSelection --- START");
        // Without an activity or the list view in it, the rebuild is skipped.
        if (getActivity() != null && getActivity().findViewById(ViewIds.scanList) != null) {
            boolean canAutoScan = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            ListView udList = getActivity().findViewById(ViewIds.scanList);
            ArrayList<ModeItem> udItems = new ArrayList<>();
            udItems.add(new ModeHeaderItem(ResourceHelper.getSafeString(getActivity(), StringIds.scanModeHeader)));
            if (canAutoScan) {
                udItems.add(new ModeItem(ResourceHelper.getSafeString(getActivity(), StringIds.cameraScanTitle), ResourceHelper.getSafeString(getActivity(), StringIds.cameraScanDescription), 2));
            }
            if (allowManualMode) {
                udItems.add(new ModeItem(ResourceHelper.getSafeString(getActivity(), StringIds.manualEntryTitle), ResourceHelper.getSafeString(getActivity(), StringIds.manualEntryDescription), 3));
            }
            // Reusing the adapter keeps the click listener set in onCreateView working with the
            // new items.
            if (udList.getAdapter() != null && udList.getAdapter() instanceof PageListAdapter) {
                DebugLog.getInstance().logDebug("HTFG", "updateModeSelection --- adapter present - reset");
                ((PageListAdapter) udList.getAdapter()).setItems(udItems);
            } else {
                DebugLog.getInstance().logDebug("HTFG", "updateModeSelection --- adapter missing - set new instance");
                udList.setAdapter(new PageListAdapter(getActivity(), udItems));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.getInstance().logDebug("HTFG", "onPause --- START");
        // From here on, taps on list items are ignored until the fragment resumes.
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // camera permission request
            case 6868: {
                // Stays -1 when CAMERA is not in the returned permissions, which counts as a
                // denial below.
                int cameraMatch = -1;
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i] != null && Manifest.permission.CAMERA.equals(permissions[i])) {
                        cameraMatch = i;
                        break;
                    }
                }
                // The bounds check covers a cancelled request, where Android returns empty arrays;
                // then cameraMatch is -1 and the denial branch runs.
                if (cameraMatch >= 0 && cameraMatch < grantResults.length && grantResults[cameraMatch] == PackageManager.PERMISSION_GRANTED) {
                    DebugLog.getInstance().logDebug("SCMFG", "onRequestPermissionsResult --- permission granted");
                    updateModeSelection();
                } else {
                    // The toast needs getActivity(), so it is skipped when getActivity() returns null.
                    if (getActivity() != null) {
                        DebugLog.getInstance().logDebug("SCMFG", "onRequestPermissionsResult --- permission was denied or request was cancelled");
                        Toast.makeText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.cameraPermissionDenied), Toast.LENGTH_SHORT).show();
                    }
                    // The list is rebuilt even on denial so the manual entry item still appears.
                    updateModeSelection();
                }
            } break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.getInstance().logDebug("HTFG", "onResume --- START");
        resumed = true;
    }

    @Override
    public void onHardwareBackPressed() {
        if (navigator != null) {
            // Reports this screen's module tag with 0 to the host.
            navigator.navigateToModule("ScanCardModeFG", 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here as well as in onResume, so taps are accepted as soon as the list is filled.
        resumed = true;
        if (getActivity() == null) {
            return;
        }
        // Without permission, request code 6868 is handled in onRequestPermissionsResult. Until the
        // result arrives there, the list keeps the empty adapter from onCreateView.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            DebugLog.getInstance().logDebug("HTFG", "onActivityCreated --- missing permission");
            PermissionUtils.requestPermissionForRequestCode(getActivity(), 6868);
        } else {
            DebugLog.getInstance().logDebug("HTFG", "onActivityCreated --- has permission");
            updateModeSelection();
        }
    }

    /**
     * Set in onAttach; back presses and taps skip navigation while it is null.
     */
    private NavigationListener navigator = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement NavigationListener, or this cast throws during attach.
        navigator = (NavigationListener) context;
    }

    //***************** FragmentLifecycle ******************
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.getInstance().logDebug("SCMFG", "onCreateView --- START");
        DrawableUtils.getThemeColor(getActivity());
        RelativeLayout headerBar = ViewFactory.createRowLayout(getActivity(), ViewIds.headerBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.headerBackground), AppSettings.getInstance().getHeaderHeight(), View.NO_ID);
        headerBar.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.backButtonText), this));
        DrawableUtils.setPaddingDp(headerBar, 5, AppSettings.getInstance().getHeaderPadding());
        RelativeLayout.LayoutParams listParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listParameters.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        ListView udList = new ListView(getActivity());
        udList.setId(ViewIds.scanList);
        udList.setLayoutParams(listParameters);
        // Starts empty; updateModeSelection fills it once permission is known.
        udList.setAdapter(new PageListAdapter(getActivity(), new ArrayList<>()));
        udList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header item is also a ModeItem and passes this check; only types 2 and 3
                // lead anywhere.
                if (parent != null && parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof ModeItem) {
                    ModeItem item = (ModeItem) parent.getItemAtPosition(position);
                    // A tap that arrives while paused does nothing.
                    if (!resumed) {
                        return;
                    }
                    // Type 2 is the camera item, listed only with permission; its type is passed
                    // on as the module code.
                    if (item.getType() == 2 && navigator != null) {
                        navigator.navigateToModule("ScanCardModeFG", 2);
                    }
                    if (item.getType() == 3 && navigator != null) {
                        navigator.navigateToModule("ScanCardModeFG", 3);
                    }

                }
            }
        });

        RelativeLayout baseLayout = new RelativeLayout(getActivity());
        // A fixed light grey background here, where the header uses the themed colour resource.
        baseLayout.setBackgroundColor(0xFFFCFCFC);
        baseLayout.setPadding(2, 2, 2, 2);
        baseLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        baseLayout.addView(headerBar);
        baseLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.headerBar));
        baseLayout.addView(udList);
        return baseLayout;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Header button clicks with any of these ids go the same way as the hardware back key.
        if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.backIcon || v.getId() == ViewIds.backText || v.getId() == ViewIds.relLabeledButton) {
            onHardwareBackPressed();
        }
    }

}
