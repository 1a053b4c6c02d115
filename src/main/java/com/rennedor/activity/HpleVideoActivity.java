package com.rennedor.activity;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays the video in the "videoPath" extra, such as file:///android_asset/help_video.mp4.
 */
public class HpleVideoActivity extends SimpleDiyActivity {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * The media player cannot open an android_asset address, so such an asset is copied to the
     * cache folder and played from there.
     */
    @Override
    protected String getVideoAddress() {
        String videoPath = getIntent().getStringExtra("videoPath");
        if (videoPath == null || !videoPath.startsWith(ASSET_PREFIX)) {
            return videoPath;
        }
        File file = new File(getCacheDir(), Uri.parse(videoPath).getLastPathSegment());
        try (InputStream in = getAssets().open(videoPath.substring(ASSET_PREFIX.length()));
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.e("HpleVideoActivity", "copy " + videoPath, e);
        }
        return file.getPath();
    }
}
