/*
 * Covers sign-in, a kept session, the update menu item and the exit menu item. Each is checked
 * through SessionHandler's stored user and through the activities started.
 */
package com.example.kvitkiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import com.example.kvitkiscan.Models.SessionHandler;
import com.example.kvitkiscan.Models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sign in, menu "update" and menu "exit". */
public class SignInTest extends Harness {

    /**
     * Returns null when no session is stored.
     */
    private static User session() {
        return new SessionHandler(RuntimeEnvironment.getApplication()).getUserDetails();
    }

    @Test
    public void signInKeepsTheSessionAndOpensTheMainScreen() throws Exception {
        Login login = signIn("ivan", "secret");
        User user = session();
        // The form's login and password plus the terminal, concert id and report flag from the
        // server's answer.
        assertEquals("ivan secret T-101 101 1", String.join(" ", user.getUsername(), user.getPassword(), user.getTerm(), user.getConcertid(), user.getReport()));
        assertTrue(login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        assertEquals("T-101", text(main, R.id.scan_info));
    }

    @Test
    public void wrongPasswordShowsItsMessageAndKeepsNoSession() throws Exception {
        Login login = signIn("ivan", "wrong");
        assertEquals("Неверный логин или пароль.", ShadowToast.getTextOfLatestToast());
        assertNull(session());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void keptSessionSkipsTheForm() {
        // With a session stored before launch, Login finishes in onCreate without inflating its
        // form.
        new SessionHandler(RuntimeEnvironment.getApplication()).loginUser("ivan", "secret", "T-101", "101", "1");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(login.isFinishing());
        // A null button shows that the form was never set.
        assertNull(login.findViewById(R.id.login_button));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuUpdateSignsInAgainAndReopensTheMainScreenWithFreshData() throws Exception {
        MainActivity main = mainScreen("ivan", "secret");
        // Overwrites the session with a stale terminal, an empty concert id and report "0", so the
        // update must replace them.
        new SessionHandler(main).loginUser("ivan", "secret", "old", "", "0");
        shadowOf(main).clickMenuItem(R.id.action_update);
        assertTrue(main.isFinishing());
        settle();
        // The fresh main screen was started by the most recent Login, reached through getInstance.
        MainActivity fresh = next(Login.getInstance(), MainActivity.class);
        settle();
        assertEquals("T-101", text(fresh, R.id.scan_info));
        assertEquals("Вечер джаза", text(fresh, R.id.title));
        // Report back at "1" shows the session was rewritten from the server rather than left
        // stale.
        assertEquals("1", session().getReport());
    }

    @Test
    public void menuExitEndsTheSessionAndShowsTheForm() throws Exception {
        MainActivity main = mainScreen("ivan", "secret");
        shadowOf(main).clickMenuItem(R.id.action_exit);
        assertTrue(main.isFinishing());
        // Exit removes the stored session, so the new Login shows its form instead of finishing.
        assertNull(session());
        Login login = next(main, Login.class);
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.login_button));
    }
}
