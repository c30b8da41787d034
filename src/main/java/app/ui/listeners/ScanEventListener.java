package app.ui.listeners;

/**
 * Receives scan results and scan failures, each tagged with the scan type that produced them.
 */
public interface ScanEventListener {
    public void onScanError(int scanType);
    public void onItemScanned(int scanType, String dataValue, String templateName);
}
