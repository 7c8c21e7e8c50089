/*
 * A vertical trim control in which a ball image moves over a background between a top and a bottom
 * button, tracking an integer position in [mMin, mMax] that starts at their midpoint. A tap steps
 * the position by one and shifts the ball by STEP_SIZE pixels. Holding a button repeats that step
 * every 100 ms through one shared Handler until the finger lifts. onLayout derives the pixel step
 * from the background height and re-places the ball through setPosition. Optional sound ids make
 * taps audible, with a separate sound at the centre.
 */
package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valdelix.baselibrary.R;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;

@Deprecated
public class VTrimView extends RelativeLayout {

    /**
     * 最大
     */
    private int mMax;
    /**
     * 最小
     */
    private int mMin;

    private CustomButton mTopBtn;
    private ImageView mBackgroundIv;
    private ImageView mBallIv;
    private CustomButton mBottomBtn;
    private int SIZE = 0;
    /**
     * Pixels per unit of position; it is 0 until the first layout, so steps taken before then
     * change the position without moving the ball.
     */
    private int STEP_SIZE = 0;
    /**
     * Midpoint of the range, recomputed on each layout pass.
     */
    private int CENTRE_POSITION = 0;
    private float mNowBallIv;
    private int position = 0;
    private boolean topLongClick = false;
    private boolean bottomLongClick = false;
    /**
     * Created on the thread that builds the view; it carries the repeating step for both buttons.
     */
    private Handler handlerLongClick = new Handler();
    /**
     * One repeat step: moves up while the top flag is set, otherwise down, and always reposts
     * itself 100 ms later, even at a limit, so only ACTION_UP or ACTION_CANCEL stops it. Unlike a
     * tap, it plays no sound.
     */
    private Runnable runnableLongClick = new Runnable() {

        @Override
        public void run() {
            if (topLongClick) {
                if (position > mMin) {
                    position--;
                    mBallIv.setY(mBallIv.getY() - STEP_SIZE);
                }
            } else if (bottomLongClick) {
                if (position < mMax) {
                    position++;
                    mBallIv.setY(mBallIv.getY() + STEP_SIZE);
                }
            }
            handlerLongClick.postDelayed(runnableLongClick, 100);
        }
    };
    private int soundClick;
    private int soundCentre;

    public VTrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_vertical_trim, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VTrimView);
        mMin = a.getInt(R.styleable.VTrimView_min, 0);
        mMax = a.getInt(R.styleable.VTrimView_max, 32);
        // Integer midpoint, so 0..32 starts at 16 and 0..5 starts at 2.
        position = (mMax + mMin) / 2;
        int height = (int) a.getDimension(R.styleable.VTrimView_button_height, ViewUtils.dp2px(context, 30));
        Drawable ball = a.getDrawable(R.styleable.VTrimView_ball);
        Drawable top = a.getDrawable(R.styleable.VTrimView_top_bg);
        Drawable down = a.getDrawable(R.styleable.VTrimView_bottom_bg);
        Drawable background = a.getDrawable(R.styleable.VTrimView_background);
        a.recycle();

        // These ids come from view_vertical_trim, so the lookups must follow the inflate above.
        mTopBtn = (CustomButton) findViewById(R.id.top_btn);
        mBottomBtn = (CustomButton) findViewById(R.id.bottom_btn);
        mBackgroundIv = (ImageView) findViewById(R.id.background_iv);
        mBallIv=(ImageView) findViewById(R.id.ball_iv);

        mBallIv.setImageDrawable(ball);
        mBackgroundIv.setBackground(background);
        mTopBtn.setBackground(top);
        mBottomBtn.setBackground(down);
        mTopBtn.getLayoutParams().height = height;
        mBottomBtn.getLayoutParams().height =height;

        initListener();
    }

    private void initListener() {
        mTopBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At mMin the tap does nothing and plays no sound.
                if (position > mMin) {
                    position--;
                    mBallIv.setY(mBallIv.getY() - STEP_SIZE);
                    // Played after the position changes, so reaching the centre picks the centre
                    // sound.
                    playSound();
                }
            }
        });

        mTopBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The flag tells the shared runnable which way to step; returning true keeps the
                // release from also firing onClick.
                topLongClick = true;
                // post runs the first step at once, and the runnable then repeats itself.
                handlerLongClick.post(runnableLongClick);
                return true;
            }
        });
        mTopBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting or cancelling clears the flag and removes the pending step, which ends
                // the repeat. Returning false leaves click and long-click detection to the button.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    topLongClick=false;
                    handlerLongClick.removeCallbacks(runnableLongClick);
                }
                return false;
            }
        });

        mBottomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < mMax) {
                    position++;
                    mBallIv.setY(mBallIv.getY() + STEP_SIZE);
                    playSound();
                }
            }
        });

        mBottomBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                bottomLongClick = true;
                handlerLongClick.post(runnableLongClick);
                return true;
            }
        });
        mBottomBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    bottomLongClick=false;
                    handlerLongClick.removeCallbacks(runnableLongClick);
                }
                return false;
            }
        });

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        SIZE = mBackgroundIv.getHeight();
        // Integer division truncates: a 330 px background over 0..32 gives 10 px per step, so the
        // full range spans 320 px.
        STEP_SIZE = SIZE / (mMax - mMin);
        CENTRE_POSITION = (mMax + mMin) / 2;
        if (CENTRE_POSITION == 16) {
            mNowBallIv = mBallIv.getY();
        }
        // Every layout pass keeps the position and puts the ball back where it belongs.
        setPosition(position);
    }

    /**
     * Places the ball by the position's distance from the centre, from the ball's laid-out place
     * in the middle. Example: 20 with 10 px steps over 0..32 puts it 40 px below the middle. The
     * value is kept within [mMin, mMax].
     */
    public void setPosition(int positionDst) {
        position = Math.max(mMin, Math.min(mMax, positionDst));
        if (position > CENTRE_POSITION) {
            // The offset is taken from getTop, the ball's laid-out place, rather than its current
            // Y, so repeated calls don't add up.
            mBallIv.setY(mBallIv.getTop() + STEP_SIZE*(position-CENTRE_POSITION));
        } else {
            mBallIv.setY(mBallIv.getTop() - STEP_SIZE*(CENTRE_POSITION-position));
        }
    }

    public int getMax() {
        return mMax;
    }

    private void playSound() {
        // Nothing plays unless a click sound is set; a centre sound on its own is never used.
        if (soundClick != 0) {
            if (soundCentre != 0 && position == CENTRE_POSITION) {
                SoundPoolUtil.play(getContext(), soundCentre);
            } else {
                SoundPoolUtil.play(getContext(), soundClick);
            }
        }
    }

    public void setSoundClick(int soundClick) {
        this.soundClick = soundClick;
    }

    public void setSoundCentre(int soundCentre) {
        this.soundCentre = soundCentre;
    }

    public int getPosition() {
        return position;
    }
}
