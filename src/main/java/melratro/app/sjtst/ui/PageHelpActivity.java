/*
 * Full-screen help pager that shows a set of images chosen by drone type, with one indicator dot
 * per page. initView builds the image list, makes one ImageView per image, sets the adapter and
 * adds dots only when there is more than one image. initListener connects page changes to the dots
 * and the back button to finish. Each image is loaded into its view only when the adapter creates
 * that page.
 */
package melratro.app.sjtst.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valdelix.baselibrary.widgets.CustomButton;

import java.util.ArrayList;
import java.util.List;

import melratro.app.sjtst.R;
import melratro.app.sjtst.app.MyApplication;
import melratro.app.sjtst.utils.DroneTypeEnum;

/**
 * Serves as its own page-change listener so it can move the focused dot.
 */
public class PageHelpActivity extends Activity implements ViewPager.OnPageChangeListener {
    /*
    * 显示图片资源id数组*/

    private static List<Integer> imgIdArray;
    private CustomButton backBtn;
    /*
    * 图片资源的集合*/
    private List<ImageView> pageView;
    /**
     * Holds the indicator dots added in initView.
     */
    private ViewGroup indicatorGroup;
    private ViewPager viewPager;
    /*
    * 底部小点图片*/
    private View[] indicators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen on while the help pages are shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Comes after requestWindowFeature, which must be called before the content is set.
        setContentView(R.layout.activity_help_page);

        // initView must run first, because initListener uses viewPager and backBtn, which it looks
        // up.
        initView();
        initListener();

    }

    private void initView() {
        indicatorGroup = (ViewGroup) findViewById(R.id.indicator_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        backBtn = (CustomButton) findViewById(R.id.back_btn);
        /*帮助图片列表*/
        imgIdArray = new ArrayList<>();
        // T165 gets three pages (items 01, 02, 04); every other type gets two (03, 05).
        if (MyApplication.DRONE_TYPE ==DroneTypeEnum.T165){
            imgIdArray.add(R.drawable.icon_help_item01);
            imgIdArray.add(R.drawable.icon_help_item02);
            imgIdArray.add(R.drawable.icon_help_item04);
        }else {
            imgIdArray.add(R.drawable.icon_help_item03);
            imgIdArray.add(R.drawable.icon_help_item05);
        }
        ImageView mImageView;
        pageView = new ArrayList<>();
        // One ImageView per image id; the image itself is set later in instantiateItem.
        for (int mImgId : imgIdArray) {
            mImageView = new ImageView(this);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            pageView.add(mImageView);
        }

        PagerAdapter mPagerAdapter = new MyPageAdapter();
        viewPager.setAdapter(mPagerAdapter);
         /*下面是动态添加imageView到线性布局上实现轮播的点*/
        if (imgIdArray.size() > 1) {
            indicators = new View[imgIdArray.size()];
            for (int i = 0; i < indicators.length; i++) {
                // Each dot is a 10 x 10 px view, with the first one shown as focused.
                View mIndicator = new ImageView(this);
                ViewGroup.LayoutParams mIndicatorParams = new
                        ViewGroup.LayoutParams(10, 10);
                mIndicator.setLayoutParams(mIndicatorParams);
                indicators[i] = mIndicator;
                if (i == 0) {
                    indicators[i].setBackgroundResource(
                            R.drawable.indicator_focused);
                } else {
                    indicators[i].setBackgroundResource(
                            R.drawable.indicator_unfocused);
                }
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                /*布局参数设置*/
                mLayoutParams.leftMargin = 5;
                mLayoutParams.rightMargin = 5;
                indicatorGroup.addView(mIndicator, mLayoutParams);
            }
        }
    }

    private void initListener() {
        //设置监听事件
        viewPager.addOnPageChangeListener(this);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * ViewPager 滚动页面的监听事件
     *
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * ViewPager 选择事件
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // The modulo keeps the index inside the page count; with two pages, position 1 selects dot
        // 1.
        setImageBackground(position % pageView.size());
    }

    /**
     * 底部轮播状态改变事件
     *
     * @param state
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * @param selectedItems:当前imageView的索引位置
     * @purpose 设置展示当前的indicators状态
     */
    private void setImageBackground(int selectedItems) {
        // With one dot or none there is nothing to switch.
        if (indicators.length <= 1) {
            return;
        }
        // For example, selecting 1 of 3 focuses dot 1 and unfocuses dots 0 and 2.
        for (int i = 0; i < indicators.length; i++) {
            if (i == selectedItems) {
                indicators[i].setBackgroundResource
                        (R.drawable.indicator_focused);
            } else {
                indicators[i].setBackgroundResource
                        (R.drawable.indicator_unfocused);
            }
        }
    }

    /**
     * @ClassName MyPageAdapter
     * @purpose viewpager的适配器
     */
    private class MyPageAdapter extends PagerAdapter {
        //获取当前的viewpager中page的个数
        @Override
        public int getCount() {
            // Three pages for T165, two for other types.
            return pageView.size();
        }

        //判断是否由对象生成界面，直接写出下面的返回格式
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        //销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view for this position, which is the same instance that was
            // returned as the key.
            container.removeView(pageView.get(position));
        }

        //初始化position位置的界面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = pageView.get(position);
            // The same ImageView is reused, so a page destroyed and created again is re-added with
            // its image set again.
            imageView.setImageResource(imgIdArray.get(position));
            container.addView(imageView);
            return imageView;
        }
    }
}
