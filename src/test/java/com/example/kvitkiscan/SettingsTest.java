/*
 * Checks the settings screen and its effect on the next main screen. It covers the three mode
 * switches, which stay mutually exclusive, and the small-layout and sound switches. Helpers show
 * the mode switches and their stored flags as three-character strings.
 */
package com.example.kvitkiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageButton;
import android.widget.Switch;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToneGenerator;

/** The settings screen and the main screen that follows it. */
public class SettingsTest extends Harness {

    /**
     * One character per switch in KVITKI, TICKET, ALL order; "100" means only KVITKI is on.
     */
    private static String checked(Settings settings) {
        String s = "";
        for (int id : new int[]{R.id.switchKVITKI, R.id.switchTICKET, R.id.switchALL}) {
            s += ((Switch) settings.findViewById(id)).isChecked() ? "1" : "0";
        }
        return s;
    }

    /**
     * The same order read from the stored preferences, with a missing key counting as off.
     */
    private static String kept(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("KVTIKISCANSettings", Context.MODE_PRIVATE);
        String s = "";
        for (String key : new String[]{"KVITKI", "TICKET", "ALL"}) {
            s += prefs.getBoolean(key, false) ? "1" : "0";
        }
        return s;
    }

    @Test
    public void keptChoicesTakeEffectOnTheMainScreenReopenedByTheBackIcon() throws Exception {
        MainActivity main = mainScreen("ivan", "secret");
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Opening settings finishes the main screen, and leaving settings starts a new one.
        assertTrue(main.isFinishing());
        Settings settings = next(main, Settings.class);
        Switch small = settings.findViewById(R.id.switchSmall);
        Switch sound = settings.findViewById(R.id.switchSound);
        assertFalse(small.isChecked());
        assertTrue(sound.isChecked());
        // Defaults: KVITKI mode, normal size and sound on.
        assertEquals("100", checked(settings));
        small.performClick();
        sound.performClick();
        settings.findViewById(R.id.switchTICKET).performClick();
        Toolbar toolbar = settings.findViewById(R.id.toolbar);
        // Presses every ImageButton in the toolbar, which includes the navigation icon, without
        // needing that icon's id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(settings.isFinishing());
        MainActivity compact = next(settings, MainActivity.class);
        settle();
        // The compact layout chosen by the small switch has no concert_id view.
        assertNull(compact.findViewById(R.id.concert_id));
        shadowOf(compact.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        showCamera(BarcodeFormat.ITF, "1234567890");
        compact.findViewById(R.id.start_scan_btn).performClick();
        settle();
        // Sound was switched off, so the read plays no tone.
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
        // The ITF code is read because TICKET mode was chosen.
        assertTrue(entry(compact, 0).startsWith("1234567890 в "));
        // 24 dp in pixels: 24 at density 1 and 36 at density 1.5.
        int smallIcon = Math.round(24 * compact.getResources().getDisplayMetrics().density);
        assertEquals(smallIcon, item(compact, 0).findViewById(R.id.image).getLayoutParams().width);
    }

    @Test
    public void modeSwitchesStayExclusiveAndBackKeyReopensTheMainScreen() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Starting from "100", pressing KVITKI turns it off and ALL on ("001"). Pressing TICKET
        // gives "010", and pressing it again falls back to ALL. Turning ALL off falls back to
        // KVITKI, so one mode is always on.
        int[] clicks = {R.id.switchKVITKI, R.id.switchTICKET, R.id.switchTICKET, R.id.switchALL, R.id.switchALL, R.id.switchKVITKI};
        String[] after = {"001", "010", "001", "100", "001", "100"};
        for (int i = 0; i < clicks.length; i++) {
            settings.findViewById(clicks[i]).performClick();
            assertEquals(after[i], checked(settings));
            // Every change is also stored at once.
            assertEquals(after[i], kept(settings));
        }
        // Back finishes settings and starts a new MainActivity instead of simply returning.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
