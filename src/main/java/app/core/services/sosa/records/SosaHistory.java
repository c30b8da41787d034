/*
 * Holds the entries read from the application history together with the response fields inherited
 * from BaseResponse; toString reports only their count.
 */
package app.core.services.sosa.records;

import java.util.ArrayList;

import app.log.model.cert.CertRecordEntry;
import app.net.response.BaseResponse;

/**
 * The user's earlier applications (GET application/SOSA-Header/), one entry per application.
 */
public class SosaHistory extends BaseResponse {

    /**
     * Final and created empty, so getEntries never returns null and HistoryParser adds to this
     * same list.
     */
    private final ArrayList<CertRecordEntry> entries = new ArrayList<CertRecordEntry>();

    public ArrayList<CertRecordEntry> getEntries() {
        return entries;
    }

    @Override
    public String toString() {
        return SosaHistory.class.getName() + "[entries=" + entries.size() + ", " + super.toString() + "]";
    }
}
