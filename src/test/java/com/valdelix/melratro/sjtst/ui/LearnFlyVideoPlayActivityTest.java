/*
 * Drives the bundled flight-lesson video screen under Robolectric. Through the shadow of its
 * VideoView, it checks that the screen points at the raw clip by an android.resource URI and that
 * the clip opens with an MP4 header. It also checks that playback was started and that the back
 * button finishes the activity.
 */
package com.valdelix.melratro.sjtst.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.valdelix.melratro.sjtst.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class LearnFlyVideoPlayActivityTest {

    @Test
    public void playsTheBundledVideoAndGoesBack() throws Exception {
        LearnFlyVideoPlayActivity activity = Robolectric.buildActivity(LearnFlyVideoPlayActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.play_vv));

        // The screen plays the bundled raw video_play, whose number is pinned.
        assertEquals(0x7f0b0019, R.raw.video_play);
        assertEquals("android.resource://com.valdelix.melratro.sjtst/" + R.raw.video_play, video.getVideoURIString());
        // Reads the first 8 bytes: an ISO base media file begins with a 4-byte box size, so bytes
        // 4 to 7 hold the box type checked below.
        try (InputStream in = activity.getResources().openRawResource(R.raw.video_play)) {
            byte[] head = new byte[8];
            assertEquals(8, in.read(head));
            assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
        }
        // START is the shadow's state once start() has been called on the view, so setup alone
        // must begin playback.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
