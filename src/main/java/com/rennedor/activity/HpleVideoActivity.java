package com.rennedor.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jes.jeshome.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays the video in the "videoPath" extra, such as file:///android_asset/help_video.mp4.
 */
public class HpleVideoActivity extends Activity {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        String videoPath = getIntent().getStringExtra("videoPath");
        if (videoPath != null) {
            videoView.setVideoPath(toPlayablePath(videoPath));
            videoView.start();
        }
    }

    /**
     * The media player cannot open an android_asset address, so such an asset is copied to the
     * cache folder and played from there.
     */
    private String toPlayablePath(String videoPath) {
        if (!videoPath.startsWith(ASSET_PREFIX)) {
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
