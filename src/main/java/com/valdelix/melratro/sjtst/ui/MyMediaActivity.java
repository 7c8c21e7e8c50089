/*
 * Extends the photo album's MediaActivity with an optional button. Tapping it asks in a dialog
 * whether to send an email, and on Yes opens a mail app with a prepared address, subject and body.
 * The button starts hidden. On each location update, the listener reverse-geocodes the country and
 * reads a JSON config and a tap counter from ConfigSPUtils. It then either hides the button or
 * fills its text and email fields from the Japanese or English config entry. Location updates
 * start in onCreate and are removed in onDestroy.
 */
package com.valdelix.melratro.sjtst.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.photoalbum.activity.MediaActivity;
import com.valdelix.baselibrary.model.Country;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.ReverseGeocodingUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.melratro.sjtst.R;
import com.valdelix.melratro.sjtst.email.ConfigBean;
import com.valdelix.melratro.sjtst.email.ConfigSPUtils;
import com.valdelix.melratro.sjtst.email.LanguageUtils;
import com.valdelix.melratro.sjtst.utils.XLocationUtils;

public class MyMediaActivity extends MediaActivity {

    private XLocationUtils locationUtils;
    /**
     * Starts true, so the button stays hidden until a location resolves to a country. It changes
     * only when getCountry returns non-null.
     */
    private boolean isInChine = true;
    private String sendEmail;
    private String sendSubject;
    private String sendText;
    /**
     * Number of times the button has been tapped. It is reloaded from ConfigSPUtils on each
     * location update, and incremented and saved on each tap.
     */
    private int showCount;
    private String dialogMessage;
    private Button button;

    public static Intent intent(Context context, String outputPath) {
        return intent(context, null, outputPath);
    }

    /**
     * The output path goes in MEDIA_PATH. The return activity's class name is added as
     * RETURN_ACTIVITY only when one is given; the two-argument overload passes null, so that extra
     * is left out.
     */
    public static Intent intent(Context context, Class<? extends Activity> returnActivity, String outputPath) {
        Intent intent = new Intent(context, MyMediaActivity.class);
        intent.putExtra("MEDIA_PATH", outputPath);
        if (returnActivity != null) {
            intent.putExtra("RETURN_ACTIVITY", returnActivity.getName());
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button is added straight to the window's content frame, on top of the inherited
        // layout. It is 48 dp tall, sits 60 dp from the left, and stays GONE until the location
        // listener decides to show it.
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        button = new Button(this);
        button.setBackgroundResource(R.drawable.ic_activity_button);
        button.setTextColor(Color.BLACK);
        button.setVisibility(View.GONE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dp2px(this,48));
        layoutParams.leftMargin= ViewUtils.dp2px(this,60);
        parent.addView(button, layoutParams);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is saved before the dialog appears, so a tap counts toward show_size
                // even if the user answers No. Once the count reaches show_size, the next location
                // update hides the button.
                showCount++;
                ConfigSPUtils.getInstance().setShowCount(showCount);
                AlertDialog.Builder dialog = new AlertDialog.Builder(MyMediaActivity.this);
                dialog.setMessage(dialogMessage);
                dialog.setPositiveButton(R.string.send_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        composeEmail(new String[]{sendEmail}, sendSubject, sendText);

                    }
                });
                dialog.setNegativeButton(R.string.send_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        locationUtils = new XLocationUtils(this);
        locationUtils.loadLocationUpdates();
        locationUtils.setXLocationListener(mXLocationListener);
    }

    @Override
    protected void onDestroy() {
        locationUtils.removeLocationUpdates();
        super.onDestroy();
    }

    public void composeEmail(String[] addresses, String subject, String text) {
        // ACTION_SENDTO with a mailto: URI limits the handlers to email apps, and the addresses,
        // subject and body go in the standard extras. If no app handles it,
        // ActivityNotFoundException is caught and nothing happens.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no email app on this device
        }
    }

    XLocationUtils.XLocationListener mXLocationListener = new XLocationUtils.XLocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            Country country = ReverseGeocodingUtils.getCountry(MyMediaActivity.this, location);
            if (country != null) {
                // The code is lower-cased before comparison. A code of cn marks the device as in
                // China; any other code falls back to AppUtils.isChinese().
                String code = country.getId().toLowerCase();
                isInChine = "cn".equals(code) ? true : AppUtils.isChinese();
            }
            String json = ConfigSPUtils.getInstance().getJson();
            showCount = ConfigSPUtils.getInstance().getShowCount();
            ConfigBean configBean =  new Gson().fromJson(json, ConfigBean.class);

            // The button is hidden when in China, when the config disables showing, or when taps
            // have reached the limit. For example, with show_size 3, showCount 3 hides it and
            // showCount 2 keeps it eligible.
            if(isInChine || !configBean.isShow() || showCount >=  configBean.getShow_size()) {
                 button.setVisibility(View.GONE);
            } else {

                // The Japanese entry is used only for a Japanese locale with non-empty button
                // text; otherwise the English entry is used if its button text is non-empty. If
                // neither qualifies, the button's visibility and texts are left as they were.
                if (LanguageUtils.isJapanese() && configBean.getJapanese() != null && !TextUtils.isEmpty(configBean.getJapanese().getButton_text())) {
                    button.setVisibility(View.VISIBLE);

                    ConfigBean.ContentBean contentBean = configBean.getJapanese();
                    button.setText(contentBean.getButton_text());
                    dialogMessage = contentBean.getDialog_message();
                    sendEmail = contentBean.getEmail();
                    sendSubject = contentBean.getEmail_title();
                    sendText = contentBean.getEmail_message();
                } else if (configBean.getEnglish() != null && !TextUtils.isEmpty(configBean.getEnglish().getButton_text())) {
                    button.setVisibility(View.VISIBLE);

                    ConfigBean.ContentBean contentBean =  configBean.getEnglish();
                    button.setText(contentBean.getButton_text());
                    dialogMessage = contentBean.getDialog_message();
                    sendEmail = contentBean.getEmail();
                    sendSubject = contentBean.getEmail_title();
                    sendText = contentBean.getEmail_message();
                }
            }
        }
    };

}
