// Stand-in for Play services' vision Barcode, which no registry here serves: only the members the
// app uses, with Play services' format values.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int CODE_128 = 1;
    public static final int ITF = 128;
    public static final int QR_CODE = 256;

    public String rawValue;
}
