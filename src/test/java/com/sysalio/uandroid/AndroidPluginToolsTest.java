/*
 * Launches the game through Play.Game with a listener that does nothing, then runs
 * AndroidPluginTools' asset, OBB and storage helpers on Robolectric's file system. The test checks
 * three things: an asset's bytes against the copy in src/main/assets, the expected OBB file name
 * and its found/not-found check, and that the SD card reports as present and mounted with sizes
 * that make sense.
 */
package com.sysalio.uandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import start.Play;

@RunWith(RobolectricTestRunner.class)
public class AndroidPluginToolsTest {

    @Test
    public void assetsObbAndStorageThroughThePlayer() throws Exception {
        // The tools are called only after launch, which gives them the running game to read from.
        new Play.Game(line -> { }).launch();
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/ys_gm_environment_1.json")),
                AndroidPluginTools.LoadSteamingAssetFile("ys_gm_environment_1.json"));
        assertTrue(Arrays.asList(AndroidPluginTools.getFilesFromDir("")).contains("ys_gm_environment_1.json"));

        // The expected name follows the main.<version>.<package>.obb pattern.
        String obb = AndroidPluginTools.getObbFileName();
        assertEquals("main.1.com.talrelia.game.obb", obb);
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.talrelia.game");
        // The directory is passed with a trailing slash; the check is false until the OBB file
        // exists inside it.
        assertFalse(AndroidPluginTools.checkObbUnpacked(dir + "/"));
        // Creates the directory and an empty file with that name; the check then succeeds, so only
        // the file's presence is tested, not its contents.
        assertTrue(dir.mkdirs() && new File(dir, obb).createNewFile());
        assertTrue(AndroidPluginTools.checkObbUnpacked(dir + "/"));

        assertTrue(AndroidPluginTools.ExistSDCard() && AndroidPluginTools.IsObbMounted());
        assertTrue(AndroidPluginTools.getSDFreeSize() > 0);
        // Total size must be at least the free size, and free size must be positive.
        assertTrue(AndroidPluginTools.getSDAllSize() >= AndroidPluginTools.getSDFreeSize());
    }
}
