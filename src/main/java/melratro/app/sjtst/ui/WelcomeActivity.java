/*
 * Runs the welcome screen, where the user picks a product model before continuing. The model
 * chosen by a pager swipe or by the drop-down popup goes into the app-wide
 * MyApplication.DRONE_TYPE, and it is saved through SPUtils only when Start gets its permissions
 * and opens the matching control screen. A Handler created with the activity refreshes the version
 * text every second and drives a ping check that begins one second after creation.
 */
package melratro.app.sjtst.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fh.lib.PlayInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.CheckUtils;
import com.valdelix.baselibrary.utils.DialogUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.IndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import melratro.app.sjtst.R;
import melratro.app.sjtst.app.MyApplication;
import melratro.app.sjtst.utils.DroneTypeEnum;
import melratro.app.sjtst.utils.SPUtils;

/**
 * 欢迎页
 *
 */
public class WelcomeActivity extends BaseActivity{

    @Bind(R.id.version_tv)
    TextView versionTv;
    @Bind(R.id.content_vp)
    ViewPager contentVp;
    @Bind(R.id.indicatorView)
    IndicatorView indicatorView;

    /**
     * clickTime holds the previous logo tap in ms, and clickCount holds how many taps in a row
     * came within 700 ms of the one before.
     */
    private long clickTime =0L;
    private int clickCount=0;

    private PopupWindow productSelectPw;
    /**
     * Index i of products, productsRes and the position switches all describe the same model, and
     * initView reaches them through DroneTypeEnum ordinals, so a new model must be added to all of
     * them in enum order.
     */
    private String[] products={"HS100","HS100G","HS165"};
    private int[] productsRes =new int[]{R.drawable.icon_welcome_100,R.drawable.icon_welcome_100g,R.drawable.icon_welcome_165};

    @Bind(R.id.tv_plane_type)
    TextView tvPlaneType;

    private RxPermissions rxPermissions;
    private MediaController mediaController;

    /**
     * Message code for the once-per-second version refresh; the handler also reacts to codes 1032,
     * 1890 and 1891.
     */
    private static final int GET_PLAY_INFO =1031;

    @SuppressLint("HandlerLeak")
    private  Handler myHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case GET_PLAY_INFO:
                    // versionTv can be null once the views are released, while the loop keeps
                    // running until onDestroy clears the queue, so each tick checks it.
                    if (versionTv!=null)  {
                        versionTv.setText("app ver: 1.9.1");
                        // The text is rebuilt from scratch on each tick, so the firmware line
                        // appears on the first tick after PlayInfo.firmwareVer becomes non-empty.
                        if (PlayInfo.firmwareVer != null && !PlayInfo.firmwareVer.isEmpty()) {
                            versionTv.append("\nfirmware ver: " + PlayInfo.firmwareVer);
                        }
                    }
                    // Reposts itself, which makes this case a 1000 ms polling loop that starts in
                    // onCreate.
                    myHandler.sendEmptyMessageDelayed(GET_PLAY_INFO,1000);
                    break;
                case 1890:
                    // Any exception from closing the check dialog is swallowed here.
                    try {
                        dismissCheckDialog();
                    }catch (Exception e){}
                    break;
                case 1891:
                    // Closes the check dialog first and then reports the failed ping in its own
                    // dialog.
                    dismissCheckDialog();
                    DialogUtils.showPingErrorDialog(WelcomeActivity.this);
                    break;
                case 1032:
                    // The handler itself is passed in, so any message posted back to it comes
                    // through this switch.
                    CheckUtils.checkPingHost(myHandler);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_welcome);
        // Binding must come before initView, which reads contentVp, indicatorView and tvPlaneType.
        ButterKnife.bind(this);
        rxPermissions=new RxPermissions(this);
        initView();
        // The first version refresh is queued at once; the check dialog is then shown, and the
        // ping check is queued for one second later as message 1032.
        myHandler.sendEmptyMessage(GET_PLAY_INFO);
        showCheckDialog(true);
        myHandler.sendEmptyMessageDelayed(1032,1000);
    }

    @Override
    protected void onDestroy() {
        // Ends the GET_PLAY_INFO loop and any pending ping step with the screen.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView(){

        // The adapter and the indicator both take their count from productsRes, so the dots match
        // the pages (three here).
        contentVp.setAdapter(new MyViewPagerAdapter(productsRes));
        indicatorView.setSize(productsRes.length);
        indicatorView.bindViewPager(contentVp);

        // Restores the last saved model and defaults to T100 when nothing is stored; valueOf
        // throws IllegalArgumentException if the stored string is not a DroneTypeEnum constant
        // name.
        MyApplication.DRONE_TYPE= DroneTypeEnum.valueOf(SPUtils.getInstance().getString(MyApplication.DRONE_TYPE_KEY, DroneTypeEnum.T100.name()));
        // The ordinal serves as both the page index and the products index: if T165 is the third
        // constant (ordinal 2), page 2 opens and the label reads HS165.
        contentVp.setCurrentItem(MyApplication.DRONE_TYPE.ordinal());
        tvPlaneType.setText(products[MyApplication.DRONE_TYPE.ordinal()]);
        // The listener is added after setCurrentItem, so restoring the saved page does not pass
        // through onPageSelected.
        contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe changes the global model at once but does not persist it; positions
                // outside 0 to 2 leave it unchanged.
                tvPlaneType.setText(products[position]);
                switch (position){
                    case 0:
                        MyApplication.DRONE_TYPE = DroneTypeEnum.T100;
                        break;
                    case 1:
                        MyApplication.DRONE_TYPE = DroneTypeEnum.T100G;
                        break;
                    case 2:
                        MyApplication.DRONE_TYPE = DroneTypeEnum.T165;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.help_btn, R.id.start_btn, R.id.support_btn, R.id.tv_plane_type,R.id.iv_welcome_logo})
    public void onClick(final View view){
        switch (view.getId()){
            case R.id.tv_plane_type:
                // The popup is built on the first tap and reused after that, so item height and
                // popup width come from the label's size at that first tap.
                if(productSelectPw ==null){
                    LinearLayout linearLayout =new LinearLayout(getContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    linearLayout.setBackgroundResource(R.drawable.draw_name_select_bg);

                    TypedValue typedValue =new TypedValue();
                    // Resolves the theme's selectableItemBackground to a resource id, then reads
                    // that attribute from it so each item can take a touch-feedback drawable
                    // through getDrawable(0).
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,typedValue,true);
                    int[] attrs =new int[]{android.R.attr.selectableItemBackground};
                    TypedArray typedArray =getContext().getTheme().obtainStyledAttributes(typedValue.resourceId,attrs);

                    for (int i=0;i<products.length;i++){
                        final TextView itemTv =new TextView(getContext());
                        // All items share the id product_item; the selection is decided by the
                        // captured position, and the tag carries the model name.
                        itemTv.setId(R.id.product_item);
                        itemTv.setTag(products[i]);
                        itemTv.setTextSize(16);
                        itemTv.setGravity(Gravity.CENTER);
                        itemTv.setText(products[i]);
                        itemTv.setBackground(typedArray.getDrawable(0));
                        // Each item is as tall as the tapped label, so the list is products.length
                        // times that height.
                        LinearLayout.LayoutParams itemTvParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,view.getHeight());
                        linearLayout.addView(itemTv,itemTvParams);
                        final int position = i;
                        itemTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onSelectedPlane(position);
                            }
                        });
                    }
                    // Recycled only after the loop, because every item reads a drawable from
                    // typedArray.
                    typedArray.recycle();
                    // Width is the label's width less 27 dp converted to pixels by
                    // ViewUtils.dp2px, and the height wraps the items.
                    productSelectPw =new PopupWindow(linearLayout,view.getWidth()- ViewUtils.dp2px(getContext(),27),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Focus, a background drawable and setOutsideTouchable together let a tap
                    // outside close the popup; ColorDrawable(0) keeps that background fully
                    // transparent.
                    productSelectPw.setFocusable(true);
                    Drawable drawable =new ColorDrawable(0);
                    productSelectPw.setBackgroundDrawable(drawable);
                    productSelectPw.setOutsideTouchable(true);
                }
                productSelectPw.showAsDropDown(view);
                break;
            case R.id.iv_welcome_logo:
                // Trace: clickTime starts at 0, so the first tap resets clickCount to 0. Each
                // later tap within 700 ms of the previous one adds one, and a longer pause resets
                // the count. Nine quick taps reach 8 and open LogListActivity, and then counting
                // restarts.
                long currentTime=System.currentTimeMillis();
                if(currentTime-clickTime<700){
                    clickCount++;
                }else{
                    clickCount=0;
                }
                clickTime=currentTime;
                if(clickCount>=8){
                    clickCount=0;
                    startActivity(LogListActivity.class);
                }
                break;
            case R.id.support_btn:
                startActivity(SupportZhActivity.class);
                break;
            case R.id.help_btn:
                startActivity(PageHelpActivity.class);
                break;
            case R.id.start_btn:
                // request emits one Boolean for the whole set, true only if all four permissions
                // are granted; observeOn moves the result to the main thread before any toast or
                // activity start.
                rxPermissions.request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    // All requested permissions are granted
                                    MyApplication.getInstance().initMainSaveFilePath();
                                    if (MyApplication.DRONE_TYPE == DroneTypeEnum.T165) {
                                        startActivity(Control165Activity.class);
                                    } else {
                                        startActivity(Control100Activity.class);
                                    }
                                    LogUtils.d("DRONE_TYPE_KEY = ", MyApplication.DRONE_TYPE);
                                    // The model is saved only here, after a granted start, so a
                                    // model that is picked but never started is not restored next
                                    // time.
                                    SPUtils.getInstance().put(MyApplication.DRONE_TYPE_KEY, MyApplication.DRONE_TYPE.name());
                                } else {
                                    // At least one permission is denied
                                    Toast.makeText(getContext(), getString(R.string.error_permissions), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An error in the permission stream gets the same toast as a
                                // denial.
                                Toast.makeText(getContext(), getString(R.string.error_permissions), Toast.LENGTH_LONG).show();
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Does for a popup pick what onPageSelected does for a swipe: it closes the popup, updates the
     * label and page, and sets the global model without saving it.
     */
    private void onSelectedPlane(int position){
        if(productSelectPw !=null){
            productSelectPw.dismiss();
        }

        tvPlaneType.setText(products[position]);

        // When the page actually changes, setCurrentItem also fires onPageSelected, which repeats
        // the label and model assignment for the same position.
        contentVp.setCurrentItem(position);

        switch (position){
            case 0:
                MyApplication.DRONE_TYPE =DroneTypeEnum.T100;
                break;
            case 1:
                MyApplication.DRONE_TYPE =DroneTypeEnum.T100G;
                break;
            case 2:
                MyApplication.DRONE_TYPE =DroneTypeEnum.T165;
                break;
            default:
                break;
        }
    }

    /**
     * 引导页适配器
     */
    public  class MyViewPagerAdapter extends PagerAdapter {

        /**
         * One ImageView per image is created up front and kept for the adapter's life, so pages
         * are reused rather than rebuilt.
         */
        private List<View> mListViews =new ArrayList<>();
        public MyViewPagerAdapter(int[] res) {
            for (int re : res) {
                ImageView iv = new ImageView(getContext());
                iv.setBackgroundResource(re);
                mListViews.add(iv);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view so that instantiateItem can add the same instance again when
            // the page returns.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager identifies each page by the returned view itself, which is why
            // isViewFromObject compares by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return  mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            //抽象方法必须重写
            return view == object;
        }
    }

}
