/*
 * Sets up a JZ video player from the extras and loads the preview picture into its thumbnail. The
 * page's back button and the system back key go through the player first. Playback is released
 * whenever the page pauses.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * Plays one campus-space video: "VIDEOURL" is the video, "TITLE" its title and "IMAGEURL" the
 * picture shown before it starts.
 */
public class PlayCampusVideoActivity extends BaseActivity {
    private JZVideoPlayerStandard mVideoplayer;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_play_campus_video);
    }

    @Override
    protected void initView() {
        mVideoplayer = (JZVideoPlayerStandard) findViewById(R.id.jz_play_campus_video);
    }

    @Override
    protected void initData() {
        // SCREEN_WINDOW_NORMAL starts the player inside the layout rather than full screen.
        mVideoplayer.setUp(getIntent().getStringExtra("VIDEOURL"), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL,
                getIntent().getStringExtra("TITLE"));
        Glide.with(this).load(getIntent().getStringExtra("IMAGEURL")).into(mVideoplayer.thumbImageView);
    }

    @Override
    protected void setListener() {
        // The player's back button is made visible here and wired to close the page.
        mVideoplayer.backButton.setVisibility(View.VISIBLE);
        mVideoplayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player itself handled the key, in which case the page
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all videos stops playback once the page leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
