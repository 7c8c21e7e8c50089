/*
 * A HorizontalScrollView that reports each overscroll event to one optional listener, passing on
 * the scroll position and whether either axis was clamped at an edge.
 */
package melratro.app.sjtst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public class MyHorizontalScrollView extends HorizontalScrollView {
    public MyHorizontalScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    private Scroller scroller;

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // The superclass runs first, so the reported scrollX and scrollY match what the view has
        // just applied; with no listener set, the event ends here.
        if (mOnOverScrolledListener != null){
            mOnOverScrolledListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and passing null stops the forwarding.
     */
    public void setOnOverScrolledListener(OnOverScrolledListener onOverScrolledListener) {
        mOnOverScrolledListener = onOverScrolledListener;
    }

    public interface OnOverScrolledListener {
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

    private OnOverScrolledListener mOnOverScrolledListener;
}
