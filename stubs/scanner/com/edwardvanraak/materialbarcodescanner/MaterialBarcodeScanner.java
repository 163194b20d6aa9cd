// Stand-in for the camera barcode scanner library, which no registry here serves. The camera is a
// device: this one reads a single frame, the image file named by the system property camera.frame,
// and decodes it with ZXing, limited to the builder's formats.
package com.edwardvanraak.materialbarcodescanner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class MaterialBarcodeScanner {

    public interface OnResultListener {
        void onResult(Barcode barcode);
    }

    static final int RC_HANDLE_CAMERA_PERM = 2;

    private final MaterialBarcodeScannerBuilder builder;

    MaterialBarcodeScanner(MaterialBarcodeScannerBuilder builder) {
        this.builder = builder;
    }

    /**
     * Without the camera permission it is asked for, and the activity's
     * onRequestPermissionsResult follows. With it, a code read from the frame is bleeped (when
     * enabled) and handed to the listener on the main thread; no frame or no code: nothing.
     */
    public void startScan() {
        if (ContextCompat.checkSelfPermission(builder.activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(builder.activity, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
            return;
        }
        String frame = System.getProperty("camera.frame");
        Barcode barcode = new Barcode();
        try {
            BufferedImage image = frame == null ? null : ImageIO.read(new File(frame));
            if (image == null) {
                return;
            }
            int width = image.getWidth(), height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            // Only rawValue is filled, from ZXing. In the library, Play services' detector also
            // fills the barcode's format, displayValue and other fields.
            barcode.rawValue = new MultiFormatReader().decode(bitmap, hints()).getText();
        } catch (IOException | ReaderException e) {
            return;
        }
        if (builder.bleepEnabled) {
            new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        new Handler(Looper.getMainLooper()).post(() -> builder.onResultListener.onResult(barcode));
    }

    private Map<DecodeHintType, Object> hints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((builder.barcodeFormats & Barcode.QR_CODE) != 0) { formats.add(BarcodeFormat.QR_CODE); }
        if ((builder.barcodeFormats & Barcode.CODE_128) != 0) { formats.add(BarcodeFormat.CODE_128); }
        if ((builder.barcodeFormats & Barcode.ITF) != 0) { formats.add(BarcodeFormat.ITF); }
        if (!formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        return hints;
    }
}
