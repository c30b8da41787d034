/*
 * Writes scan results to the debug log under the tag "BL". logBarcodes walks a SparseArray of
 * detected barcodes and hands each non-null entry to logBarcode. logBarcode wraps the barcode's
 * calendar, contact, licence, email and URL parts in the model classes and logs their toString
 * output, then logs one line of core fields. Each per-barcode line starts with the caller's tag,
 * so entries from different call sites can be told apart.
 */
package app.barcode.scan;

import android.util.SparseArray;

import app.barcode.scan.model.CalendarEvent;
import app.barcode.scan.model.ContactInfo;
import app.barcode.scan.model.DriverLicense;
import app.barcode.scan.model.EmailInfo;
import app.barcode.scan.model.UrlBookmark;
import app.core.util.DebugLog;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeLogger {

    //***************************** general logging helper methods
    private static void logBarcode(Barcode barcode, String callingTag) {
        DebugLog.getInstance().logDebug("BL", callingTag + " --- Calendar Event:" + (barcode != null ? new CalendarEvent(barcode.calendarEvent).toString() : "none"));
        DebugLog.getInstance().logDebug("BL", callingTag + " --- Contact Info:" + (barcode != null ? new ContactInfo(barcode.contactInfo).toString() : "none"));
        DebugLog.getInstance().logDebug("BL", callingTag + " --- Driver's License:" + (barcode != null ? new DriverLicense(barcode.driverLicense).toString() : "none"));
        DebugLog.getInstance().logDebug("BL", callingTag + " --- Email:" + (barcode != null ? new EmailInfo(barcode.email).toString() : "none"));
        DebugLog.getInstance().logDebug("BL", callingTag + " --- URL Bookmark:" + (barcode != null ? new UrlBookmark(barcode.url).toString() : "none"));
        // rawValueLength counts the trimmed raw value, so " AB12 " logs 4; null text fields and a
        // null phone log as empty.
        String strBarcodeData = barcode != null
                ? ("com.google.android.gms.vision.barcode[displayValue=" + (barcode.displayValue != null ? barcode.displayValue : "") + ", rawValue=" + (barcode.rawValue != null ? barcode.rawValue : "") + ", format=" + barcode.format + ", phone=" + (barcode.phone != null && barcode.phone.number != null ? barcode.phone.number : "") + ", rawValueLength=" + (barcode.rawValue != null ? barcode.rawValue.trim().length() : 0) + "]")
                : "no barcode instance to log";
        DebugLog.getInstance().logDebug("BL", callingTag + " --- barcode core data:" + strBarcodeData);
    }

    public static void logBarcodes(SparseArray<Barcode> barcodeSparseArray, String callingTag) {

        // A null array and an empty array are both treated as no result.
        if (barcodeSparseArray != null && barcodeSparseArray.size() > 0) {
            DebugLog.getInstance().logDebug("BL", "parseBuffer --- barcodeSparseArray size is greater than 0; array size:" + barcodeSparseArray.size());
            // Iterates by index with valueAt, not by key, so every entry is visited even when the
            // detector's keys are sparse or not contiguous.
            for (int position = 0; position < barcodeSparseArray.size(); position++) {
                if (barcodeSparseArray.valueAt(position) != null) {
                    Barcode barcode = barcodeSparseArray.valueAt(position);
                    logBarcode(barcode, callingTag);
                } else {
                    DebugLog.getInstance().logDebug("BL", "parseBuffer --- barcode null");
                }
            }
        } else {
            DebugLog.getInstance().logDebug("BL", "parseBuffer --- no barcodes");
        }
    }
}
