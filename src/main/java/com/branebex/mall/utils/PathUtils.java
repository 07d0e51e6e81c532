/*
 * Picks cache directories from the app instance for temporary and saved files, preferring external
 * cache and falling back to internal cache.
 */
package com.branebex.mall.utils;

import android.os.Environment;

import com.branebex.mall.MallApp;

import java.io.File;

public class PathUtils {

    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static File getAvailableCacheDir() {
        File folder = null;
        if (isExternalStorageWritable()) {
            folder = MallApp.getInstance().getExternalCacheDir();
        } else {
            folder = MallApp.getInstance().getCacheDir();
        }
        return folder;
    }

    /**
     * Falls back when getExternalCacheDir returns null rather than on storage state, and always
     * names the same file.
     */
    public static String getUUIDSavePath() {
        File dir = MallApp.getInstance().getExternalCacheDir();
        if (dir == null) {
            dir = MallApp.getInstance().getCacheDir();
        }
        File file = new File(dir, "kr121.txt");
        return file.getAbsolutePath();
    }

    public static String getAvatarCropPath() {
        // The millisecond timestamp gives each call a new name unless two calls share a
        // millisecond.
        String tempName = "avatar_compress" + System.currentTimeMillis() + ".jpg";
        File saveFile = new File(getAvailableCacheDir(), tempName);
        return saveFile.getAbsolutePath();
    }
}
