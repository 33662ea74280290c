/*
 * Chooses a directory for cached files and the log file: a folder on external storage when it is
 * mounted, otherwise the internal cache directory. The static path is decided once, when the class
 * loads. Each instance checks the storage state again and creates its directory if it is missing.
 * Cache files are named after the hash code of their URL.
 */
package com.ge.gianteagle.imageloader;

import android.content.Context;
import android.os.Environment;

import com.ge.gianteagle.GEApplication;

import java.io.File;

public class FileCache {

    private File cacheDir;
    /**
     * Set once in the static block, so it does not follow later changes in the storage mount
     * state.
     */
    private static String cacheDirPath;

    static {
        String fileSystemAccessState = Environment.getExternalStorageState();
        if (fileSystemAccessState.equals(Environment.MEDIA_MOUNTED)) {
            // SD Card
            cacheDirPath = Environment.getExternalStorageDirectory() + "/GroceryApp";
        } else {
            // Internal cache
            cacheDirPath = GEApplication.getInstance().getCacheDir().getPath();
        }
    }

    public FileCache(Context context) {
        // If we have a functioning SD card
        String fileSystemAccessState = Environment.getExternalStorageState();

        // If storage was mounted at class load but not now, this instance uses the context cache
        // directory, while getCacheDirPath still returns the external path.
        if (fileSystemAccessState.equals(Environment.MEDIA_MOUNTED)) {
            // Find the dir to save cached images
            cacheDir = new File(cacheDirPath, "");
        } else {
            // Save data to internal memory
            cacheDir = context.getCacheDir();
        }

        if (!cacheDir.exists()) {
            // The result of mkdirs is ignored, so the constructor does not report a directory that
            // could not be created.
            cacheDir.mkdirs();
        }
    }

    public static String getCacheDirPath() {
        return cacheDirPath;
    }

    public File getLogFile() {
        return new File(cacheDir, "GElog.txt");
    }

    public File getCacheFile(String url) {
        // String.hashCode can be negative (giving names such as "-42"), and two URLs with the same
        // hash share one file.
        String metadataFileName = String.valueOf(url.hashCode());

        return new File(cacheDir, metadataFileName);
    }

    public void clearCache() {
        // list all files inside cache directory
        File[] files = cacheDir.listFiles();
        // listFiles returns null when the directory is missing or cannot be read, and then there
        // is nothing to delete.
        if (files == null) {
            return;
        }
        // delete all cache files
        for (File f : files) {
            // Only direct children are removed. File.delete fails on a non-empty subdirectory, and
            // the result is ignored.
            f.delete();
        }
    }
}
