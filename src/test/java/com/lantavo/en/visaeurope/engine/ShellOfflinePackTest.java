/*
 * Tests the offline pack. A start on Wi-Fi downloads and unpacks the pack for the language, and
 * Home shows the pack's rows when the server fails. A failed download records no checksum, and
 * DownloadManager resumes a partial file with a Range request. The Before method puts the device
 * on Wi-Fi with mounted storage before each test.
 */
package com.lantavo.en.visaeurope.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.activity.LoadingActivity;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.config.StorageDirs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.net.callback.DownloadObserver;
import app.net.download.DownloadManager;
import dalvitra.lantavo.com.mvpmodel.entity.DownloadEntity;
import com.alibaba.fastjson.JSON;
import server.Req;

/** The offline pack: fetched at start on Wi-Fi, unpacked, read when the server can't answer; downloads resume. */
@RunWith(RobolectricTestRunner.class)
public class ShellOfflinePackTest {
    @Rule
    public final StandIns app = new StandIns();

    /** The device is on Wi-Fi, with its storage mounted. */
    @Before
    public void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network through the ConnectivityManager shadow.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds LoadingActivity with the package's launch intent, as a start from the launcher would.
     */
    private static void start() {
        Application context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
    }

    @Test
    public void aStartOnWifiUnpacksTheOfflinePackThatHomeFallsBackTo() {
        StandIns.logIn("anna", "Warsaw#2024");
        start();
        File home = new File(StorageDirs.offlineDir + "en_US/product_v2_101_en_US.json");
        // The pack is unpacked in the background, so the test waits for this file to appear.
        StandIns.pumpUntil("the unpacked pack", home::exists);
        // Drains the calls still running after the unpack, so start-up has finished before Home is
        // built.
        StandIns.pumpWhileCalled();

        // The member is at Heathrow, and the server is slow to fail on Home's requests now.
        AirportEntity heathrow = new AirportEntity();
        heathrow.setId(101);
        heathrow.setName("London Heathrow Airport");
        // With Heathrow saved as the nearby airport, Home asks for airport 101.
        NearbyAirportCache.saveNearbyAirport(heathrow);
        // Both of Home's requests now wait one second before failing, so the pack's content has to
        // appear while they are still pending.
        for (String path : new String[]{ApiUrls.HOME_INDEX, ApiUrls.BOOT_UP}) {
            StandIns.server().route(path, r -> {
                Thread.sleep(1000);
                return Req.fail("unavailable");
            });
        }
        StandIns.passIntegrityCheck();
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIns.pumpUntil("Heathrow's home from the pack", () -> StandIns.findText("Skyline Lounge") != null);
        // Home still asks the server, with the saved airport's id.
        assertEquals("101", StandIns.server().lastRequest(ApiUrls.HOME_INDEX).get("airportId"));
        // The slow failures arrive, and Home keeps the pack's rows.
        StandIns.pump(2500);
        // After 2.5 s both failures have arrived, and the pack's row is still shown.
        assertNotNull(StandIns.findText("Skyline Lounge"));
    }

    @Test
    public void aFailedDownloadIsNotTakenForTheCurrentPack() {
        // The handler returns null for every file under files/offline/, so the pack download
        // fails.
        StandIns.server().files("files/offline/", (name, r) -> null);
        start();
        StandIns.pumpUntil("the pack download", () -> StandIns.server().lastRequest("files/offline/en_US.zip") != null);
        StandIns.pumpWhileCalled();

        // A checksum is never recorded for the failed download.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("offline", 0).getString("md5", ""));
    }

    @Test
    public void aPartialDownloadResumesFromItsByte() throws Exception {
        // Asks the pack list for English and takes the first entry's path.
        String url = JSON.parseObject(new String(get(ApiUrls.BASE_URL + ApiUrls.OFFLINE_PACK_LIST + "?lang=en_US"), "UTF-8"))
                .getJSONArray("list").getJSONObject(0).getString("path");
        // The whole pack, kept to compare against the resumed file.
        byte[] pack = get(url);
        StorageDirs.createDirectories();
        File zip = new File(StorageDirs.offlineDir, "en_US.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            // Only the first 1000 bytes go to disk, leaving a partial file where DownloadManager
            // will write.
            out.write(pack, 0, 1000);
        }
        DownloadEntity entity = new DownloadEntity();
        entity.file = zip;
        entity.download_url = url;
        // autoResume lets DownloadManager continue from the partial file instead of starting over.
        entity.autoResume = true;
        // A one-element array lets the anonymous observer set a flag that the test can read.
        boolean[] finished = new boolean[1];
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).start(ApiClientFactory.createDefaultRetrofit(), entity,
                new DownloadObserver(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onDownloaded(DownloadEntity entity) {
                        finished[0] = true;
                    }
                });

        StandIns.pumpUntil("the finished download", () -> finished[0]);
        // The Range header asks from byte 1000 onward, the partial file's length. The URL is cut
        // just after the slash before "files/" to give the path that lastRequest is keyed by.
        assertEquals("bytes=1000-", StandIns.server().lastRequest(url.substring(url.indexOf("/files/") + 1)).headers.get("Range"));
        // The file now equals the whole pack, so the resumed bytes were appended after the first
        // 1000.
        assertArrayEquals(pack, Files.readAllBytes(zip.toPath()));
    }

    /**
     * Fetches the bytes at a URL directly, outside the app.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
