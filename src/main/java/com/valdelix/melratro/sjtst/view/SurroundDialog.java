/*
 * Shows a modal dialog that reads an integer radius and passes it to a listener. onCreate inflates
 * the layout and ties the confirm button's enabled state to whether the text field is empty. On
 * confirm, only whole numbers from 4 to 20 are handed to the OnInputListener set through
 * setOnInputListener, after which the dialog closes.
 */
package com.valdelix.melratro.sjtst.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.melratro.sjtst.R;

public class SurroundDialog extends Dialog {

    private View contentView;
    private EditText contentEt;
    private Button cancelBtn;
    private Button confirmBtn;
    private OnInputListener onInputListener;
    /**
     * Kept because onCreate inflates with it and the toasts need it after construction.
     */
    private Context context;

    public SurroundDialog(Context context) {
        super(context, R.style.surroundDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_surround, null);

        setContentView(contentView);

        // With cancelling off, the back key leaves the dialog open; it closes only through the
        // cancel button or an accepted value.
        setCancelable(false);

        contentEt = contentView.findViewById(R.id.content_et);
        cancelBtn = contentView.findViewById(R.id.cancel_btn);
        confirmBtn = contentView.findViewById(R.id.confirm_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Confirm is enabled for any non-empty text, so its click handler still has to
                // check that the text is a number in range.
                if (editable.length() > 0) {
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = contentEt.getText().toString();
                // Integer.valueOf runs only after ObjectUtils.isInt accepts the string. Values
                // such as 3 or 25, and input that isInt rejects, all show the same toast and leave
                // the dialog open.
                if (ObjectUtils.isInt(str)) {
                    int value = Integer.valueOf(str);
                    if (4 <= value && value <= 20) {
                        // The dialog closes only after a registered listener has received the
                        // value.
                        if (onInputListener != null) {
                            onInputListener.onInput(value);
                            dismiss();
                        }
                    } else {
                        Toast.makeText(context, R.string.radius_should_not_be_greater_than, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, R.string.radius_should_not_be_greater_than, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public SurroundDialog setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
        return this;
    }

    public interface OnInputListener {
        void onInput(int radius);
    }

}
