/*
 * Base class for the Robolectric tests. Before each test it starts TicketServer from a data file
 * on a free local port and points the app at it through kvitkiscan.server. After each test it
 * stops the server and clears the properties. Its static helpers act as a user would: they sign
 * in, follow started activities and wait for network calls to finish. They also write camera
 * frames and read back screen text and list entries.
 */
package com.example.kvitkiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kvitkiscan.Api.ApiClient;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import ticketserver.TicketServer;

/** Runs the app against the stand-in ticket server on a free port of 127.0.0.1 and does the host's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    /**
     * One server per test, created in startServer and stopped in stopServer.
     */
    HttpServer server;

    Path data() throws IOException {
        // Relative path, resolved against the directory the tests run in; subclasses may override
        // data() to load other data.
        return Paths.get("stubs/server/data.txt");
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and the real port is read back from
        // getAddress, so concurrent runs do not clash.
        server = TicketServer.start(data(), 0);
        // This works even when ApiClient's Retrofit was built by an earlier test, because its
        // interceptor reads the property on each request.
        System.setProperty("kvitkiscan.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // stop(0) closes the server without waiting for open exchanges. Clearing camera.frame as
        // well keeps one test's frame from reaching the next.
        server.stop(0);
        System.clearProperty("kvitkiscan.server");
        System.clearProperty("camera.frame");
    }

    String get(String pathAndQuery) throws IOException {
        // Talks to the server directly, not through the app, to check what it has recorded.
        try (InputStream in = new URL("http://127.0.0.1:" + server.getAddress().getPort() + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 1000 rounds of 10 ms, about ten seconds. Each round runs the main looper,
        // so work posted there can make done true.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs what the main thread has queued, then waits until the requests it made are answered and handled. */
    static void settle() throws InterruptedException {
        // The same client the app uses, since getClient returns the shared Retrofit. Its
        // dispatcher counts the calls still running.
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        // The first idle lets the main thread enqueue its requests, for example from a click or
        // onCreate, before the count is read. Without it the count could be zero too early. The
        // last idle runs whatever the answers queued on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the activity that the given one started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the next activity started is of another class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() creates, starts and resumes the activity, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the app as its launcher does, types the login and password into the sign-in form and presses its button. */
    static Login signIn(String login, String password) throws InterruptedException {
        // The package's launch intent, so the app starts through its launcher entry as a user's
        // tap would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.example.kvitkiscan");
        Login activity = Robolectric.buildActivity(Login.class, launch).setup().get();
        ((EditText) activity.findViewById(R.id.login)).setText(login);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        // After settle the login answer has been handled, so any activity it started is already
        // recorded when this returns.
        settle();
        return activity;
    }

    static MainActivity mainScreen(String login, String password) throws InterruptedException {
        MainActivity main = next(signIn(login, password), MainActivity.class);
        // Waits for the requests MainActivity makes when it is created.
        settle();
        return main;
    }

    /** Puts a frame with the code in front of the stand-in camera. */
    static void showCamera(BarcodeFormat format, String code) throws Exception {
        // Asks for a 300 by 150 image. The writer throws for content its format cannot hold; for
        // example, ITF needs an even number of digits.
        BitMatrix matrix = new MultiFormatWriter().encode(code, format, 300, 150);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                // Black for set modules and white elsewhere gives a high-contrast frame.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File frame = File.createTempFile("frame", ".png");
        frame.deleteOnExit();
        ImageIO.write(image, "png", frame);
        // Only the file's path is passed on; stopServer clears it after the test.
        System.setProperty("camera.frame", frame.getPath());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A checked ticket in the list, newest first. */
    static View item(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.tickets_list);
        // The list is measured and laid out by hand in a 1000 by 2000 area so its view holders
        // exist. A position that does not fit has no holder and ends in a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The status line and comment of a checked ticket in the list. */
    static String entry(Activity activity, int position) {
        View item = item(activity, position);
        // Joined as "status | comment", the form the tests match against.
        return ((TextView) item.findViewById(R.id.status)).getText() + " | " + ((TextView) item.findViewById(R.id.comment)).getText();
    }
}
