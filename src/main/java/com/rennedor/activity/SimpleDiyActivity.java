package com.rennedor.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jes.jeshome.R;

/**
 * Plays the video at the address in the "url" extra; with none it shows the empty player.
 */
public class SimpleDiyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        String address = getVideoAddress();
        if (address != null) {
            videoView.setVideoURI(Uri.parse(address));
            videoView.start();
        }
    }

    /**
     * The address to play, or null for none.
     */
    protected String getVideoAddress() {
        return getIntent().getStringExtra("url");
    }
}
