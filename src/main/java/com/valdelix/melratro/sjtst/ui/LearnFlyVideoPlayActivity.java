/*
 * Full-screen activity that plays a video bundled as a raw resource in a VideoView with media
 * controls, and closes itself from a back button. onCreate sets the layout and binds views before
 * initView uses playVv.
 */
package com.valdelix.melratro.sjtst.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.melratro.sjtst.R;

public class LearnFlyVideoPlayActivity extends BaseActivity {
    @BindView(R.id.play_vv)
    VideoView playVv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_learn_fly_video_play);
        ButterKnife.bind(this);
        initView();
        // back_btn is looked up directly rather than bound, and tapping it finishes the activity.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   LearnFlyVideoPlayActivity.this.finish();
            }
        }) ;
    }

    /**
     * Builds an android.resource URI from the package name and the raw resource id, attaches a
     * MediaController anchored to the video view, and starts playback at once.
     */
    private void initView(){
        MediaController mediaController = new MediaController(getContext());
        mediaController.setAnchorView(playVv);
        playVv.setMediaController(mediaController);

        String uri = "android.resource://" + getPackageName() + "/" + R.raw.video_play;
        playVv.setVideoURI(Uri.parse(uri));
        playVv.start();

    }
}
