/*
 * Drives the offline-pack screen from the Me tab through one full cycle. It waits for the pack
 * size, taps Download, accepts the mobile-data warning, then polls until the unpacked lounge file
 * exists. It then checks the zip, the downloaded-state layout and the server's request log, and
 * reads Warsaw's lounges through CacheStore. Finally it deletes the pack through the Edit state
 * button, after which the files, the layout and the cached lounge are all gone. Each step waits on
 * a visible or on-disk result with pumpUntil before asserting, because download, unpacking and
 * deletion finish asynchronously.
 */
package com.lantavo.en.visaeurope.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.ProfileSteps;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.StandIns;
import com.lantavo.en.visaeurope.config.StorageDirs;
import com.lantavo.en.visaeurope.engine.CacheStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The offline travel pack: downloaded (after the no-Wi-Fi warning), unpacked, read offline, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProfileOfflinePackTest {
    @Rule
    public final StandIns app = new StandIns();

    @Test
    public void thePackIsDownloadedUnpackedReadByTheDetailsAndDeleted() {
        StandIns.passIntegrityCheck();
        ProfileSteps.openMeTab();
        Activity screen = ProfileSteps.open("Offline download");
        // Waits until the size view shows an "M", the sign that the pack details have loaded,
        // before Download is tapped.
        StandIns.pumpUntil("the pack's size", () -> StandIns.findText(screen.findViewById(R.id.tv_offline_lounge_size), "M") != null);

        StandIns.tap("Download");
        // On mobile data the app warns first.
        StandIns.pumpUntil("the no-Wi-Fi warning", () -> StandIns.findText("Wi-Fi") != null);
        StandIns.tap("OK");
        // Both paths are built from StorageDirs.OFFLINE_DIR with the en_US pack name, so they
        // match the zip and the folder it unpacks into.
        File zip = new File(StorageDirs.OFFLINE_DIR + "en_US.zip");
        File lounges = new File(StorageDirs.OFFLINE_DIR + "en_US/lounge_104_en_US.json");
        // Waits for the unpacked JSON file rather than the zip, so the assertions below run after
        // extraction as well as download.
        StandIns.pumpUntil("the pack on the device", lounges::isFile);
        assertTrue(zip.length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_already_download).getVisibility());
        assertNotNull(StandIns.findText("Last downloaded"));
        assertNotNull(StandIns.server().lastRequest("files/offline/en_US.zip"));

        // With nothing cached, the lounges of Warsaw come from the pack.
        assertEquals("Chopin Amber Lounge", JSON.parseObject(CacheStore.getLounge("104")).getJSONArray("list").getJSONObject(0).getString("name"));

        StandIns.tap("Edit");
        // Edit switches the screen into its editing state; the state button then asks before
        // deleting anything.
        screen.findViewById(R.id.btn_offline_state).performClick();
        StandIns.pumpUntil("the delete question", () -> StandIns.findText("Do you want to delete this offline pack?") != null);
        StandIns.tap("OK");
        // Only the zip is polled; the unpacked folder, the layout and the cache are checked once
        // it is gone.
        StandIns.pumpUntil("the pack gone", () -> !zip.exists());
        assertFalse(new File(StorageDirs.OFFLINE_DIR + "en_US").exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_not_download).getVisibility());
        // With the pack deleted and nothing cached, lounge 104 now reads as null instead of coming
        // from the pack.
        assertNull(CacheStore.getLounge("104"));
    }
}
