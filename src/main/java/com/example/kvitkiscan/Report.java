/*
 * Shows a server-rendered scan report for the session's concert in a WebView with pull-to-refresh.
 * onCreate reads the concert id from SessionHandler. When it is empty, a toast is shown, concertid
 * stays null, no initial load happens and refresh gestures only stop the spinner. Otherwise
 * LoadWebReport enables JavaScript and caching, starts the spinner and loads the report. Its
 * WebViewClient swaps in a bundled error page when a load fails and clears the spinner once a page
 * finishes.
 */
package com.example.kvitkiscan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.kvitkiscan.Models.SessionHandler;

public class Report extends AppCompatActivity {

    private WebView webview;
    private SwipeRefreshLayout swipe;
    private SessionHandler session;

    private String concertid;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        setTitle("Отчет сканирования");

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        session = new SessionHandler(getApplicationContext());

        // An empty id in the stored user details counts as having no concert access, so concertid
        // stays null, and both the refresh listener and the initial-load check below test for
        // that.
        if (session.getUserDetails().getConcertid().length()==0) {
            Toast.makeText(getApplicationContext(), "Ошибка доступа к мероприятию. Обновите данные или свяжитесь с тех.поддержкой.", Toast.LENGTH_LONG).show();
        } else {
            concertid = session.getUserDetails().getConcertid();
        }

        swipe = findViewById(R.id.swipe);
        // The listener reads the webview field only when a refresh fires, so assigning webview
        // after this registration still works.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (concertid == null) {
                    swipe.setRefreshing(false);
                    return;
                }
                // A refresh reloads the same report URL, and the spinner is later cleared by
                // onPageFinished of the client installed in LoadWebReport.
                webview.loadUrl("http://203.0.113.10/report/index.php?concertid="+concertid);
            }
        });

        swipe.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary,
                R.color.darkTextColor);

        webview = findViewById(R.id.webview);
        if (concertid != null) {
            LoadWebReport();
        }
    }

    private void LoadWebReport() {
        @SuppressLint("SetJavaScriptEnabled") WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);

        swipe.setRefreshing(true);

        webview.loadUrl("http://203.0.113.10/report/index.php?concertid="+concertid);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the failed page with the error page bundled in the app's
                // assets.
                webview.loadUrl("file:///android_asset/www/error.html");
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            public void onPageFinished(WebView view, String url) {
                // Waits 100 ms after the page finishes before hiding the refresh indicator.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe.setRefreshing(false);
                    }
                }, 100);
                super.onPageFinished(view, url);
            }

        });

    }
}
