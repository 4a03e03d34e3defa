/*
 * Resolves app-specific directories, preferring external storage and falling back to internal
 * storage when external storage is unavailable. Each directory is created if missing.
 */
package cn.lanlelin.quicklibrary.util.rapid;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.utils.LibKit;

import java.io.File;

/**
 * 存储目录（应用专属目录，无需存储权限）
 */
public class SDCardUtils {

    private SDCardUtils() {
    }

    /**
     * UniversalImageLoader 磁盘缓存目录
     */
    public static File getUniversalImageloaderFile() {
        Context context = LibKit.getContext();
        // getExternalCacheDir is null when shared storage is not mounted, and the internal cache
        // directory is used instead.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, "imageloader");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 应用专属目录下的 dirName 目录路径，不存在时创建
     */
    public static String getAppSpecifiedPath(Context context, String dirName) {
        // getExternalFilesDir returns null when external storage is unavailable. The fallback is a
        // subdirectory of internal files with the same name.
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null) {
            dir = new File(context.getFilesDir(), dirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
