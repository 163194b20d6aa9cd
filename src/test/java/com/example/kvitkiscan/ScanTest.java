/*
 * Drives camera scanning by writing a barcode frame, then pressing the scan button. It covers the
 * permission request and a refused permission. It also checks the message when the concert has not
 * loaded. Finally, it checks how the mode and sound flags in KVTIKISCANSettings decide which
 * formats are read and whether a tone plays.
 */
package com.example.kvitkiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kvitkiscan.Models.SessionHandler;
import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

/** Scanning with the camera, in the modes and with the sound of Settings. */
public class ScanTest extends Harness {

    /**
     * Sets exactly one mode flag true for a known mode name; any other name leaves all three
     * false. commit writes synchronously, so the values are stored before the activity reads them.
     */
    private static void settings(String mode, boolean sound) {
        RuntimeEnvironment.getApplication().getSharedPreferences("KVTIKISCANSettings", Context.MODE_PRIVATE).edit()
            .putBoolean("KVITKI", mode.equals("KVITKI")).putBoolean("TICKET", mode.equals("TICKET"))
            .putBoolean("ALL", mode.equals("ALL")).putBoolean("Sound", sound).commit();
    }

    /** Starts with a kept session and the camera allowed, scans the frame and gives the number of checked tickets. */
    private static int scan(BarcodeFormat format, String code) throws Exception {
        // Stores the session directly, so Login's kept-session path opens MainActivity without a
        // login request.
        new SessionHandler(RuntimeEnvironment.getApplication()).loginUser("ivan", "secret", "T-101", "101", "1");
        // Granted in advance, so the button scans at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each call builds a new MainActivity, so the list starts empty and the result is 0 or 1.
        MainActivity main = next(Robolectric.buildActivity(Login.class).setup().get(), MainActivity.class);
        settle();
        showCamera(format, code);
        main.findViewById(R.id.start_scan_btn).performClick();
        settle();
        // 1 means the frame's code was read and checked; 0 means it was not read.
        return ((RecyclerView) main.findViewById(R.id.tickets_list)).getAdapter().getItemCount();
    }

    @Test
    public void scanAsksForTheCameraAndChecksTheReadCode() throws Exception {
        MainActivity main = mainScreen("ivan", "secret");
        showCamera(BarcodeFormat.QR_CODE, "123456789");
        main.findViewById(R.id.start_scan_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Granted before the result is delivered, so any later permission check by the activity
        // also sees it granted.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertTrue(entry(main, 0).startsWith("123456789 в "));
        assertTrue(entry(main, 0).endsWith("(A) | Вход разрешен. Добро пожаловать!"));
        assertEquals("Всего/Валидных: 1/1", text(main, R.id.global_statistics));
        // One code read with sound on gives exactly one tone.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void scanBeforeTheConcertLoadsShowsItsMessage() throws Exception {
        Login login = signIn("ivan", "secret");
        // Only create() is run and settle is not called, so the concert request is still pending
        // when the button is pressed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).create().get();
        main.findViewById(R.id.start_scan_btn).performClick();
        assertEquals("Ошибка получения мероприятия. Обновите данные или свяжитесь с тех.поддержкой.", ShadowToast.getTextOfLatestToast());
        // Lets the pending concert request finish before the test's server is stopped.
        settle();
    }

    @Test
    public void refusedCameraPermissionShowsItsDialog() throws Exception {
        MainActivity main = mainScreen("ivan", "secret");
        main.findViewById(R.id.start_scan_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The dialog's text is read from its standard message view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.no_camera_permission), message.getText().toString());
    }

    @Test
    public void eachModeReadsItsFormatsOnlyAndTheSoundSettingDecidesTheBleep() throws Exception {
        // KVITKI mode skips ITF but reads Code 128. TICKET mode skips Code 39 but reads ITF. ALL
        // reads Code 39.
        settings("KVITKI", true);
        assertEquals(0, scan(BarcodeFormat.ITF, "1234567890"));
        assertEquals(1, scan(BarcodeFormat.CODE_128, "123456789"));
        settings("TICKET", true);
        assertEquals(0, scan(BarcodeFormat.CODE_39, "123456789"));
        assertEquals(1, scan(BarcodeFormat.ITF, "1234567890"));
        settings("ALL", false);
        assertEquals(1, scan(BarcodeFormat.CODE_39, "123456789"));
        // The tone list gathers every tone in the test. The KVITKI and TICKET reads each played
        // one, and the ALL read played none with sound off, giving 2.
        assertEquals("one bleep for each code read with sound on", 2, ShadowToneGenerator.getPlayedTones().size());
    }
}
