/*
 * Runs the app against a server that is already running, named by kvitkiscan.server, instead of
 * starting one. It signs in with the login and password properties and prints the user, terminal
 * and concert title. It does not extend Harness, so no server is started and no property is
 * cleared.
 */
package com.example.kvitkiscan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does, against the running server that kvitkiscan.server names: launches
 * it, signs in with the given login and password as a user would, and prints what the main screen shows.
 * mvn -q test -Dtest=StartApp -Dkvitkiscan.server=http://127.0.0.1:8080 -Dlogin=ivan -Dpassword=secret
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // An unset login or password property passes null, which the EditText shows as empty.
        MainActivity main = Harness.next(Harness.signIn(System.getProperty("login"), System.getProperty("password")), MainActivity.class);
        Harness.settle();
        System.out.println("Пользователь: " + Harness.text(main, R.id.login_info) + ", терминал: " + Harness.text(main, R.id.scan_info)
            + ", мероприятие: " + Harness.text(main, R.id.title));
    }
}
