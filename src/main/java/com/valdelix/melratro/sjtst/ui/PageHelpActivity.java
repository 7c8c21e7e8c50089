/*
 * Shows a full-screen, swipeable set of help images whose pages depend on the selected drone type,
 * with one dot indicator per page and a back button that closes the screen. initView picks the
 * image ids, builds one ImageView per id and hands them to an inner PagerAdapter, then builds the
 * dot row. The adapter fills each image when its page is created and attaches a tap counter that
 * opens LogListActivity after a fast run of taps. onPageSelected keeps the dots in step with the
 * visible page.
 */
package com.valdelix.melratro.sjtst.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.melratro.sjtst.R;
import com.valdelix.melratro.sjtst.app.MyApplication;
import com.valdelix.melratro.sjtst.utils.DroneTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the pager's page-change listener, so it must be registered in initListener after
 * initView has created viewPager.
 */
public class PageHelpActivity extends Activity implements ViewPager.OnPageChangeListener {


    private ViewGroup indicatorGroup;
    private ViewPager viewPager;
    private CustomButton backBtn;
    /**
     * Static, so it is shared by every instance and replaced on each initView. The adapter reads
     * it by position, so its order must match pageView index for index.
     */
    private static List<Integer> imgIdArray;
    /**
     * Holds one ImageView per entry of imgIdArray at the same index. The adapter reuses these
     * views instead of creating new ones per page.
     */
    private List<ImageView> pageView;
    /**
     * One dot per page, indexed like the pages. It is only created when there is more than one
     * image.
     */
    private View[] indicators;
    private RelativeLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        setContentView(R.layout.activity_help_page);
        // Runs first because initListener uses the viewPager and backBtn fields it assigns.
        initView();
        initListener();
    }


    private void initView() {
        indicatorGroup = (ViewGroup) findViewById(R.id.indicator_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        backBtn = (CustomButton) findViewById(R.id.back_btn);
        frameLayout = (RelativeLayout) findViewById(R.id.fl_layout);
        imgIdArray = new ArrayList<Integer>();
        // T165 gets three help pages; every other type gets two.
        if (MyApplication.DRONE_TYPE == DroneTypeEnum.T165) {
            imgIdArray.add(R.drawable.icon_help_item165_01);

            imgIdArray.add(R.drawable.icon_help_item165_02);

            imgIdArray.add(R.drawable.icon_help_item165_03);
        } else {
            imgIdArray.add(R.drawable.icon_help_item100_01);

            imgIdArray.add(R.drawable.icon_help_item100_02);
        }
        pageView = new ArrayList<ImageView>();

        // The id itself is not applied here. instantiateItem sets the image when the page is
        // built.
        for (int id : imgIdArray) {
            ImageView image = new ImageView(PageHelpActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            pageView.add(image);
        }

        MyPageAdapter adapter = new MyPageAdapter();
        viewPager.setAdapter(adapter);

        // 添加指示器


        if (imgIdArray.size() > 1) {
            // imgIdArray holds either 3 or 2 ids, so this block runs in both cases and indicators
            // is always created.
            indicators = new View[imgIdArray.size()];
            for (int i = 0; i < indicators.length; i++) {
                ImageView imageView = new ImageView(PageHelpActivity.this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                indicators[i] = imageView;

                // Page 0 is shown first, so its dot starts focused to match.
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.indicator_focused);
                } else {
                    imageView.setBackgroundResource(R.drawable.indicator_unfocused);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 为小圆点左右添加间距
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                indicatorGroup.addView(imageView, layoutParams);
            }
        }
    }

    /**
     * Shared by the click listeners of every page, so taps on different pages count toward the
     * same run.
     */
    private long clickTime = 0;
    private int clickCount = 0;

    private void initListener() {
        viewPager.addOnPageChangeListener(this);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickSource) {
                finish();
            }
        });


    }

    /**
     * Pages are the ImageViews themselves, which is why isViewFromObject compares by identity.
     */
    private class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager. The ImageView stays in pageView, so
            // instantiateItem can add it again later.
            container.removeView(pageView.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imgView = pageView.get(position);
            // The resource is set here, so a page gets its image only once the pager instantiates
            // it.
            imgView.setImageResource(imgIdArray.get(position));
            container.addView(imgView);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 8 quick taps open the log list
                    long currentTime = System.currentTimeMillis();
                    // Taps closer than 700 ms apart extend the run, and a slower tap resets it to
                    // 0. From rest, the first tap resets to 0 and each following fast tap adds
                    // one, so the ninth tap brings the count to 8.
                    if (currentTime - clickTime < 700) {
                        clickCount++;
                    } else {
                        clickCount = 0;
                    }
                    clickTime = currentTime;
                    // Resetting before starting the activity means a further fast run must begin
                    // counting again from 0.
                    if (clickCount >= 8) {
                        clickCount = 0;
                        startActivity(new Intent(PageHelpActivity.this, LogListActivity.class));


                    }

                }
            });
            return imgView;

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions from the adapter are already below pageView.size(). For example, with 3 pages,
        // position 2 % 3 stays 2.
        setImageBackground(position % pageView.size());
    }

    private void setImageBackground(int selectItems) {
        // With a single page there is nothing to switch.
        if (indicators.length <= 1) {
            return;
        }
        for (int i = 0; i < indicators.length; i++) {
            if (i == selectItems) {
                indicators[i].setBackgroundResource(R.drawable.indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.indicator_unfocused);
            }
        }
    }

}
