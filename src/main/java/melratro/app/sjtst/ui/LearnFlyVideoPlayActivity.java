/*
 * Full-screen screen that plays a video bundled in the app's raw resources, with standard media
 * controls, and closes when the back button is pressed.
 */
package melratro.app.sjtst.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdelix.baselibrary.base.BaseActivity;

import melratro.app.sjtst.R;

public class LearnFlyVideoPlayActivity extends BaseActivity {

	@Bind(R.id.play_vv)
	VideoView playVv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullscreen();
		setContentView(R.layout.activity_learn_fly_video_play);
		// Binds playVv before initView uses it.
		ButterKnife.bind(this);
		initView();
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initView() {
		MediaController mediaController = new MediaController(getContext());
		// Anchors the playback controls to the video view.
		mediaController.setAnchorView(playVv);
		playVv.setMediaController(mediaController);
		
		// An android.resource URI built from the package name and the raw resource id; playback
		// starts as soon as it is set.
		String uri = "android.resource://" + getPackageName()+"/" + R.raw.video_play;
		playVv.setVideoURI(Uri.parse(uri));
		playVv.start();
	}

}
