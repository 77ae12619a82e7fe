/*
 * Drives ApkUpdateUtils and FileDownloadManager against a local HTTP server whose data folder is a
 * per-test copy of stubs/data. Each test writes its own sdkversion.json through newest. It then
 * either launches the whole app with Host and follows the dialogs it records, or calls
 * ApkUpdateUtils directly on a bare Activity. Every wait is a loop bounded at 5 seconds that
 * settles the host or sleeps between checks.
 */
package com.mirorix.sj.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;

import com.mirorix.sj.platform.SJSDK;

import host.AppRunner;
import host.Host;
import host.RecordingWebView;
import stubserver.PlatformApi;
import stubserver.StubServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The update check against the server's version file: a newer version shows the update dialog
 * (without Cancel when update_switch is 3), whose button downloads the file's URL through
 * DownloadManager and offers to install it, or says the download failed; switch 1 or the current
 * version show none. A version newer than the one last run is reported to the server.
 */
@RunWith(AppRunner.DefaultPlugins.class)
@Config(shadows = RecordingWebView.class)
public class ApkUpdateUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private Path data;
    private final int port = Integer.getInteger("stub.port", 18080);
    /**
     * newest writes this URL into the version file, so the update downloads app-release.apk from
     * the server's data copy.
     */
    private final String apkUrl = "http://127.0.0.1:" + port + "/download/app-release.apk";

    @Before
    public void startServer() throws Exception {
        // Copied into a fresh temporary folder, so tests can rewrite sdkversion.json or delete
        // app-release.apk without touching stubs/data.
        data = tmp.newFolder("data").toPath();
        Path shipped = Paths.get("stubs/data");
        // Files.walk lists a folder before its contents, so each subfolder is copied as an empty
        // folder before the files inside it.
        try (Stream<Path> files = Files.walk(shipped)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, data.resolve(shipped.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Set before the server starts, so it serves this copy; the property is cleared after each
        // test.
        System.setProperty("stub.data", data.toString());
        server = StubServer.start(port);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("stub.data");
    }

    private void newest(int appVersion, String updateSwitch) throws Exception {
        // With app_version 126 the file is newer than the app's 125; update_switch is written as a
        // JSON string.
        String json = "{\"app_version\":" + appVersion + ",\"update_switch\":\"" + updateSwitch
                + "\",\"app_update_url\":\"" + apkUrl + "\",\"vstr\":\"1.2.6\"}";
        Files.write(data.resolve("sdkversion.json"), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void forcedUpdateAtStartDownloadsTheNewVersion() throws Exception {
        newest(126, "3");
        Host host = new Host(null).launch();
        int dialog = host.at(0, "dialog: Update");
        // Switch 3 gives a dialog with only the Update button and no Cancel.
        assertEquals("dialog: Update | A new version is available. | Update", host.lines.get(dialog));

        Application app = RuntimeEnvironment.getApplication();
        host.click("Update");
        // Waiting for the Downloading line means the request has been made before DownloadManager
        // is checked.
        host.at(dialog + 1, "dialog: Update | Downloading");
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // getDmID is the id of the download just enqueued, and it is used to look up that
        // request's URI.
        long id = FileDownloadManager.getInstance(app).getDmID();
        assertEquals(apkUrl, shadowOf(shadowOf(manager).getRequest(id)).getUri().toString());

        int done = host.at(dialog + 1, "dialog: Update | The download is complete.");
        assertEquals("dialog: Update | The download is complete. | Install", host.lines.get(done));
        host.click("Install");
        // The install intent carries a content URI from the app's file provider and the apk MIME
        // type.
        assertEquals("intent: android.intent.action.VIEW content://com.selradex.ydfr.game.SjUpdateProvider/updatesdkapk/"
                + "Download/sj_game_update.apk application/vnd.android.package-archive", host.lines.get(host.at(done, "intent: ")));

        // back from the installer, the plug-ins were started all the same: the page's login signs in
        host.call("init");
        host.call("login");
        host.at(done, "dialog: Sign in");

        // a download after the finished one reports too; an unknown download has no URI
        List<Integer> statuses = new ArrayList<>();
        // The new download must report statuses through its callback until STATUS_SUCCESSFUL; the
        // loop fails after 5 seconds.
        FileDownloadManager.getInstance(app).startDownload(apkUrl, "again", "", info -> statuses.add(info.getStatus()));
        for (long end = System.currentTimeMillis() + 5000; !statuses.contains(DownloadManager.STATUS_SUCCESSFUL); host.settle(50)) {
            assertTrue("no second download", System.currentTimeMillis() < end);
        }
        // 99 is an id that no download was given.
        assertNull(FileDownloadManager.getInstance(app).getDownloadUri(99));
    }

    @Test
    public void anUpdateFrom99To125IsReported() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // init gives ApkUpdateUtils the activity, the app id and the channel; the callback is not
        // used here.
        ApkUpdateUtils.getInstance().init(game, SJSDK.getInstance().getAppID() + "", SJSDK.getInstance().getPChannel(), isUpdate -> { });
        // Stored as the version last run, so the app's 125 counts as newer and is reported.
        SpUtils.getInstance(game).putString("sj_old_appver", "99");
        ApkUpdateUtils.getInstance().updateStatistics(SJSDK.getInstance().getSDKParams().getString(ApkUpdateUtils.KEY_UPDATE_LOG_URL));
        // Polls the server every 50 ms for up to 5 seconds until the report arrives.
        for (long end = System.currentTimeMillis() + 5000; server.received(PlatformApi.UPDATE_LOG_PATH).isEmpty(); Thread.sleep(50)) {
            assertTrue("no update report", System.currentTimeMillis() < end);
        }
        assertEquals("99", server.received(PlatformApi.UPDATE_LOG_PATH).get(0).get("last_version"));
        assertEquals("125", server.received(PlatformApi.UPDATE_LOG_PATH).get(0).get("app_version"));
    }

    @Test
    public void aFailedDownloadSaysSoAndClosesTheGame() throws Exception {
        newest(126, "3");
        // With the apk gone from the data copy, the download fails.
        Files.delete(data.resolve("app-release.apk"));
        Host host = new Host(null).launch();
        host.at(0, "dialog: Update");
        host.click("Update");
        int failed = host.at(0, "The game will close.");
        host.click("OK");
        // Pressing OK on the failure dialog ends the app.
        host.at(failed, "app ended");
    }

    @Test
    public void updateSwitchAndVersionDecideTheDialog() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(null);
        List<Boolean> updates = new ArrayList<>();
        ApkUpdateUtils.getInstance().init(game, SJSDK.getInstance().getAppID() + "", SJSDK.getInstance().getPChannel(), updates::add);
        String checkUrl = SJSDK.getInstance().getSDKParams().getString(ApkUpdateUtils.KEY_UPDATE_URL);

        newest(126, "1"); // updates off
        check(host, checkUrl, updates);
        newest(125, "2"); // the version this app is
        check(host, checkUrl, updates);
        // Neither case opens a dialog, and each one answers false.
        assertEquals("[false, false]", updates.toString());
        assertTrue(host.lines.toString(), !host.lines.toString().contains("dialog:"));

        newest(126, "2");
        check(host, checkUrl, updates);
        assertEquals(true, updates.get(2));
        // Switch 2 with a newer version keeps Cancel next to Update.
        assertEquals("dialog: Update | A new version is available. | Cancel | Update", host.lines.get(host.at(0, "dialog: ")));
    }

    /**
     * Waits until the callback adds one more answer, for up to 5 seconds. It then settles another
     * 100 ms, so any dialog that answer opens is logged before the caller checks.
     */
    private static void check(Host host, String checkUrl, List<Boolean> updates) {
        int before = updates.size();
        ApkUpdateUtils.getInstance().checkUpdate(checkUrl);
        for (long end = System.currentTimeMillis() + 5000; updates.size() == before; host.settle(50)) {
            assertTrue("no update answer", System.currentTimeMillis() < end);
        }
        host.settle(100);
    }
}
