package app.scan;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.util.Date;

import app.log.terminal.Terminal;

/**
 * One scan-card check-in at a terminal. It is sent as the body of the scan request (getKey), kept in
 * tblScanRecords while it could not be sent, and listed in the offline scan log. A record built
 * with available false is a placeholder row of that log: "no records", or with primary true "the
 * log could not be read".
 */
public class ScanRecord {

    @SerializedName("ScanCardId")
    private String scanCardId;

    @SerializedName("TerminalId")
    private String terminalId;

    @SerializedName("TerminalName")
    private String terminalName;

    @SerializedName("TerminalDate")
    private String terminalDate;

    @SerializedName("ManualEntry")
    private boolean manualEntry;

    @SerializedName("ApiName")
    private String apiName;

    private transient boolean processed;
    private transient boolean available;
    private transient boolean primary;

    public ScanRecord() {
        this(true, false);
    }

    public ScanRecord(boolean available, boolean primary) {
        this.available = available;
        this.primary = primary;
    }

    /**
     * The JSON body sent to the server for this check-in.
     */
    public String getKey() {
        return new Gson().toJson(this);
    }

    public String getScanCardId() {
        return scanCardId;
    }

    public void setScanCardId(String scanCardId) {
        this.scanCardId = scanCardId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getTerminalDate() {
        return terminalDate;
    }

    public void setTerminalDate(String terminalDate) {
        this.terminalDate = terminalDate;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isPrimary() {
        return primary;
    }

    /**
     * Only real records can be picked from the log.
     */
    public boolean isSelectable() {
        return available;
    }

    public String getValue() {
        return scanCardId;
    }

    public String getName() {
        return scanCardId;
    }

    public String getLineOne() {
        return terminalName;
    }

    public String getLineTwo() {
        return terminalId;
    }

    /**
     * The scan time: a timestamp in milliseconds is shown as a date and time, other text as it is.
     */
    public String getLineThree() {
        if (terminalDate == null) {
            return null;
        }
        try {
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(Long.parseLong(terminalDate.trim())));
        } catch (NumberFormatException e) {
            return terminalDate;
        }
    }

    @Override
    public String toString() {
        return "ScanRecord[card=" + scanCardId + ", terminal=" + terminalId + ", date=" + terminalDate + ", processed=" + processed + "]";
    }

    /**
     * Builds the record of one scan at the given terminal (which may be null).
     */
    public static class ScanCardEventBuilder {
        private final ScanRecord record = new ScanRecord();

        public ScanCardEventBuilder(Terminal terminal) {
            if (terminal != null) {
                record.terminalId = terminal.getTerminalId();
                record.terminalName = terminal.getTerminalName();
            }
        }

        public ScanCardEventBuilder setApiName(String apiName) {
            record.apiName = apiName;
            return this;
        }

        public ScanCardEventBuilder setTimestamp(String timestamp) {
            record.terminalDate = timestamp;
            return this;
        }

        public ScanCardEventBuilder setManualEntry(boolean manualEntry) {
            record.manualEntry = manualEntry;
            return this;
        }

        public ScanCardEventBuilder setIdentifier(String identifier) {
            record.scanCardId = identifier != null ? identifier.trim() : null;
            return this;
        }

        public ScanRecord build() {
            return record;
        }
    }
}
