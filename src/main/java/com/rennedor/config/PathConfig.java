package com.rennedor.config;

import android.os.Environment;

public class PathConfig {

    /**
     * The folder on external storage where the app keeps its own files.
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/WifiCamera";
    }
}
