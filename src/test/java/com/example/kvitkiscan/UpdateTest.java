/*
 * Tests the update check the main screen makes after sign-in, against a ticket server whose data
 * copy reports version 2. data() prepares that copy, dialog() checks the blocking prompt, and
 * download() plays Robolectric's download manager through to a completed broadcast. Each test then
 * follows one branch from the prompt: a stray download id and a failed download, an archive that
 * is not this app, one with this package and signer, exit, and an unreachable server. Dialogs,
 * toasts and requests are read from Robolectric's recorded state, so every click or broadcast is
 * settled before it is asserted.
 */
package com.example.kvitkiscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/** The update check at start, against a server whose current version is 2. */
public class UpdateTest extends Harness {

    /**
     * Each test reads a temporary copy of the harness data in which only the exact text
     * "version;1;" becomes "version;2;". If the base file held another version, nothing would
     * change and no prompt would appear. The archive is copied beside data.txt because
     * TicketServer serves files from the data file's own folder.
     */
    @Override
    Path data() throws java.io.IOException {
        Path dir = Files.createTempDirectory("update");
        Files.writeString(dir.resolve("data.txt"), Files.readString(super.data()).replace("version;1;", "version;2;"));
        Files.copy(Paths.get("stubs/server/kvitkiscan.apk"), dir.resolve("kvitkiscan.apk"));
        return dir.resolve("data.txt");
    }

    /**
     * Takes the last dialog Robolectric recorded and asserts that it is the update prompt naming
     * version 2 and that it cannot be cancelled. If no dialog was shown, findViewById fails on
     * null; a dialog of another class fails the cast.
     */
    private static AlertDialog dialog(MainActivity main) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Доступна новая версия KVITKI SCAN 2. Перед началом работы необходимо обновить приложение!",
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    /** Clicks "Скачать", checks the request, and does the download manager's part: fetches the file, marks it done, answers its content URI, announces it. */
    private void download(MainActivity main) throws Exception {
        dialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ShadowDownloadManager downloads = shadowOf(main.getSystemService(DownloadManager.class));
        // Exactly one request is expected, so a second click or an automatic retry would fail
        // here.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/kvitkiscan.apk", request.getUri().toString());
        File archive = new File(request.getDestination().getPath());
        // The target is the app's external Downloads folder, with the new version in the name:
        // version 2 gives KVITKI_SCAN_2.apk.
        assertEquals(new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "KVITKI_SCAN_2.apk"), archive);
        // Files.copy needs the parent folder to exist and throws if the target file already
        // exists, since no REPLACE_EXISTING option is passed.
        archive.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, archive.toPath());
        }
        // The status is set before the broadcast, so anything the app reads on completion already
        // sees success.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of(MediaStore.MediaColumns.DATA));
        cursor.setResults(new Object[][]{{archive.getPath()}});
        // setCursor makes every query on this resolver return this one row, whatever URI is asked
        // for, so the app resolves its content URI to the archive's path.
        shadowOf(main.getContentResolver()).setCursor(cursor);
        // Id 0 is taken to be the only request's id; the first test shows that the app ignores
        // other ids.
        main.sendBroadcast(completed(0));
        settle();
    }

    /**
     * Builds the broadcast the download manager sends when a download ends; EXTRA_DOWNLOAD_ID says
     * which download ended.
     */
    private static Intent completed(long id) {
        return new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
    }

    @Test
    public void anotherDownloadIsIgnoredAndAFailedOneInstallsNothing() throws Exception {
        MainActivity main = mainScreen("ivan", "secret");
        dialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Id 7 matches no request, so the toast announcing that the download started must still be
        // the latest one.
        main.sendBroadcast(completed(7));
        settle();
        assertEquals("Загрузка обновлений начата", ShadowToast.getTextOfLatestToast());
        // Marks request 0 as failed before announcing it, so the completion path sees a failure
        // instead of a finished file.
        shadowOf(shadowOf(main.getSystemService(DownloadManager.class)).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        main.sendBroadcast(completed(0));
        settle();
        assertEquals("Ошибка проверки обновления. Свяжитесь с тех.поддержкой.", ShadowToast.getTextOfLatestToast());
        // No activity was started, so no installer was launched.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Unlike the next test, no archive info is registered for the downloaded file, so it does not
     * count as this app. The result is the error toast, no started activity, and a screen that
     * stays open.
     */
    @Test
    public void anArchiveOfAnotherPackageIsNotInstalled() throws Exception {
        MainActivity main = mainScreen("ivan", "secret");
        download(main);
        assertEquals("Ошибка проверки обновления. Свяжитесь с тех.поддержкой.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anArchiveOfThisPackageAndSignerPassesToTheInstall() throws Exception {
        MainActivity main = mainScreen("ivan", "secret");
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        PackageInfo archive = new PackageInfo();
        archive.packageName = main.getPackageName();
        // The chained assignment gives the installed package and the archive the same one-element
        // signature array, so any signer comparison finds them equal.
        archive.signatures = packages.getInternalMutablePackageInfo(archive.packageName).signatures = new Signature[]{new Signature("0102")};
        // The archive info is registered under the exact path download() writes to, so it must
        // follow the KVITKI_SCAN_2.apk name asserted there.
        packages.setPackageArchiveInfo(new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "KVITKI_SCAN_2.apk").getPath(), archive);
        // Robolectric's DownloadManager answers no media type: past the signature check and the
        // FileProvider's URI, the install stops at getMimeTypeForDownloadedFile.
        assertEquals("Column not found.", assertThrows(IllegalArgumentException.class, () -> download(main)).getMessage());
    }

    @Test
    public void exitClosesTheScreen() throws Exception {
        MainActivity main = mainScreen("ivan", "secret");
        // The negative button is the prompt's exit; it finishes the activity instead of starting a
        // download.
        dialog(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void unreachableServerShowsItsMessage() throws Exception {
        Login login = signIn("ivan", "secret");
        // The server is stopped after sign-in but before the main screen opens, so the update
        // request cannot connect; a delay of 0 closes it at once.
        server.stop(0);
        MainActivity main = next(login, MainActivity.class);
        settle();
        assertTrue(ShadowToast.showedToast("Ошибка проверки обновления. Свяжитесь с тех.поддержкой."));
        // A failed check shows only the toast, never the update prompt.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
