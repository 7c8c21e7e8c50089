/*
 * Checks that an IndicatorView bound to a three-page ViewPager draws the current page's dot fully
 * opaque and the other dots translucent. The view is never attached to a window, so it is measured
 * and laid out by hand at 100 x 20 px, which puts the dots at known x positions. It is then drawn
 * into a bitmap, and the alpha of the pixel at each dot centre shows which dot is selected. Page
 * changes made on the pager after binding must move the highlight.
 */
package com.valdelix.baselibrary.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndicatorViewTest {

    /** Alpha of the dots at x = 10, 50, 90 (100 x 20 px: three 20 px dots with 20 px gaps). */
    private static int[] dotAlphas(IndicatorView view) {
        // Each call draws into a fresh bitmap, so the alphas show the view's state at that moment.
        Bitmap bitmap = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new int[]{Color.alpha(bitmap.getPixel(10, 10)), Color.alpha(bitmap.getPixel(50, 10)),
                Color.alpha(bitmap.getPixel(90, 10))};
    }

    private static void assertSelected(IndicatorView view, int selected) {
        int[] alphas = dotAlphas(view);
        for (int i = 0; i < alphas.length; i++) {
            // The selected dot must be at alpha 255, and every other dot must be visible but
            // translucent, so both 0 and 255 fail for them.
            if (i == selected) {
                assertEquals("dot " + i, 255, alphas[i]);
            } else {
                assertTrue("dot " + i, alphas[i] > 0 && alphas[i] < 255);
            }
        }
    }

    @Test
    public void highlightsThePagersCurrentPage() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The pages only need to exist, and nothing here reads their content.
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // This is set before binding, so page 1 is already current when the indicator attaches,
        // and the first check shows that binding reads the current item instead of starting at 0.
        pager.setCurrentItem(1);
        IndicatorView indicator = new IndicatorView(activity);
        // This matches the adapter's count of 3 and the three positions that dotAlphas samples.
        indicator.setSize(3);
        // Without an explicit measure and layout the detached view would have zero size and draw
        // nothing.
        indicator.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 100, 20);

        // Binding picks up the page already shown, then follows page changes.
        indicator.bindViewPager(pager);
        assertSelected(indicator, 1);
        // The moves go to 2 and then back to 0, so the highlight is checked moving in both
        // directions.
        pager.setCurrentItem(2);
        assertSelected(indicator, 2);
        pager.setCurrentItem(0);
        assertSelected(indicator, 0);
    }
}
