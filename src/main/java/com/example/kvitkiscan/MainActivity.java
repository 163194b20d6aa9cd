/*
 * Runs a ticket-checking screen. On creation it reads layout and scanner preferences, starts an
 * asynchronous update check, and loads the event whose id is stored in the session. Each scanned
 * or typed code is reduced to its digits and sent to the ticket service. Each response is put at
 * the front of one list that both list adapters share, and running totals are shown. The isScan
 * flag gates the scan button and is set only by the event request's callbacks. If the update
 * service reports a different version, a dialog that cannot be dismissed offers two choices:
 * download the package, check its signing certificates against the installed app and open the
 * installer, or close the activity.
 */
package com.example.kvitkiscan;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScannerBuilder;
import com.example.kvitkiscan.Api.ApiClient;
import com.example.kvitkiscan.Api.ConcertInterface;
import com.example.kvitkiscan.Api.TicketInterface;
import com.example.kvitkiscan.Api.UpdateInterface;
import com.example.kvitkiscan.Models.ConcertResult;
import com.example.kvitkiscan.Models.SessionHandler;
import com.example.kvitkiscan.Models.TicketResult;
import com.example.kvitkiscan.Models.TicketsAdapter;
import com.example.kvitkiscan.Models.TicketsAdapterSmall;
import com.example.kvitkiscan.Models.UpdateResult;
import com.google.android.gms.vision.barcode.Barcode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    private SessionHandler session;
    private SearchView search_view;
    private TextView login_info, scan_info, global_statistics, title, date, place, adress, concert_id;
    private ImageView image;
    private ProgressBar progressbar, progressbarTicket;
    private LinearLayout concert_block;
    private RecyclerView tickets_list;
    private TicketsAdapter ticketsAdapter;
    private TicketsAdapterSmall ticketsAdapterSmall;
    private List<TicketResult> ticketResults;
    /**
     * Starts false and becomes true only when getConcert receives a response body. It returns to
     * false on an empty body or a failure, so scanning stays blocked while the event request is
     * still pending.
     */
    private boolean isScan = false;
    /**
     * Counts every checkTicket call, including requests that fail or return no body. valid_scan
     * counts only responses with status "A", so the display can read 5/3.
     */
    private int all_scan = 0;
    private int valid_scan = 0;
    private String search = "";
    /**
     * Picks the layout and the attached adapter once, in onCreate. A change takes effect only in a
     * new instance of the activity.
     */
    private boolean isSmall = false;
    private SharedPreferences sPref;
    /**
     * startScan tests these modes in the order KVITKI, TICKET, ALL, and the first true one wins.
     * If all are false, no scanner opens.
     */
    private boolean isKVITKI = true, isTICKET = false, isALL = false;
    /**
     * The default is replaced in onCreate by the app_version resource before checkUpdate sends it.
     */
    private String VERSION = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sPref = getSharedPreferences("KVTIKISCANSettings", MODE_PRIVATE);
        // Must be set before checkUpdate, because the request sends VERSION and the response is
        // compared against it.
        VERSION = getResources().getString(R.string.app_version);
        checkUpdate();
        isKVITKI = sPref.getBoolean("KVITKI", true);
        isTICKET = sPref.getBoolean("TICKET", false);
        isALL = sPref.getBoolean("ALL", false);
        isSmall = sPref.getBoolean("Small", false);
        // The layout must be inflated before any findViewById call, because every view lookup
        // below depends on which layout is loaded.
        if (isSmall) {
            setContentView(R.layout.activity_main_small);
        } else {
            setContentView(R.layout.activity_main);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("KVITKI SCAN " + VERSION);

        session = new SessionHandler(getApplicationContext());

        search_view = findViewById(R.id.search_view);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) { return true; }

            private void callSearch(String query) {
                // An empty query hides the keyboard and then also gets the warning toast, because
                // its length 0 fails the next test.
                if (query.equals("")) { closeKey(); }
                // Checks length over all characters, and digits are stripped later in checkTicket.
                // So "123456789" (9 characters) is sent and "12345678" is rejected. "ab-1234567"
                // passes this test but sends only "1234567".
                if (query.length() > 8) {
                    search = query;
                    closeKey();
                    checkTicket(search);
                } else {
                    Toast.makeText(getApplicationContext(), "Введите корректный id билета или просканируйте его штрих-код камерой.", Toast.LENGTH_SHORT).show();
                }
            }

            // Hides the soft keyboard only when some view has focus, but always clears the search
            // field's focus.
            private void closeKey() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view != null) {
                    if (imm != null) { imm.hideSoftInputFromWindow(view.getWindowToken(), 0); }
                }
                search_view.clearFocus();
            }
        });
        search_view.clearFocus();

        Button scan_button = findViewById(R.id.start_scan_btn);
        scan_button.setOnClickListener((view) -> {
            // The camera opens only after the event has loaded. Otherwise the user is told to
            // refresh the data.
            if (isScan) { startScan(); } else {
                Toast.makeText(getApplicationContext(), "Ошибка получения мероприятия. Обновите данные или свяжитесь с тех.поддержкой.", Toast.LENGTH_LONG).show();
            }
        });

        login_info = findViewById(R.id.login_info);
        scan_info = findViewById(R.id.scan_info);
        global_statistics = findViewById(R.id.global_statistics);
        progressbarTicket = findViewById(R.id.progressbarTicket);
        progressbar = findViewById(R.id.progressbar);

        concert_block = findViewById(R.id.concert_block);
        title = findViewById(R.id.title);
        date = findViewById(R.id.date);
        place = findViewById(R.id.place);
        adress = findViewById(R.id.adress);
        // concert_id is looked up, and later written, only for the full layout. In small mode it
        // stays null, and every use is guarded by isSmall.
        if (isSmall == false) {
            concert_id = findViewById(R.id.concert_id);
        }
        image = findViewById(R.id.image);

        // When a stored value is empty, a placeholder label is shown instead.
        if (session.getUserDetails().getUsername().length() > 0) {
            login_info.setText(session.getUserDetails().getUsername());
        } else {
            login_info.setText("Неопределен");
        }
        if (session.getUserDetails().getTerm().length() > 0) {
            scan_info.setText(session.getUserDetails().getTerm());
        } else {
            scan_info.setText("Неопределен");
        }

        // With no stored event id, the spinner is hidden and no request is made, so isScan stays
        // false and scanning stays disabled.
        if (session.getUserDetails().getConcertid().length() == 0) {
            progressbar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Ошибка доступа к мероприятию. Обновите данные или свяжитесь с тех.поддержкой.", Toast.LENGTH_LONG).show();
        } else {
            getConcert(session.getUserDetails().getConcertid());
        }

        ticketResults = new ArrayList<>();
        tickets_list = findViewById(R.id.tickets_list);
        // A span count of 1 gives a single column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        tickets_list.setLayoutManager(layoutManager);
        // Both adapters are built on the same list instance. Only the one matching the layout is
        // attached, and checkTicket refreshes only that one.
        ticketsAdapterSmall = new TicketsAdapterSmall(this, ticketResults);
        ticketsAdapter = new TicketsAdapter(this, ticketResults);
        if (isSmall) {
            tickets_list.setAdapter(ticketsAdapterSmall);
        } else {
            tickets_list.setAdapter(ticketsAdapter);
        }
    }

    private void startScan() {
        // The Sound preference defaults to true and controls the scanner's beep.
        final boolean isSound = sPref.getBoolean("Sound", true);
        // KVITKI mode accepts QR and Code 128. TICKET mode also accepts ITF. ALL mode leaves the
        // format setting at the builder's default. Every mode passes the raw decoded value to
        // checkTicket.
        if (isKVITKI) {
            MaterialBarcodeScanner materialBarcodeScanner = new MaterialBarcodeScannerBuilder()
                .withActivity(this)
                .withEnableAutoFocus(true)
                .withBleepEnabled(isSound)
                .withBackfacingCamera()
                .withBarcodeFormats(Barcode.QR_CODE | Barcode.CODE_128)
                .withCenterTracker(R.drawable.scan_icon, R.drawable.scan_icon)
                .withText("Наведите камеру на штрих-код или QR-код билета")
                .withResultListener(barcode -> { checkTicket(barcode.rawValue); })
                .build();
            materialBarcodeScanner.startScan();
        } else {
            if (isTICKET) {
                MaterialBarcodeScanner materialBarcodeScanner = new MaterialBarcodeScannerBuilder()
                    .withActivity(this)
                    .withEnableAutoFocus(true)
                    .withBleepEnabled(isSound)
                    .withBackfacingCamera()
                    .withBarcodeFormats(Barcode.QR_CODE | Barcode.ITF | Barcode.CODE_128)
                    .withCenterTracker(R.drawable.scan_icon, R.drawable.scan_icon)
                    .withText("Наведите камеру на штрих-код или QR-код билета")
                    .withResultListener(barcode -> { checkTicket(barcode.rawValue); })
                    .build();
                materialBarcodeScanner.startScan();
            } else {
                if (isALL) {
                    MaterialBarcodeScanner materialBarcodeScanner = new MaterialBarcodeScannerBuilder()
                        .withActivity(this)
                        .withEnableAutoFocus(true)
                        .withBleepEnabled(isSound)
                        .withBackfacingCamera()
                        .withCenterTracker(R.drawable.scan_icon, R.drawable.scan_icon)
                        .withText("Наведите камеру на штрих-код или QR-код билета")
                        .withResultListener(barcode -> { checkTicket(barcode.rawValue); })
                        .build();
                    materialBarcodeScanner.startScan();
                }
            }
        }
    }

    private void checkTicket(String barcode) {
        // Keeps digits only, so "TK-00123-45" becomes "0012345". A value with no digits is still
        // sent, as an empty code.
        String Code = barcode.replaceAll("[^0-9]", "");
        // Counted before the request. A failed request raises the total, but the statistics text
        // is updated only in onResponse, so the new total appears with the next answer.
        all_scan++;
        progressbarTicket.setVisibility(View.VISIBLE);
        TicketInterface ticketInterface = ApiClient.getClient().create(TicketInterface.class);
        // Sends the session's terminal value, the fixed mode "M" and the digit-only code.
        Call<TicketResult> call = ticketInterface.getTicketResults(session.getUserDetails().getTerm(), "M", Code);
        call.enqueue(new Callback<TicketResult>() {
            @Override
            public void onResponse(Call<TicketResult> call, Response<TicketResult> response) {
                // An empty body, for example from an error status, adds nothing to the list and
                // shows a retry toast.
                if (response.body() != null) {
                    // Only status "A" counts as valid. Results with any other status are still
                    // listed.
                    if (response.body().getStatus().equals("A")) {
                        valid_scan++;
                    }
                    String date = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                    // Builds a label from the code, the local time and the status, such as
                    // "0012345 в 14:03:27 (A)".
                    String data = Code + " в " + date + " (" + response.body().getStatus() + ")";
                    TicketResult new_result = response.body();
                    new_result.setData(data);
                    // The newest result goes to index 0, and scrollToPosition(0) keeps it in view.
                    ticketResults.add(0, new_result);
                    if (isSmall) {
                        // Passes the same shared list back, so the adapter redraws with the new
                        // entry.
                        ticketsAdapterSmall.setTicket(ticketResults);
                    } else {
                        ticketsAdapter.setTicket(ticketResults);
                    }
                    tickets_list.scrollToPosition(0);
                } else {
                    Toast.makeText(getApplicationContext(), "Ошибка получения ответа от сервера. Повторите еще раз.", Toast.LENGTH_LONG).show();
                }
                progressbarTicket.setVisibility(View.GONE);
                // Shows all_scan and valid_scan separated by a slash, such as "7/5".
                global_statistics.setText("Всего/Валидных: " + all_scan + "/" + valid_scan);
            }

            @Override
            public void onFailure(Call<TicketResult> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), "Ошибка получения ответа. Проверьте подключение к интернету и повторите.", Toast.LENGTH_LONG).show();
                progressbarTicket.setVisibility(View.GONE);
            }
        });
    }

    private void getConcert(String concertid) {
        progressbar.setVisibility(View.VISIBLE);
        ConcertInterface concertInterface = ApiClient.getClient().create(ConcertInterface.class);
        Call<ConcertResult> call = concertInterface.getConcertResults(concertid);
        call.enqueue(new Callback<ConcertResult>() {
            @Override
            public void onResponse(Call<ConcertResult> call, Response<ConcertResult> response) {
                if (response.body() != null) {
                    // From this point the scan button opens the camera.
                    isScan = true;
                    // Title, place and address are parsed as HTML, while the date is shown as
                    // plain text.
                    title.setText(Html.fromHtml(response.body().getTitle()));
                    date.setText(response.body().getDate());
                    place.setText(Html.fromHtml(response.body().getPlace()));
                    adress.setText(Html.fromHtml(response.body().getAdress()));
                    if (isSmall == false) {
                        concert_id.setText("id мероприятия: " + response.body().getId());
                    }
                    // The placeholder drawable is shown until the event image loads.
                    Glide
                        .with(MainActivity.this)
                        .load(response.body().getImage())
                        .placeholder(R.drawable.nophoto)
                        .into(image);
                    // The event block becomes visible only after a successful response.
                    concert_block.setVisibility(View.VISIBLE);
                } else {
                    isScan = false;
                    Toast.makeText(getApplicationContext(), "Ошибка доступа к мероприятию. Обновите данные или свяжитесь с тех.поддержкой.", Toast.LENGTH_LONG).show();
                }
                // The spinner is hidden on both branches, and onFailure hides it too.
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ConcertResult> call, Throwable t) {
                t.printStackTrace();
                // A network failure also blocks scanning until the event loads again.
                isScan = false;
                Toast.makeText(getApplicationContext(), "Ошибка доступа к мероприятию. Обновите данные или свяжитесь с тех.поддержкой.", Toast.LENGTH_LONG).show();
                progressbar.setVisibility(View.GONE);
            }
        });
    }

    private void checkUpdate() {
        UpdateInterface updateInterface = ApiClient.getClient().create(UpdateInterface.class);
        Call<UpdateResult> callUpdate = updateInterface.getUpdateResults(VERSION);
        callUpdate.enqueue(new Callback<UpdateResult>() {
            @Override
            public void onResponse(Call<UpdateResult> call, Response<UpdateResult> response) {
                if (response.body() != null) {
                    // Any difference triggers the dialog, not only a newer number. A local "1.2"
                    // against a server "1.1" still prompts a download.
                    if (!VERSION.equals(response.body().getVersion())) {
                        alertUpdate(response.body().getUrl(), response.body().getVersion());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Ошибка проверки обновления. Свяжитесь с тех.поддержкой.",  Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UpdateResult> callUpdate, Throwable t){
                t.printStackTrace();
                Toast.makeText(getApplicationContext(), "Ошибка проверки обновления. Свяжитесь с тех.поддержкой.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog can be shown at any point after onCreate, because checkUpdate runs
     * asynchronously.
     */
    public void alertUpdate(String url, String version) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Обновление KVITKI SCAN");
        alertDialog.setMessage("Доступна новая версия KVITKI SCAN " + version + ". Перед началом работы необходимо обновить приложение!");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Скачать", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Starts the download but leaves the activity open. The completion receiver later
                // closes it.
                startDownload(url, version);
                Toast.makeText(MainActivity.this, "Загрузка обновлений начата", Toast.LENGTH_LONG).show();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Выйти", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                finish();
            }
        });
        // With cancel disabled, the user must either download or leave, which calls finish.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public void startDownload(String url, String version) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        // The download may use Wi-Fi or mobile data, but not roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("KVITKI SCAN " + version);
        // Saves into the app's external Downloads folder, with the version in the name. Version
        // "2.0" gives a file ending in "_2.0.apk".
        request.setDestinationInExternalFilesDir(MainActivity.this, Environment.DIRECTORY_DOWNLOADS, "KVITKI_SCAN_" + version + ".apk");
        // The receiver captures this id to recognise its own completion broadcast.
        final long downloadReference = downloadManager.enqueue(request);
        // Installs the downloaded APK once the download has finished
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                // Other downloads finish with the same action: only this one's id is handled.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadReference) {
                    return;
                }
                // A failed download has no file to install.
                Uri downloaded = downloadManager.getUriForDownloadedFile(downloadReference);
                if (downloaded == null) {
                    Toast.makeText(MainActivity.this, "Ошибка проверки обновления. Свяжитесь с тех.поддержкой.", Toast.LENGTH_LONG).show();
                    unregisterReceiver(this);
                    return;
                }
                // Resolves the downloaded content or file URI to a file-system path.
                String path = getFilePathFromUri(ctxt, downloaded);
                File toInstall = new File(path);
                // Installation goes ahead only if the package name and signing certificates match
                // the running app.
                if (!matchesAppSignature(toInstall.getAbsolutePath())) {
                    Toast.makeText(MainActivity.this, "Ошибка проверки обновления. Свяжитесь с тех.поддержкой.", Toast.LENGTH_LONG).show();
                    unregisterReceiver(this);
                    return;
                }
                // The authority string must match a FileProvider declared for this app, or
                // getUriForFile throws.
                Uri apkUri = FileProvider.getUriForFile(MainActivity.this, "com.example.kvitkiscan.fileprovider", toInstall);
                Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                // The read-permission flag added next lets the installer open the content URI.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Uses the MIME type that DownloadManager recorded for this download.
                install.setDataAndType(apkUri, downloadManager.getMimeTypeForDownloadedFile(downloadReference));
                startActivity(install);

                // Every return path in this method unregisters the receiver. After handing off to
                // the installer, the activity closes.
                unregisterReceiver(this);
                finish();
            }
        };
        // Listens for every download-complete broadcast. onReceive filters by id.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Returns true only when the archive parses, has signatures, carries this app's package name
     * and has signatures equal to the installed app's.
     */
    private boolean matchesAppSignature(String apkPath) {
        PackageManager pm = getPackageManager();
        // Reads package metadata from the file without installing it.
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two arrays element by element in order, so the count and
            // the order must match as well.
            return Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the running app's own package info cannot be found, the update is rejected.
            return false;
        }
    }

    /**
     * Handles "content" URIs by reading the DATA column of the first row, and "file" URIs by
     * taking the path directly. Any other scheme returns null.
     */
    public static String getFilePathFromUri(Context c, Uri uri) {
        String filePath=null;
        if ("content".equals(uri.getScheme())) {
            String[] filePathColumn = { MediaStore.MediaColumns.DATA };
            ContentResolver contentResolver = c.getContentResolver();
            Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
            cursor.close();
        } else if ("file".equals(uri.getScheme())) {
            filePath = new File(uri.getPath()).getAbsolutePath();
        }
        return filePath;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_update) {
            // Logs in again with the stored credentials and finishes this activity. The label
            // updates below act on the finishing instance.
            Login.getInstance().login(session.getUserDetails().getUsername(), session.getUserDetails().getPassword());
            finish();
            if (session.getUserDetails().getUsername().length() > 0) {
                login_info.setText(session.getUserDetails().getUsername());
            } else {
                login_info.setText("Неопределен");
            }
            if (session.getUserDetails().getTerm().length() > 0) {
                scan_info.setText(session.getUserDetails().getTerm());
            } else {
                // This empty-terminal placeholder differs from the one onCreate uses.
                scan_info.setText("Терминал: 0");
            }
        }
        if (id == R.id.action_report) {
            // A report flag of "0" denies access. Any other value opens the report screen.
            if (session.getUserDetails().getReport().equals("0")) {
                Toast.makeText(getApplicationContext(), "Нет доступа к просмотру отчета.", Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent(this, Report.class));
            }
        }
        if (id == R.id.action_settings) {
            // Finishing here means the changed layout and scanner preferences are read by the next
            // instance's onCreate.
            startActivity(new Intent(this, Settings.class));
            finish();
        }
        if (id == R.id.action_exit) {
            // Clears the session before returning to the login screen.
            session.logoutUser();
            startActivity(new Intent(this, Login.class));
            finish();
        }
        // Menu items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 786 shows a confirmation toast when granted. Execution then continues to
        // the general check below.
        if (requestCode == 786) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Разрешение на установку предоставлены", Toast.LENGTH_LONG).show();
            }
        }
        // For any request code, a granted first result starts the scanner and skips the dialog.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
            return;
        }
        // The OK button only closes the dialog. Nothing is retried.
        DialogInterface.OnClickListener listener = (dialog, id) -> {
            dialog.cancel();
        };
        new AlertDialog.Builder(this)
            .setTitle("Ошибка разрешения")
            .setMessage(R.string.no_camera_permission)
            .setPositiveButton(android.R.string.ok, listener)
            .show();
    }
}
