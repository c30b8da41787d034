/*
 * Holds one SparseArray of detected barcodes exactly as given, with no copy or null check, and
 * returns it unchanged.
 */
package app.barcode.scan.model;

import android.util.SparseArray;

import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeList {

    private SparseArray<Barcode> barcodes;

    public BarcodeList(SparseArray<Barcode> barcodes) {
        this.barcodes = barcodes;
    }

    public SparseArray<Barcode> getBarcodes() {
        return barcodes;
    }
}
