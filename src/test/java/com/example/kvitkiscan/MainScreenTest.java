/*
 * Signs in against the server and checks what MainActivity shows: the user, terminal, concert
 * block and image, and the camera request. It also checks the error path for users without a
 * usable concert. Typed ticket ids are checked through the list entries, colours and totals they
 * produce, compared with the server's report page.
 */
package com.example.kvitkiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import com.example.kvitkiscan.Models.SessionHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen with its concert, and typed ticket ids. */
public class MainScreenTest extends Harness {

    /**
     * Toast shown when the session's concert cannot be fetched.
     */
    private static final String NO_CONCERT = "Ошибка доступа к мероприятию. Обновите данные или свяжитесь с тех.поддержкой.";

    @Test
    public void showsUserTerminalAndConcertAndEnablesScanning() throws Exception {
        MainActivity main = mainScreen("ivan", "secret");
        assertEquals("ivan", text(main, R.id.login_info));
        assertEquals("T-101", text(main, R.id.scan_info));
        assertNull("the same version asks for no update", ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, main.findViewById(R.id.concert_block).getVisibility());
        assertEquals("Вечер джаза|20.12.2026 19:00|Филармония|ул. Центральная, 1|id мероприятия: 101",
            String.join("|", text(main, R.id.title), text(main, R.id.date), text(main, R.id.place), text(main, R.id.adress), text(main, R.id.concert_id)));
        ImageView image = main.findViewById(R.id.image);
        // Polls until the image holds a bitmap not built from R.drawable.nophoto, meaning the
        // concert's image has loaded.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
            && shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId() != R.drawable.nophoto);
        main.findViewById(R.id.start_scan_btn).performClick();
        // Without a granted permission the click only requests CAMERA; reading a code is covered
        // in ScanTest.
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void noConcertIdOrAnUnknownConcertLeavesScanningOff() throws Exception {
        // Each round logs out afterwards; otherwise the next signIn would meet a kept session,
        // find no form and fail.
        for (String login : new String[]{"petr", "anna"}) {
            MainActivity main = mainScreen(login, login.equals("petr") ? "start" : "pass");
            assertEquals(NO_CONCERT, ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, main.findViewById(R.id.concert_block).getVisibility());
            // The progress bar must be hidden too, showing loading ended even though the concert
            // failed.
            assertEquals(View.GONE, main.findViewById(R.id.progressbar).getVisibility());
            main.findViewById(R.id.start_scan_btn).performClick();
            assertEquals("Ошибка получения мероприятия. Обновите данные или свяжитесь с тех.поддержкой.", ShadowToast.getTextOfLatestToast());
            new SessionHandler(main).logoutUser();
        }
    }

    @Test
    public void typedIdsSendDigitsAndListStatusesNewestFirstInTheirColoursWithTotals() throws Exception {
        MainActivity main = mainScreen("ivan", "secret");
        SearchView search = main.findViewById(R.id.search_view);
        // The first two queries reduce to the same digits, so the second check is a repeat; the
        // third id is not valid. The newest item is expected green, then yellow, then red.
        String[] queries = {"123-456-789", "123456789", "987654321"};
        int[] backgrounds = {R.drawable.radius_green, R.drawable.radius_yellow, R.drawable.radius_red};
        for (int i = 0; i < queries.length; i++) {
            search.setQuery(queries[i], true);
            settle();
            // Position 0 always holds the newest check.
            assertEquals(backgrounds[i], shadowOf(item(main, 0).getBackground()).getCreatedFromResId());
        }
        // Newest first: position 0 is the third query with code C, and position 2 is the first
        // query with code A.
        assertTrue(entry(main, 0).matches("987654321 в \\d\\d:\\d\\d:\\d\\d \\(C\\) \\| Невалидный. Вход запрещен"));
        assertTrue(entry(main, 1).matches("123456789 в .* \\(B\\) \\| Повторный вход. Предыдущий \\d\\d.\\d\\d.\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(entry(main, 2).matches("123456789 в .* \\(A\\) \\| Вход разрешен. Добро пожаловать!"));
        // The oldest item is back on the plain radius background, so only the newest entry carries
        // a colour.
        assertEquals(R.drawable.radius, shadowOf(item(main, 2).getBackground()).getCreatedFromResId());
        // Three checks and one valid gives 3/1, and the server's report shows the same totals.
        assertEquals("Всего/Валидных: 3/1", text(main, R.id.global_statistics));
        assertTrue(get("/report/index.php?concertid=101").contains("Всего/Валидных: 3/1"));
    }

    @Test
    public void shortQueryShowsItsMessageAndSendsNothing() throws Exception {
        MainActivity main = mainScreen("ivan", "secret");
        ((SearchView) main.findViewById(R.id.search_view)).setQuery("12345678", true);
        settle();
        assertEquals("Введите корректный id билета или просканируйте его штрих-код камерой.", ShadowToast.getTextOfLatestToast());
        assertTrue(get("/report/index.php?concertid=101").contains("Всего/Валидных: 0/0"));
    }
}
