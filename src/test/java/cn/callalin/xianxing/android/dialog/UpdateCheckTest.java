/*
 * Runs the update check and the data package download against a LoopbackServer that the app
 * reaches as its HTTP proxy, so URLs on updates.example hit served answers. An update answer is
 * plain text: a dotted version line, a title, a line, a download URL, a site URL and notes.
 * DataLoader parses it into a DialogInfo, keeps settings on its singleton and then either shows a
 * notice or downloads a zip whose desc.txt maps keys to data file names. setUp clears that
 * singleton and its static downloading flag before each test, and tearDown stops the server and
 * clears the proxy properties so later tests reach no stale port. Background work is awaited with
 * LoopbackServer.waitUntil, which pumps the main looper while waiting.
 */
package cn.callalin.xianxing.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.callalin.xianxing.android.AppTestRunner;
import cn.callalin.xianxing.android.DriveActivity;
import cn.callalin.xianxing.android.LoopbackServer;
import cn.callalin.xianxing.android.MoreActivity;
import cn.callalin.xianxing.android.util.DataUtils;
import cn.callalin.xianxing.android.util.MiscUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class UpdateCheckTest {
    /**
     * A version line ending .0.1 is not forced and sets a one-day interval, and its download URL
     * is a zip served as /package.zip, so the start-up check treats it as a data package, not an
     * app.
     */
    private static final String PACKAGE_RELEASE = "1.0.0.1.0.1\n数据更新\n1\nhttp://updates.example/package.zip\nNULL\n更新了数据\n";
    private LoopbackServer server;
    private DataLoader loader;

    /**
     * Runs before each test; the server is created last because its constructor waits for app
     * threads left by earlier tests to finish.
     */
    @Before
    public void setUp() throws Exception {
        // The loader is a process-wide singleton: each test starts from its own preferences.
        Field instance = DataLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the private static instance field so getInstance builds a fresh loader with fresh
        // settings.
        instance.set(null, null);
        DataLoader.downloading = false;
        loader = DataLoader.getInstance();
        server = new LoopbackServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds an in-memory zip from alternating entry names and UTF-8 texts; an odd count of
     * arguments throws ArrayIndexOutOfBoundsException on the missing text.
     */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * A dialog that was dismissed still counts as latest, so only one that is showing is returned,
     * and null stands for "nothing on screen".
     */
    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void startUpCheckShowsTheNoticeOfANewerVersion() throws Exception {
        server.answer("/update.ashx", "1.1.0.0.0.1\n新版本\n1\nhttp://updates.example/app.apk\nhttp://app.example\n修复问题\n");
        DriveActivity main = Robolectric.buildActivity(DriveActivity.class).setup().get();
        LoopbackServer.waitUntil(() -> showingDialog() != null);

        // The request was sent to the host written in the app, so the proxy kept the original URL.
        assertEquals("updates.example", server.requests.get(0).getHost());
        assertEquals("1.0.0.0", server.param(0, "ver"));
        AlertDialog notice = (AlertDialog) showingDialog();
        assertEquals("新版本", shadowOf(notice).getTitle().toString());
        assertEquals("修复问题\n", shadowOf(notice).getMessage().toString());
        // An optional update keeps its negative button; compare the forced dialog below, where it
        // is GONE.
        assertEquals(View.VISIBLE, notice.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive click posts its work to the main looper, and idling lets it start the view
        // intent for the download URL.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://updates.example/app.apk", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void startUpCheckDownloadsAndRecordsANewerDataPackage() throws Exception {
        server.answer("/update.ashx", PACKAGE_RELEASE);
        server.answer("/package.zip", zip("desc.txt", "DRIVER_SITE_DAT=driver_site.dat\n", "driver_site.dat", "交管局"));
        Robolectric.buildActivity(DriveActivity.class).setup();
        // Waits for both the recorded package descriptor and the end of the download, since the
        // descriptor may be set before the flag clears.
        LoopbackServer.waitUntil(() -> !MiscUtils.isBlank(loader.settings.updateConfigFile) && !DataLoader.downloading);

        assertEquals("交管局", read(DataUtils.findExistingFile("driver_site.dat")));
        // The recorded descriptor file lists the data file the package brought.
        assertTrue(read(DataUtils.findExistingFile(loader.settings.updateConfigFile)).contains("driver_site.dat"));
        // The loader's version name now comes from the package, 1.0.0.1.
        assertEquals("1.0.0.1", loader.getVersionName());
        // A data package is installed silently, without a notice.
        assertNull(showingDialog());
    }

    @Test
    public void emptyAnswerToTheMenuCheckShowsNothing() throws Exception {
        server.answer("/update.ashx", "");
        DriveActivity main = Robolectric.buildActivity(DriveActivity.class).setup().get();
        // lastUpdateTime starts at -1 in a fresh loader and is set after each check, even an empty
        // one.
        LoopbackServer.waitUntil(() -> loader.settings.lastUpdateTime != -1);
        long firstCheck = loader.settings.lastUpdateTime;
        // The pause makes the next check's millisecond timestamp differ, so the wait below can see
        // it change.
        Thread.sleep(5);

        // Menu item 2 starts a manual check, which also ignores the interval since it sends a
        // second request at once.
        shadowOf(main).clickMenuItem(2);
        LoopbackServer.waitUntil(() -> loader.settings.lastUpdateTime != firstCheck);
        assertEquals(2, server.requests.size());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void parseUpdateInfoReadsTheVersionLineAndTheNotes() {
        // From 2.8.0.318.1.10, the first four fields give the version name and build number 318,
        // the fifth field 1 forces the update and the sixth sets a ten-day interval; every notes
        // line gets a trailing newline.
        DialogInfo info = loader.parseUpdateInfo("2.8.0.318.1.10\n标题\n1\nhttp://d.example/a.apk\nhttp://site.example\n第一行\n第二行");
        assertEquals("2.8.0.318", info.versionName);
        assertEquals(318, info.buildNumber);
        assertTrue(info.forceUpdate);
        assertEquals(10, loader.settings.dayInterval);
        // Parsing also writes into the loader's settings, not only into the returned info.
        assertEquals(2, loader.settings.forceUpdateType);
        assertEquals("标题", info.title);
        assertEquals("http://d.example/a.apk", info.downloadUrl);
        assertEquals("http://site.example", info.siteUrl);
        assertEquals("第一行\n第二行\n", info.message);

        info = loader.parseUpdateInfo(PACKAGE_RELEASE);
        assertFalse(info.forceUpdate);
        assertFalse(loader.settings.forceUpdate);
        assertEquals(1, loader.settings.dayInterval);
        // An answer with no notes lines, or an empty one, parses to null.
        assertNull(loader.parseUpdateInfo("1.0.0.1.0.1\n标题\n1\nhttp://d.example\nNULL"));
        assertNull(loader.parseUpdateInfo(""));
    }

    @Test
    public void dialogInfoComparesWithTheStoredVersionAndTheOKFlag() {
        // The stored version is the reference the DialogInfo version fields are compared with.
        loader.settings.storedVersion = "1.2.9.4";
        DialogInfo info = new DialogInfo();
        info.majorVersion = 1;
        info.minorVersion = 3;
        // Minor 3 above the stored 2 is enough for needsUpdate, whatever the later fields.
        assertTrue(info.needsUpdate());
        info.minorVersion = 2;
        info.patchVersion = 9;
        info.buildNumber = 5;
        assertFalse(info.needsUpdate());
        // With 1.2.9 equal, build 5 above the stored 4 counts as a build update.
        assertTrue(info.isBuildUpdateAvailable());
        assertFalse(info.isForcedBuildUpdate());
        // With this flag value the same newer build turns from an available update into a forced
        // one.
        info.updateFlag = "0k";
        assertFalse(info.isBuildUpdateAvailable());
        assertTrue(info.isForcedBuildUpdate());
        info.buildNumber = 4;
        // A build equal to the stored one is not forced, even with the flag.
        assertFalse(info.isForcedBuildUpdate());
    }

    @Test
    public void checkUpdateWaitsForItsIntervalUnlessAnUpdateIsForced() throws Exception {
        server.answer("/update.ashx", "");
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper());
        loader.settings.dayInterval = 1;
        // The last check was just now, so a one-day interval must stop the request.
        loader.settings.lastUpdateTime = System.currentTimeMillis();
        loader.checkUpdate(activity, handler);
        // A fixed sleep, since there is no event to wait for when nothing should be sent.
        Thread.sleep(300);
        assertTrue(server.requests.isEmpty());
        // 2 * 86400000 ms is two days, past the one-day interval.
        loader.settings.lastUpdateTime = System.currentTimeMillis() - 2 * 86400000L;
        loader.checkUpdate(activity, handler);
        LoopbackServer.waitUntil(() -> server.requests.size() == 1);

        loader.settings.forceUpdate = true;
        loader.settings.forceUpdateType = 2;
        loader.settings.forceTitle = "必须更新";
        // A pending forced update shows its dialog straight from the saved settings; the request
        // count stays at 1 below, so no request is sent.
        loader.checkUpdate(activity, handler);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog forced = (AlertDialog) showingDialog();
        assertEquals("必须更新", shadowOf(forced).getTitle().toString());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.dismiss();

        // Once a newer version is installed, the forced update is over.
        loader.settings.versionCode = 0;
        loader.checkUpdate(activity, handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loader.settings.forceUpdate);
        assertNull(showingDialog());
        assertEquals(1, server.requests.size());
    }

    @Test
    public void packageEntryOutsideTheCacheFolderIsRefused() throws Exception {
        // Mounting external storage puts the cache folder there, where the extraction is tried.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.answer("/bad.zip", zip("desc.txt", "X=../evil.dat\n", "../evil.dat", "evil"));
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Downloads directly with the activity and handler, so the failure is reported as a toast
        // on the main looper.
        DataLoader.downloadPackage(loader, activity, new Handler(Looper.getMainLooper()), true, null, "http://updates.example/bad.zip");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("下载更新失败:数据包中包含非法的文件名：../evil.dat", ShadowToast.getTextOfLatestToast());
        // The failed package leaves no descriptor recorded.
        assertEquals("", loader.settings.updateConfigFile);
        File outside = new File(DataUtils.getCacheFile("desc").getParentFile().getParentFile(), "evil.dat");
        // File.length is 0 for a file that does not exist, so this shows nothing was written
        // beside the cache folder's parent.
        assertEquals(0, outside.length());
    }

    @Test
    public void aNewPackageDeletesTheOldPackagesFiles() throws Exception {
        server.answer("/a.zip", zip("desc.txt", "A=a.dat\n", "a.dat", "A"));
        server.answer("/b.zip", zip("desc.txt", "B=b.dat\n", "b.dat", "B"));
        // With no activity or handler the download finishes before the call returns, so the
        // results are checked right away.
        DataLoader.downloadPackage(loader, null, null, false, null, "http://updates.example/a.zip");
        // The descriptor name of the first package is kept to check that the second package
        // removes it.
        String oldDesc = loader.settings.updateConfigFile;
        assertEquals("A", read(DataUtils.findExistingFile("a.dat")));

        DataLoader.downloadPackage(loader, null, null, false, null, "http://updates.example/b.zip");
        assertNull(DataUtils.findExistingFile("a.dat"));
        assertNull(DataUtils.findExistingFile(oldDesc));
        assertEquals("B", read(DataUtils.findExistingFile("b.dat")));
    }
}
