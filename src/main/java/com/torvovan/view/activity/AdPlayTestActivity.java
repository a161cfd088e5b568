/*
 * Test screen that plays ad.mp4 from the ad storage directory in a VideoView with playback
 * controls and keeps it repeating.
 */
package com.torvovan.view.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torvovan.R;
import com.torvovan.manager.StoragePaths;

public class AdPlayTestActivity extends BaseActivity {
    private VideoView videoView;
    @Override
    protected void prepareData() {
        setContentView(R.layout.activity_ad_play_test);
        // videoView is assigned only here, so setupListeners depends on prepareData having run
        // first.
        videoView = (VideoView) findViewById(R.id.ad_play_test_vv);
    }

    @Override
    protected void setupListeners() {
        videoView.setVideoURI(Uri.parse(StoragePaths.adDir+"ad.mp4"));
        videoView.setMediaController(new MediaController(this));
        videoView.start();
        // Once the video is prepared, the player starts and is set to loop. The completion
        // listener below also restarts the view if playback ends.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onRelease() {

    }
}
