/*
 * Checks the report menu. With the session's report flag set, it opens Report, whose WebView loads
 * the server's page for the concert. A load error loads the bundled error page instead, and a
 * swipe to refresh goes back to the report URL. With the flag at zero, no screen opens.
 */
package com.example.kvitkiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;

/** The web report of the session's concert. */
public class ReportTest extends Harness {

    @Test
    public void menuOpensTheConcertsReportAndSwipeReloadsItAfterALoadError() throws Exception {
        MainActivity main = mainScreen("ivan", "secret");
        ((SearchView) main.findViewById(R.id.search_view)).setQuery("123456789", true);
        settle();
        shadowOf(main).clickMenuItem(R.id.action_report);
        Report report = next(main, Report.class);
        WebView webview = report.findViewById(R.id.webview);
        String url = shadowOf(webview).getLastLoadedUrl();
        URI address = URI.create(url);
        assertTrue(url.endsWith("/report/index.php?concertid=101"));
        // Robolectric's WebView renders nothing, so the same path and query are fetched from the
        // server to check the content.
        String page = get(address.getRawPath() + "?" + address.getRawQuery());
        assertTrue(page.contains("<td>123456789</td><td>A</td>") && page.contains("Всего/Валидных: 1/1"));

        // Runs the page-start and page-finish callbacks first, so the error arrives after a
        // completed load.
        shadowOf(webview).performSuccessfulPageLoadClientCallbacks();
        // ERROR_HOST_LOOKUP is the code for a failed host lookup; Report's client answers it by
        // loading its asset page.
        shadowOf(webview).getWebViewClient().onReceivedError(webview, WebViewClient.ERROR_HOST_LOOKUP, "", url);
        assertEquals("file:///android_asset/www/error.html", shadowOf(webview).getLastLoadedUrl());
        assertTrue(new String(report.getAssets().open("www/error.html").readAllBytes()).contains("Не удалось загрузить отчет"));
        // Runs work the error handling queued on the main thread within 100 ms, before the swipe.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        SwipeRefreshLayout swipe = report.findViewById(R.id.swipe);
        long now = SystemClock.uptimeMillis();
        // Each pair is an action and a y position at x 100. The touch goes down at 10, moves to
        // 200 and 400, and lifts, a downward drag long enough to start a refresh.
        for (float[] move : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) move[0], 100, move[1], 0));
        }
        assertTrue(swipe.isRefreshing());
        // The layout calls its listener when its spinner's animation ends, which takes a renderer: call it as that would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh reloads the report URL, not the error page.
        assertEquals(url, shadowOf(webview).getLastLoadedUrl());
    }

    @Test
    public void reportFlagZeroGetsNoAccess() throws Exception {
        // This account's report flag is zero in the server data.
        MainActivity main = mainScreen("olga", "qwerty");
        shadowOf(main).clickMenuItem(R.id.action_report);
        assertEquals("Нет доступа к просмотру отчета.", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
