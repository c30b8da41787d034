package app.employer.model;

import app.config.DatabaseManager;
import app.core.util.DebugLog;
import app.scan.ScanRecord;

/**
 * Queues a scanned value read on the employer screens in the app's scan log (tblScanRecords),
 * through the database the app opened at its start; it is sent from the terminal's scan log.
 */
public class ScanRecordWriter {

	public void save(String value) {
		DebugLog.getInstance().logDebug("SRW", "save --- scanned value:" + (value != null ? value : ""));
		ScanRecord record = new ScanRecord();
		record.setScanCardId(value);
		record.setTerminalDate(String.valueOf(System.currentTimeMillis()));
		DatabaseManager.getInstance().logCardScan(record);
	}
}
