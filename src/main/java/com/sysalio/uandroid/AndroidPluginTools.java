/*
 * Static helpers for a Unity player that read bundled assets through UnityPlayer.currentActivity,
 * report storage sizes in whole megabytes, and locate APK expansion files. Expansion file names
 * follow the pattern main.<versionCode>.<packageName>.obb, built by getObbFileName and again
 * inside getAPKExpansionFiles. Failures are logged or printed and turned into null, an empty
 * string, an empty array or false instead of being thrown. The public static fields are shared
 * state, and only _upzipProcess is read here.
 */
package com.sysalio.uandroid;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

class AndroidPluginTools {
    public static String _outputPath;
    public static String _obbName;
    public static int _upzipProcess;
    private static final String EXP_PATH = "/Android/obb/";

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. If an IOException occurs, the
     * error is logged and the bytes read before it are returned, so a partial array is possible.
     */
    private static byte[] ReadBytes(InputStream is) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.close();
            is.close();
        } catch (IOException e) {
            Log.v("unity", e.getMessage());
        }

        return outputStream.toByteArray();
    }

    /**
     * Returns null when the asset cannot be opened; otherwise it returns the asset's full contents
     * from ReadBytes.
     */
    public static byte[] LoadSteamingAssetFile(String fileName) {
        InputStream is = null;
        try {
            is = UnityPlayer.currentActivity.getAssets().open(fileName);
        } catch (IOException e) {
            Log.v("unity", fileName + " fail!\n" + e.getMessage());
            return null;
        }
        byte[] bytes = ReadBytes(is);
        return bytes;
    }

    /**
     * Reports whatever is held in the public static _upzipProcess field; nothing here updates it.
     */
    public static int GetObbUnzipProgress() {
        return _upzipProcess;
    }

    /**
     * The path is joined to the file name with no separator, so it must end with one: "/data/x/"
     * plus "main.12.com.example.game.obb". If getObbFileName fails and returns "", this checks
     * whether the path itself exists.
     */
    public static boolean checkObbUnpacked(String path) {
        String configName = getObbFileName();
        File file = new File(path + configName);
        if (!file.exists()) {
            return false;
        }

        return true;
    }

    /**
     * @return : 是否存在SD卡
     */
    public static boolean ExistSDCard() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Same test as ExistSDCard: true only when external storage is in the MEDIA_MOUNTED state.
     */
    public static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static long getSDFreeSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = 0;
        long availableBlocks = 0;
        // From JELLY_BEAN_MR2 on, the long getters are used; older devices use the int ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }
        // Bytes are divided by 1024 twice, truncating to whole megabytes: 1,000,000 blocks of 4096
        // bytes is 4,096,000,000 bytes, which gives 3906.
        long availSize = (availableBlocks * blockSize) / 1024 / 1024;
        return availSize;
    }

    public static long getSDAllSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = 0;
        long blockCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }
        long allSize = (blockCount * blockSize) / 1024 / 1024;
        return allSize;
    }

    public static long getTotolRomSpace() {
        File dataFile = Environment.getDataDirectory();
        StatFs statFs = new StatFs(dataFile.getPath());
        // Uses the int getters with no version check; totalBlocks is a long, so the product is
        // computed in long arithmetic.
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        long totalSize = totalBlocks * blockSize / 1024 / 1024;   //单位为MB
        Log.v("unity", "+ totalSize + M");
        return totalSize;
    }

    public static String[] getFilesFromDir(String dir) {
        String[] files = null;
        try {
            AssetManager assetMgr = UnityPlayer.currentActivity.getAssets();
            // Returns null if listing fails, and an array of names relative to dir otherwise.
            files = assetMgr.list(dir);
        } catch (IOException e) {
            Log.v("unity", e.toString());
        }

        return files;
    }

    public static String getObbFileName() {
        String obbFileName = "";
        try {
            PackageManager manager = UnityPlayer.currentActivity.getPackageManager();
            String packageName = UnityPlayer.currentActivity.getPackageName();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            int version = info.versionCode;

            // For versionCode 12 and package com.example.game this gives
            // "main.12.com.example.game.obb". Any exception leaves the name as "".
            obbFileName = "main." + version + "." + packageName + ".obb";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obbFileName;
    }

    /**
     * Looks only for the main file in <external storage>/Android/obb/<package>/ and returns an
     * array of zero or one path. The array is empty when storage is not mounted, the folder or
     * file is missing, versionCode is not positive, or an exception occurs.
     */
    public static String[] getAPKExpansionFiles() {
        String packageName = UnityPlayer.currentActivity.getPackageName();
        Vector<String> vector = new Vector<String>();
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File root = Environment.getExternalStorageDirectory();
                File expPath = new File(root.toString() + EXP_PATH
                        + packageName);

                PackageInfo packageInfo = UnityPlayer.currentActivity.getPackageManager()
                        .getPackageInfo(packageName, 0);

                if (expPath.exists()) {
                    if (packageInfo.versionCode > 0) {
                        String strMainPath = expPath + File.separator
                                + "main." + packageInfo.versionCode
                                + "." + packageName + ".obb";
                        if (new File(strMainPath).isFile()) {
                            vector.add(strMainPath);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] ret = new String[vector.size()];
        vector.toArray(ret);

        return ret;
    }

    /**
     * Returns the external storage mount state, so it is true exactly when externalMemoryAvailable
     * is.
     */
    public static boolean IsObbMounted() {
        boolean ret = false;
        String strObb = Environment.getExternalStorageState();
        if (strObb.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return ret;
    }
}
