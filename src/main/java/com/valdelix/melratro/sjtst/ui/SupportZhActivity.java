/*
 * Builds the support screen in code rather than from a layout. It is a vertical LinearLayout
 * centred on screen, holding the support text and a back button that closes the activity.
 */
package com.valdelix.melratro.sjtst.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdelix.melratro.sjtst.R;

/**
 * The support page: the support text and a back button.
 */
public class SupportZhActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels with the display density; at density 2.0 this gives 48 px of
        // padding on every side.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView text = new TextView(this);
        text.setText(R.string.support_text);
        // The single-argument setTextSize reads the number as sp, so the text follows the user's
        // font-size setting.
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        root.addView(text);

        Button back = new Button(this);
        // The button gets a resource id so that findViewById can locate it in a layout that was
        // built in code.
        back.setId(R.id.back_btn);
        back.setText(R.string.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to whichever activity opened it.
                finish();
            }
        });
        root.addView(back);
        setContentView(root);
    }
}
