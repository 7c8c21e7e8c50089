/*
 * Process-wide static holder for animation and background bitmaps, raw image bytes, a delay and
 * two dimensions, all starting null, empty or zero.
 */
package et.song.ui.libs;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class ETGlobal {
	
	public static Bitmap bitmapAnimReco[] = null;
	
	public static Bitmap bitmapTrimBg = null;
	public static Bitmap bitmapTrimBall = null;
	public static Bitmap bitmapHelpBg = null;
	public static Bitmap bitmapSplashBg = null;
	
	public static List<byte[]> mImages = new ArrayList<byte[]>();
	public static byte[] mImageBk = null;
	
	public static long mDelay;
	
	public static int W, H;
}
