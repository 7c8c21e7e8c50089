/*
 * Runs the app's start screen, where the user picks a drone type on a pager or from a drop-down
 * and then launches the matching control screen once permissions are granted. A main-thread
 * Handler drives the periodic steps: it refreshes the version text every second, starts a host
 * check one second after creation, and handles reply messages for config JSON, a promotional
 * dialog and ping results. The chosen type lives in MyApplication.DRONE_TYPE. It is read from
 * preferences at startup, changed by the pager and the drop-down, and written back only when the
 * control screen is started. The products array, productsRes, the pager position and the type
 * switch all share the same 0–2 indexing.
 */
package com.valdelix.melratro.sjtst.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fh.lib.PlayInfo;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.CheckUtils;
import com.valdelix.baselibrary.utils.DialogUtils;
import com.valdelix.baselibrary.utils.SPUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.IndicatorView;
import com.valdelix.melratro.sjtst.R;
import com.valdelix.melratro.sjtst.app.MyApplication;
import com.valdelix.melratro.sjtst.email.ConfigBean;
import com.valdelix.melratro.sjtst.email.ConfigSPUtils;
import com.valdelix.melratro.sjtst.email.ConnectionUtils;
import com.valdelix.melratro.sjtst.email.LanguageUtils;
import com.valdelix.melratro.sjtst.utils.DroneTypeEnum;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {


    /**
     * Message codes handled by myHandler. The other codes it handles (2, 3, 1890, 1891, -299)
     * appear only as literals in the switch.
     */
    private static final int GET_PLAY_INFO = 1031;
    private static final int UPDATE_PING = 1032;
    private MediaController mediaController;
    private RxPermissions rxPermissions;

    @BindView(R.id.version_tv)
    TextView versionTv;
    @BindView(R.id.btn_facebook)
    CustomButton btnFacebook;
    @BindView(R.id.indicatorView)
    IndicatorView indicatorView;
    @BindView(R.id.tv_plane_type)
    TextView tvPlaneType;
    @BindView(R.id.content_vp)
    ViewPager contentVp;
    private PopupWindow productSelectPw;
    /**
     * Parallel to productsRes: index i is both the pager page and the drop-down entry for the same
     * product. The switches in onPageSelected and onSelectedPlane map that same index to a
     * DroneTypeEnum.
     */
    private final String[] products = new String[]{"HS100", "HS100G", "HS165"};
    private final int[] productsRes = new int[]{R.drawable.icon_welcome_100, R.drawable.icon_welcome_100g, R.drawable.icon_welcome_165};


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Applied each time the window regains focus, because a dialog or popup taking focus
            // can bring the system bars back.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate and setContentView so the first layout is
        // already full-screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this);
        initView();
        // The handler is passed to ConnectionUtils.updateConfig so its replies can be handled on
        // the main thread by myHandler.
        ConnectionUtils.updateConfig(myHandler);

        // Starts the once-a-second version refresh right away. The check dialog stays up until a
        // 1890 or 1891 message dismisses it, and the host check begins after a 1000 ms delay.
        myHandler.sendEmptyMessage(GET_PLAY_INFO);
        showCheckDialog(true);
        myHandler.sendEmptyMessageDelayed(UPDATE_PING, 1000);
    }

    @Override
    protected void onDestroy() {
        // Ends the GET_PLAY_INFO loop and any pending step with the screen.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Bound to the main thread's looper, so every case can touch views directly. onDestroy clears
     * its queue so the self-posting GET_PLAY_INFO step stops.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Listed only to make the code explicit; like any unlisted code, it returns
                // without doing anything.
                case -299:
                default:
                    return;
                case GET_PLAY_INFO:
                    if (versionTv != null) {
                        // Rewritten on every tick so the firmware line appears once
                        // PlayInfo.firmwareVer becomes non-empty. A null or empty value shows only
                        // the app line.
                        versionTv.setText("app ver: 2.3.3");
                        if (PlayInfo.firmwareVer != null && !PlayInfo.firmwareVer.isEmpty()) {
                            versionTv.append("\nfirmware ver: " + PlayInfo.firmwareVer);
                        }
                    }
                    // Re-posts itself, which makes this an endless one-second loop until onDestroy
                    // removes the pending message.
                    myHandler.sendEmptyMessageDelayed(GET_PLAY_INFO, 1000);
                    break;
                case 2:
                    try {
                        // obj must be a String. A wrong type or malformed JSON throws, and the
                        // catch drops the message without changing the stored config.
                        String json = (String) msg.obj;

                        String oldJson = ConfigSPUtils.getInstance().getJson();
                        ConfigBean configBean = new Gson().fromJson(json, ConfigBean.class);
                        if (configBean != null) {
                            // Stores the config only when it parses to a non-null bean and differs
                            // from the saved text. A new config also resets the show counter to 0;
                            // an identical one leaves the counter unchanged.
                            if (!(json).equals(oldJson)) {
                                ConfigSPUtils.getInstance().updateJson(json);
                                ConfigSPUtils.getInstance().setShowCount(0);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 3:

                    int index = SPUtils.getInstance(WelcomeActivity.this).getInt("index", 0);
                    // Shown only for English, when no firmware version is known and the stored
                    // "index" is below 3.
                    if (LanguageUtils.isEnglish() && TextUtils.isEmpty(PlayInfo.firmwareVer) && index < 3) {
                        new android.app.AlertDialog.Builder(WelcomeActivity.this)
                                .setMessage("EXTEND PRODUCT WARRANTY TO 90 DAYS!")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openWeb("https://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=http://app.example&urlTitle=APPAS&language=EN&otherParams=%7B");
                                    }
                                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                        // Incremented after each showing, so it shows at stored values 0, 1 and 2
                        // and stops once the value reaches 3.
                        SPUtils.getInstance(WelcomeActivity.this).put("index", index + 1);
                    }
                    break;
                case UPDATE_PING:
                    // Passes myHandler so the check can report back through the 1890 and 1891
                    // cases below.
                    CheckUtils.checkPingHost(myHandler);
                    break;
                // ping results
                case 1890:
                    try {
                        dismissCheckDialog();
                    } catch (Exception e) {
                    }
                    break;
                case 1891:
                    // Both ping results close the check dialog; only this one adds the error
                    // dialog.
                    dismissCheckDialog();
                    DialogUtils.showPingErrorDialog(WelcomeActivity.this);
                    break;
            }
        }
    };

    private void initView() {
        contentVp.setAdapter(new MyViewPagerAdapter(productsRes));
        // The indicator needs the page count before it is bound, so setSize comes first.
        indicatorView.setSize(productsRes.length);
        indicatorView.bindViewPager(contentVp);

        // Init Type
        MyApplication.DRONE_TYPE = DroneTypeEnum.valueOf(com.valdelix.melratro.sjtst.utils.SPUtils.getInstance().getString(MyApplication.DRONE_TYPE_KEY, DroneTypeEnum.T100.name()));

        // Set before the listener is added, so onPageSelected does not fire for this initial page.
        // That is why the label is set by hand on the next line. It uses the enum ordinal as the
        // page index, so ordinals must line up with the 0–2 mapping in onPageSelected.
        contentVp.setCurrentItem(MyApplication.DRONE_TYPE.ordinal());
        tvPlaneType.setText(products[MyApplication.DRONE_TYPE.ordinal()]);

        contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates both the label and the global type. The type is not saved until
                // the control screen is started.
                tvPlaneType.setText(products[position]);
                switch (position) {
                    case 0:
                        MyApplication.DRONE_TYPE = DroneTypeEnum.T100;
                        break;
                    case 1:
                        MyApplication.DRONE_TYPE = DroneTypeEnum.T100G;
                        break;
                    case 2:
                        MyApplication.DRONE_TYPE = DroneTypeEnum.T165;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @OnClick({R.id.start_btn, R.id.support_btn, R.id.help_btn, R.id.btn_facebook, R.id.tv_plane_type, R.id.iv_welcome_logo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_btn: {
                startActivity(PageHelpActivity.class);
                break;
            }
            case R.id.support_btn: {
                startActivity(SupportZhActivity.class);
                break;
            }
            case R.id.start_btn: {
                // On Android 13 and above the media-specific read permissions replace the external
                // storage ones requested in the else branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    rxPermissions.request(// for android 13
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.RECORD_AUDIO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    // RxPermissions emits a single true only when every requested
                                    // permission is granted, so one denial leads to the toast.
                                    if (granted) {
                                        // 初始化save路径
                                        MyApplication.getInstance().initMainSaveFilePath();
                                        // The type chosen on this screen decides which control
                                        // screen opens. It is then saved under DRONE_TYPE_KEY,
                                        // which initView reads on the next launch.
                                        if (MyApplication.DRONE_TYPE == DroneTypeEnum.T165){
                                            startActivity(Control165Activity.class);
                                        }else {
                                            startActivity(Control100Activity.class);
                                        }
                                        // 记录飞机型号
                                        com.valdelix.melratro.sjtst.utils.SPUtils.getInstance().put(MyApplication.DRONE_TYPE_KEY,MyApplication.DRONE_TYPE.name());
                                    } else {
                                        Toast.makeText(getContext(), getString(R.string.error_permissions), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable t) throws Exception {
                                    Toast.makeText(getContext(), getString(R.string.error_permissions), Toast.LENGTH_LONG).show();
                                }
                            });
                } else {
                    rxPermissions.request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.RECORD_AUDIO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        // 初始化save路径
                                        MyApplication.getInstance().initMainSaveFilePath();
                                        if (MyApplication.DRONE_TYPE == DroneTypeEnum.T165){
                                            startActivity(Control165Activity.class);
                                        }else {
                                            startActivity(Control100Activity.class);
                                        }
                                        // 记录飞机型号
                                        com.valdelix.melratro.sjtst.utils.SPUtils.getInstance().put(MyApplication.DRONE_TYPE_KEY,MyApplication.DRONE_TYPE.name());
                                    } else {
                                        Toast.makeText(getContext(), getString(R.string.error_permissions), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable t) throws Exception {
                                    Toast.makeText(getContext(), getString(R.string.error_permissions), Toast.LENGTH_LONG).show();
                                }
                            });
                }
                break;
            }
            case R.id.tv_plane_type: {
                // Built once, on the first tap, and reused. Its item sizes come from the label's
                // size at that moment.
                if (productSelectPw == null) {
                    LinearLayout contentLl = new LinearLayout(getContext());
                    contentLl.setOrientation(LinearLayout.VERTICAL);
                    contentLl.setGravity(Gravity.CENTER_HORIZONTAL);
                    contentLl.setBackgroundResource(R.drawable.draw_name_select_bg);

                    // 获取波纹效果
                    TypedValue typedValue = new TypedValue();
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                    int[] attribute = new int[]{android.R.attr.selectableItemBackground};
                    // Resolves the theme's selectableItemBackground so each entry gets the
                    // touch-feedback background.
                    TypedArray array = getContext().getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);

                    for (int i = 0; i < products.length; i++) {
                        TextView tv = new TextView(getContext());
                        tv.setId(R.id.product_item);
                        tv.setTag(products[i]);
                        tv.setTextSize(16);
                        tv.setGravity(Gravity.CENTER);
                        tv.setText(products[i]);
                        // getDrawable is called once per entry, so each TextView gets its own
                        // drawable before the array is recycled below.
                        tv.setBackground(array.getDrawable(0));

                        // Each entry is as tall as the tapped label.
                        contentLl.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, v.getHeight()));
                        // Copied into a final local so each listener keeps its own index rather
                        // than the loop variable.
                        final int pos = i;
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onSelectedPlane(pos);
                            }
                        });
                    }
                    array.recycle();
                    // The popup is 27 dp narrower than the label and as tall as its entries.
                    productSelectPw = new PopupWindow(contentLl, v.getWidth() - ViewUtils.dp2px(getContext(), 27), ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Focusable, together with a non-null background and outside touch, lets a tap
                    // outside the popup or the back key close it.
                    productSelectPw.setFocusable(true);
                    productSelectPw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    productSelectPw.setOutsideTouchable(true);
                }
                productSelectPw.showAsDropDown(v);
                break;
            }
            case R.id.btn_facebook: {
                // Japanese users go straight to the link. Everyone else must confirm in a dialog
                // first.
                if (LanguageUtils.isJapanese()) {
                    openWeb("https://lin.ee/example/");
                } else {
                    new android.app.AlertDialog.Builder(WelcomeActivity.this)
                            .setMessage("You are connecting with our customer support agent.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openWeb("https://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=http://app.example&urlTitle=APPAS&language=EN&otherParams=%7B");
                                }
                            }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                            .create()
                            .show();
                }
                break;
            }
        }
    }

    /**
     * Opens the given address with a plain VIEW intent, leaving the system to choose the app.
     */
    private void openWeb(String uri) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(uri);
        intent.setData(content_url);
        startActivity(intent);
    }

    private void onSelectedPlane(int pos) {
        if (productSelectPw != null) {
            productSelectPw.dismiss();
        }
        tvPlaneType.setText(products[pos]);
        // This fires onPageSelected only when the page actually changes. The switch below sets the
        // type directly so that picking the page already shown still applies it.
        contentVp.setCurrentItem(pos);
        switch (pos) {
            case 0:
                MyApplication.DRONE_TYPE = DroneTypeEnum.T100;
                break;
            case 1:
                MyApplication.DRONE_TYPE = DroneTypeEnum.T100G;
                break;
            case 2:
                MyApplication.DRONE_TYPE = DroneTypeEnum.T165;
                break;
        }
    }

    /**
     * Builds every page up front from the resource array and reuses the same views. Pages are
     * identified by identity, as the returned object is the view itself.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private List<View> mListViews = new ArrayList<>();

        public MyViewPagerAdapter(int[] res) {
            for (int i = 0; i < res.length; i++) {
                ImageView image = new ImageView(getContext());
                // The image is set as a background, so it stretches to fill the page.
                image.setBackgroundResource(res[i]);
                this.mListViews.add(image);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));//删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
            // Re-adds the stored view, which works because destroyItem removed it from the
            // container first.
            container.addView(mListViews.get(position), 0);//添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
