package app.employer.model;

import app.core.util.DebugLog;

/**
 * Records a scanned value read on the employer screens in the debug log.
 */
public class ScanRecordWriter {

	public void save(String value) {
		DebugLog.getInstance().logDebug("SRW", "save --- scanned value:" + (value != null ? value : ""));
	}
}
