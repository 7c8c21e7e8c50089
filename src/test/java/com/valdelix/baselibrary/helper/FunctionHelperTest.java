/*
 * Tests FunctionHelper's photo, VR, flip and recording functions against a created but not resumed
 * BaseOpenGlActivity, by feeding frames to DrawManager directly and decoding the files saved under
 * BaseApplication.SAVE_PATH. showFrame hands a frame over and then waits for the GL thread with
 * glIdle. photo waits for the main-thread callback, then finds, decodes and deletes the newest
 * IMG_ file. Colours are checked at relative positions with wide tolerances, because JPEG and
 * scaling shift the exact values.
 */
package com.valdelix.baselibrary.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.base.BaseOpenGlActivity;
import com.valdelix.baselibrary.egl.manager.DrawManager;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnRevListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.model.MediaPixel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FunctionHelperTest {

    /** I420 values of pure red and pure blue (BT.601 video range). */
    private static final int[] RED = {81, 90, 240};
    private static final int[] BLUE = {41, 240, 110};

    private BaseOpenGlActivity activity;
    /**
     * The GL view of the activity, used to run work on its GL thread.
     */
    private GLSurfaceView glView;
    private File dir;

    @Before
    public void setUp() {
        ((BaseApplication) RuntimeEnvironment.getApplication()).initMainSaveFilePath();
        dir = new File(BaseApplication.SAVE_PATH);
        // Created, not resumed: the video view and DrawManager are set up, the stream stays off.
        activity = Robolectric.buildActivity(BaseOpenGlActivity.class).create().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Walks content, then first child three times. This depends on how BaseOpenGlActivity
        // nests its views, and the cast fails if that nesting changes.
        glView = (GLSurfaceView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    /** A w x h I420 frame: red top-left quarter, blue elsewhere. */
    private static byte[] quarterFrame(int w, int h) {
        // I420 layout is the Y plane (w*h), then U (w*h/4), then V (w*h/4). For 64x48 that is 3072
        // + 768 + 768 = 4608 bytes; each colour array holds Y, U, V in that order.
        byte[] f = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] c = x < w / 2 && y < h / 2 ? RED : BLUE;
                f[y * w + x] = (byte) c[0];
                // Each 2x2 pixel block shares one chroma sample. In a 64x48 frame, pixel (10, 6)
                // has U at 3072 + 3*32 + 5 = 3173 and V at 3173 + 768.
                int i = w * h + (y / 2) * (w / 2) + x / 2;
                f[i] = (byte) c[1];
                f[i + w * h / 4] = (byte) c[2];
            }
        }
        return f;
    }

    /** As the video link hands a frame over, then waits until the GL thread passed it on. */
    private void showFrame(byte[] i420, int w, int h) throws Exception {
        DrawManager.getInstance().setFrameSize(w, h);
        DrawManager.getInstance().setFrameBufferYUV(i420);
        glIdle();
    }

    /**
     * The GL thread runs queued events in order, so once this latch releases, everything queued
     * before it has run.
     */
    private void glIdle() throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        glView.queueEvent(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    /**
     * Idles the main looper on each pass so callbacks posted to main get delivered, and fails
     * after 15 s.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Takes a photo as the control screens do and returns it, once onSuccess came on main. */
    private Bitmap photo(MediaPixel pixel) throws Exception {
        final List<Boolean> onMain = new ArrayList<>();
        // The callback records whether it ran on the main looper; photo then asserts that it did.
        FunctionHelper.photograph(activity, pixel, () -> onMain.add(Looper.myLooper() == Looper.getMainLooper()));
        waitFor(() -> !onMain.isEmpty());
        assertEquals(true, onMain.get(0));
        File newest = null;
        for (File f : dir.listFiles()) {
            // With >=, a file with the same timestamp that is listed later wins.
            if (f.getName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg") && (newest == null || f.lastModified() >= newest.lastModified())) {
                newest = f;
            }
        }
        assertNotNull(newest);
        byte[] jpeg = read(newest);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Deleted so the next photo call cannot pick up this file again.
        newest.delete();
        assertEquals(pixel.getWidth(), bitmap.getWidth());
        assertEquals(pixel.getHeight(), bitmap.getHeight());
        return bitmap;
    }

    private static byte[] read(File file) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[65536];
            // The loop stops when read returns 0 or -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    private static void assertColor(Bitmap bitmap, float x, float y, int expected) {
        // x and y are fractions of the image. At 0.25 on a 1280-wide picture the sampled column is
        // 320.
        int c = bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
        boolean red = Color.red(c) > 200 && Color.blue(c) < 60 && Color.green(c) < 60;
        boolean blue = Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60;
        assertTrue(Integer.toHexString(c) + " at " + x + "," + y, expected == Color.RED ? red : blue);
    }

    @Test
    public void photoIsAJpegOfTheLatestFrameAtTheRequestedSize() throws Exception {
        // A blank frame comes first, then the quarter frame, so the red corner proves the photo
        // used the latest frame.
        showFrame(new byte[64 * 48 * 3 / 2], 64, 48);
        showFrame(quarterFrame(64, 48), 64, 48);
        Bitmap bitmap = photo(MediaPixel.P_1080);
        assertColor(bitmap, 0.25f, 0.25f, Color.RED);
        assertColor(bitmap, 0.75f, 0.25f, Color.BLUE);
        assertColor(bitmap, 0.25f, 0.75f, Color.BLUE);
    }

    @Test
    public void vrAndFlipSwitchReportAndShowInTheSavedPicture() throws Exception {
        final List<String> events = new ArrayList<>();
        OnSwitchVRModeListener vr = new OnSwitchVRModeListener() {
            @Override
            public void onOpen() {
                events.add("vr on");
            }

            @Override
            public void onClose() {
                events.add("vr off");
            }
        };
        OnRevListener rev = new OnRevListener() {
            @Override
            public void onStart() {
                events.add("rev start");
            }

            @Override
            public void onEnd() {
                events.add("rev end");
            }
        };
        showFrame(quarterFrame(64, 48), 64, 48);

        FunctionHelper.switchVRMode(vr);
        Bitmap sideBySide = photo(MediaPixel.P_720);
        // Each half holds the whole picture: red in the top-left quarter of each eye.
        assertColor(sideBySide, 0.125f, 0.25f, Color.RED);
        assertColor(sideBySide, 0.375f, 0.25f, Color.BLUE);
        assertColor(sideBySide, 0.625f, 0.25f, Color.RED);
        assertColor(sideBySide, 0.875f, 0.25f, Color.BLUE);

        // The second switchVRMode call turns VR off before the flip is tested on its own.
        FunctionHelper.switchVRMode(vr);
        FunctionHelper.switchRev(rev);
        Bitmap turned = photo(MediaPixel.P_720);
        // With the flip on, red moves from the top-left to the bottom-right, so the picture is
        // turned 180 degrees.
        assertColor(turned, 0.75f, 0.75f, Color.RED);
        assertColor(turned, 0.25f, 0.25f, Color.BLUE);

        FunctionHelper.switchRev(rev);
        assertColor(photo(MediaPixel.P_720), 0.25f, 0.25f, Color.RED);
        // Every switchRev call reports start and then end, whether it turns the flip on or off.
        assertEquals("[vr on, vr off, rev start, rev end, rev start, rev end]", events.toString());
    }

    @Test
    public void recordingIsAnMp4OfTheFramesGiven() throws Exception {
        // The shadow codec copies input to output; its default 512-byte buffers hold no frame.
        int frameSize = 1280 * 720 * 3 / 2;
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frameSize, frameSize, (in, out) -> out.put(in)));
        // These static fields set the recording size, so the 64x48 input frames are scaled up to
        // 1280x720.
        PixelHelper.PIXEL_WIDTH = 1280;
        PixelHelper.PIXEL_HEIGHT = 720;
        final List<String> events = new ArrayList<>();
        OnRecordListener listener = new OnRecordListener() {
            @Override
            public void onStart() {
                events.add("start " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onStop() {
                events.add("stop " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        showFrame(quarterFrame(64, 48), 64, 48);
        // true starts a recording and false stops it. onStart arrives asynchronously, hence the
        // wait.
        FunctionHelper.recordByGL(activity, true, false, listener);
        waitFor(() -> events.size() == 1);
        for (int i = 0; i < 3; i++) {
            showFrame(quarterFrame(64, 48), 64, 48);
            Thread.sleep(100);
        }
        FunctionHelper.recordByGL(activity, false, false, listener);
        waitFor(() -> events.size() == 2);
        assertEquals("[start true, stop true]", events.toString());

        File video = null;
        for (File f : dir.listFiles()) {
            if (f.getName().endsWith(".mp4")) {
                video = f;
            }
        }
        assertNotNull(video);
        assertTrue(video.getName().matches("VID_\\d{8}_\\d{6}_\\d{3}\\.mp4"));
        byte[] data = read(video);
        assertTrue(data.length >= frameSize);
        // A length that is an exact multiple of the frame size shows that only whole frames were
        // written.
        assertEquals(0, data.length % frameSize);
        // The first frame's luma: red top-left, blue bottom-right, at the recording's size.
        assertEquals(81, data[100 * 1280 + 100] & 0xff, 2);
        assertEquals(41, data[600 * 1280 + 1000] & 0xff, 2);
        video.delete();

        // a recording flagged as failed is deleted, and the next one still starts
        FunctionHelper.recordByGL(activity, true, false, listener);
        waitFor(() -> events.size() == 3);
        // Marking the recording as failed before the stop makes the stop delete the file. The wait
        // below requires both the stop event and an empty mp4 listing.
        DrawManager.getInstance().setRecodingError();
        FunctionHelper.recordByGL(activity, false, false, listener);
        waitFor(() -> events.size() == 4 && dir.list((d, name) -> name.endsWith(".mp4")).length == 0);
        Thread.sleep(100);
        FunctionHelper.recordByGL(activity, true, false, listener);
        waitFor(() -> events.size() == 5);
        FunctionHelper.recordByGL(activity, false, false, listener);
        waitFor(() -> events.size() == 6);
    }

    @Test
    public void framesStillQueuedWhenTheScreenReleasesAreDrawnSafely() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        final CountDownLatch hold = new CountDownLatch(1);
        // Blocks the GL thread so that both frames and the release queue up behind this event.
        glView.queueEvent(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        DrawManager.getInstance().setFrameSize(64, 48);
        DrawManager.getInstance().setFrameBufferYUV(quarterFrame(64, 48));
        DrawManager.getInstance().setFrameBufferVGA(jpeg.toByteArray());
        DrawManager.getInstance().release();
        hold.countDown();
        // the GL thread drew both and is still there
        glIdle();
    }

    @Test
    public void frameSizesComeFromSetFrameSizeOrTheJpeg() throws Exception {
        DrawManager.getInstance().setFrameSize(640, 480);
        assertEquals(640, PlayInfo.frameWidth);
        assertEquals(480, PlayInfo.frameHeight);

        Bitmap source = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        // Paints the top-left 160x120 quarter red so the photo can be checked for orientation.
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 160; x++) {
                source.setPixel(x, y, Color.RED);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        DrawManager.getInstance().setFrameBufferVGA(jpeg.toByteArray());
        // The JPEG's own size reaches PlayInfo only after the GL thread has handled the frame, so
        // the test waits before asserting 320x240.
        glIdle();
        assertEquals(320, PlayInfo.frameWidth);
        assertEquals(240, PlayInfo.frameHeight);
        Bitmap bitmap = photo(MediaPixel.P_720);
        assertColor(bitmap, 0.25f, 0.25f, Color.RED);
        assertColor(bitmap, 0.75f, 0.75f, Color.BLUE);
    }
}
