/*
 * Binds the views of a SettingPopuLayout. bind finds each required view by id in the given source
 * and casts it into the matching target field; for the back, format and save views it also routes
 * clicks to the target's onClick. unbind clears those same eleven fields. The assignments work
 * because the target fields are package-private and this class is in the same package.
 */
package melratro.app.sjtst.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melratro.app.sjtst.R;

public class SettingPopuLayout$$ViewBinder<T extends SettingPopuLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is what the finder reports if the id is missing from the layout
        // or the view has the wrong type, so a layout mismatch fails during bind instead of
        // leaving a null field.
        view = finder.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
        target.backTv = finder.castView(view, R.id.back_tv, "field 'backTv'");
        // Clicks pass through a debouncing listener so that rapid repeated taps are collapsed
        // before they reach onClick; the target tells the three buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Views without click handlers are looked up and cast in a single expression, because
        // nothing else needs the intermediate view reference.
        target.btnNewfishMode = finder.castView((View) finder.findRequiredView(source, R.id.btn_newfish_mode, "field 'btnNewfishMode'"), R.id.btn_newfish_mode, "field 'btnNewfishMode'");
        target.sbFlyDistance = finder.castView((View) finder.findRequiredView(source, R.id.sbFlyLen, "field 'sbFlyDistance'"), R.id.sbFlyLen, "field 'sbFlyDistance'");
        target.tvFlyDistance = finder.castView((View) finder.findRequiredView(source, R.id.tvFlyLen, "field 'tvFlyDistance'"), R.id.tvFlyLen, "field 'tvFlyDistance'");
        target.sbFlyHeight = finder.castView((View) finder.findRequiredView(source, R.id.sbFlyHeight, "field 'sbFlyHeight'"), R.id.sbFlyHeight, "field 'sbFlyHeight'");
        target.tvFlyHeight = finder.castView((View) finder.findRequiredView(source, R.id.tvFlyHeight, "field 'tvFlyHeight'"), R.id.tvFlyHeight, "field 'tvFlyHeight'");
        target.sbReturnHeight = finder.castView((View) finder.findRequiredView(source, R.id.sbReturnHeight, "field 'sbReturnHeight'"), R.id.sbReturnHeight, "field 'sbReturnHeight'");
        target.tvReturnHeight = finder.castView((View) finder.findRequiredView(source, R.id.tvReturnHeight, "field 'tvReturnHeight'"), R.id.tvReturnHeight, "field 'tvReturnHeight'");
        view = finder.findRequiredView(source, R.id.format_sd_btn, "field 'formatSdBtn' and method 'onClick'");
        target.formatSdBtn = finder.castView(view, R.id.format_sd_btn, "field 'formatSdBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onClick'");
        target.saveBtn = finder.castView(view, R.id.save_btn, "field 'saveBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvDistanceHint = finder.castView((View) finder.findRequiredView(source, R.id.tv_distance_hint, "field 'tvDistanceHint'"), R.id.tv_distance_hint, "field 'tvDistanceHint'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners stay on the views and keep a
        // reference to the target until the views themselves are released.
        target.backTv = null;
        target.btnNewfishMode = null;
        target.sbFlyDistance = null;
        target.tvFlyDistance = null;
        target.sbFlyHeight = null;
        target.tvFlyHeight = null;
        target.sbReturnHeight = null;
        target.tvReturnHeight = null;
        target.formatSdBtn = null;
        target.saveBtn = null;
        target.tvDistanceHint = null;
    }
}
