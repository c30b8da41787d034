/*
 * Handles terminal messages on the thread of the Looper given at construction. Network and
 * database work runs there, and results go to TerminalActivity through runOnUiThread. Each case
 * does its work directly and may build one Runnable that touches the activity; the single post at
 * the end means at most one UI update per message. Codes come from TerminalMessages. A
 * SCAN_CARD_PROCESSING message carries an HttpRequestBase in obj and an offline-only flag in arg1,
 * as set by MessageWrapper.setFlag.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.core.util.DebugLog;
import app.scan.ConfigurationEvent;
import app.scan.ScanRecord;
import app.config.DatabaseFacade;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.core.shared.terminal.model.TerminalList;

import com.dranetro.common.ui.activities.TerminalActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class TerminalHandler extends Handler {
    /**
     * Target of every UI callback; a null activity makes handleMessage return without work.
     */
    private final TerminalActivity activity;

    public TerminalHandler(Looper looper, TerminalActivity activity) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg == null || activity == null) {
            return;
        }
        DebugLog.getInstance().logDebug("TPH","handleMessage --- START "+
                TerminalMessages.messageName(msg.what));
        // Stays null for cases that need no UI update and for unlisted codes.
        Runnable async = null;
        switch (msg.what) {

            case TerminalMessages.TERMINAL_LIST_REQUEST:
                TerminalList terminalList = null;
                // If obj is not an HttpRequestBase, terminalList stays null and the activity is
                // passed null.
                if (msg.obj instanceof HttpRequestBase) {
                    HttpRequestBase request = (HttpRequestBase) msg.obj;
                    TerminalMessages terminalMessages = new TerminalMessages();
                    terminalList = terminalMessages.requestTerminals(request);

                    // requestTerminals never returns null; after a failed request the list holds
                    // no terminals.
                    DatabaseFacade.saveTerminals(activity.getApplicationContext(), terminalList);
                    DebugLog.getInstance().logDebug("TermA", "findActiveTerminals --- run --- terminals:"+
                            (terminalList == null || terminalList.getTerminals() == null || terminalList.getTerminals().size() <= 0 ? "[]" :
                                    Arrays.toString(terminalList.getTerminals().toArray())));
                }
                // Copied into a final local because terminalList is reassigned and an anonymous
                // class can only capture effectively final variables.
                final TerminalList passTerminalList = terminalList;
                async = new Runnable() {
                    @Override
                    public void run() {
                        activity.passTerminalToSetup(passTerminalList);
                    }
                };
                break;

            case TerminalMessages.SCAN_CARD_PROCESSING:
                if (msg.obj instanceof HttpRequestBase) {
                    // An arg1 of 1 means offline only: a failed send then skips logCardScan.
                    boolean bOfflineOnly = msg.arg1 == 1;
                    HttpRequestBase req = (HttpRequestBase) msg.obj;
                    DebugLog.getInstance().logDebug("TPH","handleMessage --- request"+req.toString());

                    HttpResponse response = null;
                    ScanRecord record = null;
                    // When the request is tagged with a ScanRecord, that record's key is sent as
                    // the body; otherwise a new ScanRecord supplies it.
                    if (req.getTag() != null && req.getTag() instanceof ScanRecord) {
                        record = (ScanRecord) req.getTag();
                    }
                    else {
                        record = new ScanRecord();
                    }

                    // An exception from the send becomes a response carrying the exception class
                    // and message, so the code below always has a response object.
                    try {
                        response = TerminalMessages.HttpSender.sendRequest(req, record.getKey(), false);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        response = new HttpResponse();
                        response.setException(ex.getClass().getName());
                        response.setGeneralMessage(ex.getMessage());
                        response.setLength(0L);
                        response.setContentType("<Exception>");
                    }

                    long inserted = 0;
                    // A 200 reply removes the stored record; any other outcome logs the scan
                    // unless offline only.
                    if (response != null && response.getResponseCode() == 200) {
                        DatabaseFacade.deleteScanRecord(activity.getApplicationContext(), record);
                    }
                    else {
                        if (!bOfflineOnly) {
                            inserted = DatabaseFacade.logCardScan(activity.getApplicationContext(), record);
                        }
                    }
                    DebugLog.getInstance().logDebug("TPH","handleMessage --- log result:"+ inserted+
                            ", response:" + (response == null ? "" : response.toString()));
                    // True on HTTP 200 or when logging stored the scan. For example, a 500 reply
                    // with logCardScan returning 3 still shows success, while an offline-only
                    // failure shows failure.
                    final boolean bResult = ((response != null) && (response.getResponseCode() == 200) || (inserted > 0));

                    async = new Runnable() {
                        @Override
                        public void run() {
                            activity.showScanResult(bResult);
                        }
                    };
                }
                else {
                    // Without a request the activity is handed no terminal list.
                    async = new Runnable() {
                        @Override
                        public void run() {
                            activity.passTerminalToSetup(null);
                        }
                    };
                }
                break;

            case TerminalMessages.GET_SCAN_RECORDS:
                // Read here, off the UI thread; records is effectively final, so the Runnable can
                // capture it.
                ArrayList<ScanRecord> records = DatabaseFacade.getScanRecords(activity.getApplicationContext());
                async = new Runnable() {
                    @Override
                    public void run() {
                        activity.showCardLookupResults(records);
                    }
                };
                break;

            case TerminalMessages.LOG_SCAN_RECORDS:
                DatabaseFacade.dumpScanRecords(activity.getApplicationContext());
                break;

            case TerminalMessages.ADD_GREETING:
                // obj must be a ConfigurationEvent or null, or the cast throws.
                DatabaseFacade.addGreeting(activity.getApplicationContext(), (ConfigurationEvent) msg.obj);
                break;

            case TerminalMessages.PARTY_IS_OVER:
                async = new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.getInstance().logDebug("TermA","handleMessage --- PARTY_IS_OVER enableScanMode");
                        activity.hideSuccessUI();
                    }
                };
                break;
        }
        // runOnUiThread runs the Runnable at once when already on the UI thread, otherwise it
        // posts it.
        if (async != null) {
            activity.runOnUiThread(async);
        }
    }
}
