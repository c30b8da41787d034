/*
 * Hosts one full-screen fragment container and switches it between terminal setup, card scanning,
 * handheld, kiosk configuration, success and lookup screens, chosen by an integer module code.
 * Barcode detections are reduced to a single identifier, checked against the selected terminal's
 * record list, and turned into scan requests. The requests go as messages to a handler on a
 * background thread, and results come back through the callback methods. The handler and its
 * thread exist from onStart/onResume until onPause, so every sender checks the handler for null.
 * scanRecord is dropped in onStop and rebuilt from the terminal in onResume, or built empty in
 * onMessage.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import app.StringIds;
import app.ViewIds;
import app.vos.api.VosApi;
import app.barcode.scan.BarcodeLogger;
import app.barcode.scan.model.BarcodeList;
import app.handler.TerminalHandler;
import app.handler.TerminalMessages;
import app.config.DatabaseFacade;
import app.vos.api.finder.TerminalFinder;
import app.terminal.TerminalList;
import app.scan.ConfigurationEvent;
import app.scan.ScanRecord;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.base.BaseFragmentActivity;
import app.kiosk.HandheldTerminalFragment;
import app.kiosk.KioskAdvancedScreenFragment;
import app.kiosk.KioskConfigFragment;
import app.kiosk.KioskScanScreenFragment;
import app.kiosk.KioskTextConfigFragment;
import app.kiosk.LogoFragment;
import app.kiosk.TerminalSelectFragment;
import app.scan.card.ScanCardLookupFragment;
import app.scan.card.ScanCardModeFragment;
import app.ui.dialog.MessageBuilder;
import app.log.terminal.Terminal;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity passes itself to TerminalHandler as the callback, so work done on the handler
 * thread reports back through the interface methods below.
 */
public class TerminalActivity extends BaseFragmentActivity implements TerminalMessages.TerminalCallback, TerminalFinder.TerminalFinderListener {

    private final static String TAG = "TermA";
    private Terminal terminal = null;
    /**
     * Built from the terminal's records. It also keeps the last scanned card and a scan count,
     * which onMessage uses to ignore repeated scans. It is null between onStop and the next
     * onResume.
     */
    private TerminalList scanRecord = null;
    private HandlerThread handlerThread = null;
    /**
     * Runs on handlerThread's looper. It is null while the activity is paused, and every method
     * that sends to it checks for that first.
     */
    private Handler handler = null;

    /**
     * Created lazily by scanSuccess and cancelled and nulled in onPause, so a pending delayed task
     * cannot fire after pausing.
     */
    private Timer timer = null;

    /**
     * Set to false by the first onStart. After that, onResume takes over opening the setup screen
     * when the container is empty.
     */
    private boolean firstStart = true;

    /**
     * Idempotent, because onStart and onResume both call it. Stopping uses quitSafely, so messages
     * already due are still delivered but delayed ones are dropped (for example the 30 s reset in
     * hideSuccessUI). The main thread does not wait for the looper to exit. The handler is nulled afterwards,
     * and every sender checks for null, so nothing is posted to a dead looper.
     */
    private void setHandlerThreadActive(boolean active) {
        if (active) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("TerminalActivityThread");
                handlerThread.start();
            }
            if (handler == null) {
                handler = new TerminalHandler(handlerThread.getLooper(), this);
            }
        } else {
            try {
                if (handlerThread != null) {
                    handlerThread.quitSafely();
                    handlerThread = null;
                }
                handler = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the fragment tagged dismissTag if it is present, then adds the fragment for the
     * given code unless one with its tag is already shown. Codes outside 0 to 8 add nothing. Codes
     * 0, 7 and 8 pass false as the last addFragment argument and the rest pass true.
     */
    private void processNavigation(String dismissTag, int which, Bundle extras) {
        DebugLog.getInstance().logDebug(TAG, "processNavigation --- START, to be dismissed:" + (dismissTag != null ? dismissTag : "") + ", which:" + which + ", module:" + TerminalMessages.ModeDescriptions.describeMode(which));
        Fragment fg;
        if (hasModule(dismissTag)) {
            onDismissFragment(dismissTag);
        }

        switch (which) {
            case 0:
                // These tag strings are also used for lookups in onBackPressed, showScanResult,
                // onMessage and the other handlers, so a tag must be renamed everywhere at once.
                if (!hasModule("TerminalSetupFG")) {
                    fg = new TerminalSelectFragment();
                    // extras is null when the call comes from navigateToModule.
                    if (extras != null) {
                        fg.setArguments(extras);
                    }
                    addFragment(ViewIds.fragmentContainer, fg, "TerminalSetupFG", false);
                }
                break;

            case 1:
                if (!hasModule("ScanCardModeFG")) {
                    fg = new ScanCardModeFragment();
                    if (extras != null) {
                        fg.setArguments(extras);
                    }
                    addFragment(ViewIds.fragmentContainer, fg, "ScanCardModeFG", true);
                }
                break;

            case 2:
                if (!hasModule("HandheldTerminalFG")) {
                    fg = new HandheldTerminalFragment();
                    if (extras != null) {
                        fg.setArguments(extras);
                    }
                    addFragment(ViewIds.fragmentContainer, fg, "HandheldTerminalFG", true);
                }
                break;

            case 3:
                if (!hasModule("KioskConfigurationFG")) {
                    fg = new KioskConfigFragment();
                    if (extras != null) {
                        fg.setArguments(extras);
                    }
                    addFragment(ViewIds.fragmentContainer, fg, "KioskConfigurationFG", true);
                }
                break;

            case 4:
                if (!hasModule("KioskTextConfigFG")) {
                    fg = new KioskTextConfigFragment();
                    if (extras != null) {
                        fg.setArguments(extras);
                    }
                    addFragment(ViewIds.fragmentContainer, fg, "KioskTextConfigFG", true);
                }
                break;

            case 5:
                if (!hasModule("KioskScanScreenFG")) {
                    fg = new KioskScanScreenFragment();
                    if (extras != null) {
                        fg.setArguments(extras);
                    }
                    addFragment(ViewIds.fragmentContainer, fg, "KioskScanScreenFG", true);
                }
                break;

            case 6:
                if (!hasModule("KioskAdvancedScreenFG")) {
                    fg = new KioskAdvancedScreenFragment();
                    if (extras != null) {
                        fg.setArguments(extras);
                    }
                    addFragment(ViewIds.fragmentContainer, fg, "KioskAdvancedScreenFG", true);
                }
                break;

            case 7:
                // Code 7 shows LogoFragment under the tag "ScanSuccessFG", and hideSuccessUI
                // dismisses it by that tag.
                if (!hasModule("ScanSuccessFG")) {
                    fg = new LogoFragment();
                    if (extras != null) {
                        fg.setArguments(extras);
                    }
                    addFragment(ViewIds.fragmentContainer, fg, "ScanSuccessFG", false);
                }
                break;

            case 8:
                if (!hasModule("ScanCardLookupFG")) {
                    fg = new ScanCardLookupFragment();
                    if (extras != null) {
                        fg.setArguments(extras);
                    }
                    addFragment(ViewIds.fragmentContainer, fg, "ScanCardLookupFG", false);
                }
                break;
        }
    }

    @Override
    public void setTerminal(Terminal terminal) {
        DebugLog.getInstance().logDebug(TAG, "setTerminal --- START");
        this.terminal = terminal;
        if (scanRecord != null) {
            scanRecord.clear();
            scanRecord.setRecords(terminal != null && terminal.getRecords() != null ? terminal.getRecords() : new ArrayList<>());
        } else {
            scanRecord = new TerminalList(terminal != null && terminal.getRecords() != null ? terminal.getRecords() : new ArrayList<>());
        }
    }

    /**
     * Progress UI is cleared before the stopped check, so it goes away even when nothing else
     * runs. On the lookup screen the records are requested again through onCancel. On the handheld
     * screen the flash is shown and a reset is scheduled through scanSuccess. Otherwise the
     * success screen (code 7) is opened.
     */
    public void showScanResult(boolean accepted) {
        clearProgressUI();
        if (isFinishingOrStopped()) {
            return;
        }
        DebugLog.getInstance().logDebug(TAG, "showScanResult --- result:" + accepted + ", show ANIMATION or GRAPHIC???");
        if (hasModule("ScanCardLookupFG")) {
            onCancel();
        } else if (hasModule("HandheldTerminalFG")) {
            HandheldTerminalFragment fg = (HandheldTerminalFragment) getSupportFragmentManager().findFragmentByTag("HandheldTerminalFG");
            if (fg != null) {
                fg.setFlashIndicator(true);
            }
            scanSuccess();
        } else {
            navigateToModule("", 7);
        }
    }

    @Override
    public void processDetections(SparseArray<Barcode> barcodeList) {
        DebugLog.getInstance().logDebug(TAG, "processDetections --- START");
        BarcodeList detectionResult = new BarcodeList(barcodeList);
        BarcodeLogger.logBarcodes(detectionResult.getBarcodes(), "BarcodeDetectionResult");

        if (detectionResult.getBarcodes() == null
                || detectionResult.getBarcodes().size() == 0) {
            DebugLog.getInstance().logDebug(TAG, "processDetections --- detections do not meet basic criteria");
            hideSuccessUI();

        } else {
            DebugLog.getInstance().logDebug(TAG, "processDetections --- START --- detections result is valid");
            int selected = -1;
            for (int i = 0; i < detectionResult.getBarcodes().size(); i++) {
                if (detectionResult.getBarcodes().valueAt(i) != null &&
                        detectionResult.getBarcodes().valueAt(i).displayValue != null &&
                        !"".equals(detectionResult.getBarcodes().valueAt(i).displayValue.trim())) {
                    DebugLog.getInstance().logDebug(TAG, "handleMessage --- meets specification");
                    selected = i;
                    break;
                }
            }
            if (selected >= 0 && selected < detectionResult.getBarcodes().size()) {
                DebugLog.getInstance().logDebug(TAG, "processDetections --- commitScanRecord");
                onMessage(detectionResult.getBarcodes().valueAt(selected).displayValue);
            } else {
                DebugLog.getInstance().logDebug(TAG, "processDetections --- there are no detections that meet the criteria");
                hideSuccessUI();
            }
        }
    }

    @Override
    public void addConfiguration(ConfigurationEvent event) {
        DebugLog.getInstance().logDebug(TAG, "addConfiguration --- START, salutations:" + (event != null ? event.toString() : ""));
        if (isFinishingOrStopped()) {
            return;
        }
        if (event == null || !event.isValid() || handler == null) {
            return;
        }
        handler.sendMessage(new TerminalMessages.MessageWrapper(TerminalMessages.ADD_GREETING, event).getMessage());
    }

    @Override
    public void onResult(boolean isFromKioskScanScreen, ScanRecord record) {
        DebugLog.getInstance().logDebug(TAG, "processScanCard --- send message, bActive:" + isActive + ", handler:" + (handler != null ? "not initialized or released" : "init"));
        if (handler == null || isFinishing()) {
            hideSuccessUI();
            return;
        }
        handler.sendMessage(new TerminalMessages.MessageWrapper(TerminalMessages.SCAN_CARD_PROCESSING, new TerminalFinder().createScanRequest(this, record)).setFlag(isFromKioskScanScreen).getMessage());
    }

    @Override
    public void onSelectionChanged() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isContextDetached()) {
                    final ArrayList list = DatabaseFacade.getGreetings(getApplicationContext());
                    if (isFinishingOrStopped()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread, because the configuration fragment
                            // may have been removed while the database read was running.
                            if (hasModule("KioskConfigurationFG")) {
                                KioskConfigFragment fragment = (KioskConfigFragment) getSupportFragmentManager().findFragmentByTag("KioskConfigurationFG");
                                if (fragment != null) {
                                    fragment.populateList(list);
                                }
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    @Override
    public void navigateToModule(String dismissTag, int which) {
        processNavigation(dismissTag, which, null);
    }

    @Override
    public void addModule(int which, Bundle bundle) {
        processNavigation("", which, bundle);
    }

    @Override
    public void scanSuccess() {
        DebugLog.getInstance().logDebug(TAG, "scanSuccess --- START");
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The field is copied into a local once, because onPause may null it on the main
                // thread between the check and the send.
                Handler h = handler;
                if (isFinishingOrStopped() || h == null) {
                    DebugLog.getInstance().logDebug(TAG, "scanSuccess --- rejectAction");
                    return;
                }
                h.sendMessage(new TerminalMessages.MessageWrapper(TerminalMessages.PARTY_IS_OVER, new Object()).getMessage());
            }
        }, 5000L);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            DebugLog.getInstance().logDebug(TAG, "scanSuccess --- audio?");
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, -1.0f);
        }
    }

    @Override
    public void onCancel() {
        onStateChanged(true, false, "");
        if (handler != null) {
            handler.sendMessage(new TerminalMessages.MessageWrapper(TerminalMessages.GET_SCAN_RECORDS, new Object()).getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        DebugLog.getInstance().logDebug(TAG, "onBackPressed --- START");
        if (hasModule("ScanCardLookupFG")) {
            ScanCardLookupFragment fg = (ScanCardLookupFragment) getSupportFragmentManager().findFragmentByTag("ScanCardLookupFG");
            if (fg != null) {
                fg.onHardwareBackPressed();
            }
        } else if (hasModule("KioskAdvancedScreenFG")) {
            KioskAdvancedScreenFragment fg = (KioskAdvancedScreenFragment) getSupportFragmentManager().findFragmentByTag("KioskAdvancedScreenFG");
            if (fg != null) {
                fg.onHardwareBackPressed();
            }
        } else if (hasModule("KioskScanScreenFG")) {
            // In lock task mode, back on the kiosk scan screen does nothing at all: the branch has
            // already matched, so super is not called either.
            if (!DeviceHelper.isLockTaskMode(this)) {
                KioskScanScreenFragment fg = (KioskScanScreenFragment) getSupportFragmentManager().findFragmentByTag("KioskScanScreenFG");
                if (fg != null) {
                    fg.onHardwareBackPressed();
                }
            }
        } else if (hasModule("KioskTextConfigFG")) {
            KioskTextConfigFragment fg = (KioskTextConfigFragment) getSupportFragmentManager().findFragmentByTag("KioskTextConfigFG");
            if (fg != null) {
                fg.onHardwareBackPressed();
            }
        } else if (hasModule("KioskConfigurationFG")) {
            KioskConfigFragment fg = (KioskConfigFragment) getSupportFragmentManager().findFragmentByTag("KioskConfigurationFG");
            if (fg != null) {
                fg.onHardwareBackPressed();
            }
        } else if (hasModule("HandheldTerminalFG")) {
            HandheldTerminalFragment fg = (HandheldTerminalFragment) getSupportFragmentManager().findFragmentByTag("HandheldTerminalFG");
            if (fg != null) {
                fg.onHardwareBackPressed();
            }
        } else if (hasModule("ScanCardModeFG")) {
            ScanCardModeFragment fg = (ScanCardModeFragment) getSupportFragmentManager().findFragmentByTag("ScanCardModeFG");
            if (fg != null) {
                fg.onHardwareBackPressed();
            }
        } else if (hasModule("TerminalSetupFG")) {
            TerminalSelectFragment fg = (TerminalSelectFragment) getSupportFragmentManager().findFragmentByTag("TerminalSetupFG");
            if (fg != null) {
                fg.onHardwareBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout fragmentLayout = new RelativeLayout(this);
        fragmentLayout.setId(ViewIds.fragmentContainer);
        fragmentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout.addView(fragmentLayout);

        setContentView(mainLayout);
    }

    @Override
    protected void onPause() {
        setHandlerThreadActive(false);
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setHandlerThreadActive(true);

        if (scanRecord == null) {
            scanRecord = new TerminalList(terminal != null && terminal.getRecords() != null ? terminal.getRecords() : new ArrayList<>());
        } else {
            scanRecord.setLastCard("");
        }
        if (!firstStart) {
            // Only after the first start: if the fragment manager holds no fragments, or returns
            // null, the terminal setup screen is opened again.
            if (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().size() == 0) {
                navigateToModule("", 0);
            }
        }

    }

    @Override
    protected void onStart() {
        setHandlerThreadActive(true);
        if (firstStart) {
            firstStart = false;
            if (getSupportFragmentManager().getFragments().size() == 0) {
                navigateToModule("", 0);
            }
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scanRecord != null) {
            scanRecord.clear();
            scanRecord = null;
        }
    }

    /**
     * Runs only while the setup screen is shown. Its parameter type is a different TerminalList
     * from the one held in scanRecord.
     */
    public void passTerminalToSetup(app.core.shared.terminal.model.TerminalList terminalList) {
        if (isFinishingOrStopped()) {
            return;
        }
        if (hasModule("TerminalSetupFG")) {
            onStateChanged(false, false, "");
            TerminalSelectFragment fg = (TerminalSelectFragment) getSupportFragmentManager().findFragmentByTag("TerminalSetupFG");
            if (fg != null) {
                fg.showTerminals(terminalList);
            }
        }
    }

    @Override
    public void onMessage(String identifier) {
        DebugLog.getInstance().logDebug(TAG, "commitScanRecord --- found this:" + (identifier != null ? identifier : ""));
        if (identifier == null || "".equals(identifier.trim())) {
            return;
        }

        // Pipe-delimited payloads carry the card identifier in the second field
        if(identifier.contains("|")){
            String[] fields = identifier.split("\\|");
            if (fields.length >= 3 && fields[1] != null){
                identifier = fields[1];
            }
        }

        // Built empty when a scan arrives while the list is released, for example after onStop and
        // before the next onResume.
        if (scanRecord == null) {
            scanRecord = new TerminalList(new ArrayList<>());
        }
        boolean valid = scanRecord.isRecognized(identifier);
        boolean cardUsed = scanRecord.isLastUsedCard(identifier);
        DebugLog.getInstance().logDebug("TA", "commitScanRecord --- recognition result:" + valid + ", last used card:" + cardUsed);

        // A repeat of the last card sends no request. The count goes from 0 to 1 on the first
        // repeat and stays unchanged after that.
        if (cardUsed) {
            DebugLog.getInstance().logDebug(TAG, "commitScanRecord --- This card has already been scanned once. Count:" + scanRecord.getScanCount());
            if (scanRecord.getScanCount() == 0) {
                scanRecord.setScanCount(1);
            }
        } else {
            // On the kiosk scan screen the identifier goes to the fragment, and lastCard is not
            // set in this method. The duplicate check above therefore only covers cards recorded
            // in the other branch.
            if (hasModule("KioskScanScreenFG")) {
                DebugLog.getInstance().logDebug(TAG, "commitScanRecord --- kiosk mode - hand off to next fragment in line");
                KioskScanScreenFragment fg = (KioskScanScreenFragment) getSupportFragmentManager().findFragmentByTag("KioskScanScreenFG");
                if (fg != null) {
                    fg.onDetectionResult(identifier);
                }
            } else {
                // The card is recorded before the request is sent, so identical detections take
                // the cardUsed branch until the 30 s reset in hideSuccessUI or the clearing in
                // onResume.
                scanRecord.setLastCard(identifier);
                scanRecord.setScanCount(0);
                DebugLog.getInstance().logDebug(TAG, "commitScanRecord --- send to handler after pattern recognition");
                onResult(
                        false,
                        new ScanRecord.ScanCardEventBuilder(terminal)
                                .setApiName(VosApi.getVosApiName(this))
                                .setTimestamp(String.valueOf(System.currentTimeMillis()))
                                .setManualEntry(false)
                                .setIdentifier(identifier)
                                .build()
                );
            }
        }
    }

    /**
     * Does nothing once the activity is finishing or stopped. Otherwise it clears progress and
     * passes the records to the lookup fragment if that fragment is shown.
     */
    public void showCardLookupResults(ArrayList<ScanRecord> recordList) {
        if (isFinishingOrStopped()) {
            return;
        }
        clearProgressUI();
        if (hasModule("ScanCardLookupFG")) {
            ScanCardLookupFragment fg = (ScanCardLookupFragment) getSupportFragmentManager().findFragmentByTag("ScanCardLookupFG");
            if (fg != null) {
                fg.showResults(recordList);
            }
        }
    }

    @Override
    public void findActiveTerminals() {
        DebugLog.getInstance().logDebug(TAG, "findActiveTerminals --- START");
        if (isFinishingOrStopped()) {
            return;
        }
        onStateChanged(true, false, "");
        if (handler != null) {
            handler.sendMessage(new TerminalMessages.MessageWrapper(TerminalMessages.TERMINAL_LIST_REQUEST, new TerminalFinder().createActiveTerminalsRequest(getApplicationContext())).getMessage());
        }
    }

    /**
     * Dismisses the success screen and turns off the handheld flash. After 30000 ms it clears
     * lastCard, so the same card is accepted again from then on.
     */
    public void hideSuccessUI() {
        DebugLog.getInstance().logDebug(TAG, "hideSuccessUI --- START");
        if (isFinishingOrStopped()) {
            return;
        }
        onDismissFragment("ScanSuccessFG");
        if (hasModule("HandheldTerminalFG")) {
            HandheldTerminalFragment fg = (HandheldTerminalFragment) getSupportFragmentManager().findFragmentByTag("HandheldTerminalFG");
            if (fg != null) {
                fg.setFlashIndicator(false);
            }
        }
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishingOrStopped()) {
                    return;
                }
                // The delayed task runs on the handler thread, but the write to scanRecord is
                // moved to the UI thread, where the rest of the code reads and writes it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (scanRecord != null) {
                            scanRecord.setLastCard("");
                        }
                    }
                });
            }
        }, 30000L);
    }

    @Override
    public void onRefresh() {
        if (isFinishingOrStopped()) {
            return;
        }
        if (handler == null) {
            return;
        }

        dismissDialog(TerminalActivity.this.errorDialog);

        DebugLog.getInstance().logDebug("TSFG", "showTerminals - No terminals to use");
        AlertDialog.Builder builder = new MessageBuilder(TerminalActivity.this, 84, false);
        builder.setPositiveButton(ResourceHelper.getSafeString(TerminalActivity.this, StringIds.positiveLabel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                finish();
            }
        });
        // The negative button retries the terminal lookup through findActiveTerminals, and the positive button
        // closes the activity.
        builder.setNegativeButton(ResourceHelper.getSafeString(TerminalActivity.this, StringIds.negativeLabel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                // Checked again on click, because the dialog can outlive a pause that has released
                // the handler.
                if (isFinishingOrStopped() || handler == null) {
                    return;
                }
                findActiveTerminals();
            }
        });
        // Kept so that the next onRefresh dismisses this dialog before showing a new one.
        errorDialog = builder.show();
    }
}
