// Stand-in for the camera barcode scanner library, which no registry here serves: the builder
// calls that MainActivity makes. See MaterialBarcodeScanner for what the scan does here.
package com.edwardvanraak.materialbarcodescanner;

import android.app.Activity;

public class MaterialBarcodeScannerBuilder {
    Activity activity;
    boolean bleepEnabled;
    int barcodeFormats;
    MaterialBarcodeScanner.OnResultListener onResultListener;

    public MaterialBarcodeScannerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * The argument is ignored here, as are the camera choice, tracker drawables and text below.
     * The library applies them to its camera screen, which this stub never opens.
     */
    public MaterialBarcodeScannerBuilder withEnableAutoFocus(boolean enableAutoFocus) {
        return this;
    }

    public MaterialBarcodeScannerBuilder withBleepEnabled(boolean bleepEnabled) {
        this.bleepEnabled = bleepEnabled;
        return this;
    }

    public MaterialBarcodeScannerBuilder withBackfacingCamera() {
        return this;
    }

    /** Play services' Barcode format bits; none set means any format. */
    public MaterialBarcodeScannerBuilder withBarcodeFormats(int barcodeFormats) {
        this.barcodeFormats = barcodeFormats;
        return this;
    }

    public MaterialBarcodeScannerBuilder withCenterTracker(int trackerResourceId, int detectedTrackerResourceId) {
        return this;
    }

    public MaterialBarcodeScannerBuilder withText(String text) {
        return this;
    }

    public MaterialBarcodeScannerBuilder withResultListener(MaterialBarcodeScanner.OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
        return this;
    }

    public MaterialBarcodeScanner build() {
        return new MaterialBarcodeScanner(this);
    }
}
