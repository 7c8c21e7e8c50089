/*
 * Dialog that takes a radius as typed text. The confirm button is enabled only while the field is
 * non-empty. On confirm the text must pass ObjectUtils.isInt and lie between 4 and 20 inclusive;
 * it is then handed to the OnInputListener and the dialog closes, otherwise a toast is shown. The
 * listener is set through a chaining setter and its views are created in onCreate.
 */
package melratro.app.sjtst.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valdelix.baselibrary.utils.ObjectUtils;

import melratro.app.sjtst.R;

public class SurroundDialog extends Dialog{

    private View contentView;
    private EditText contentEt;
    private Button cancelBtn;
    private Button confirmBtn;

    private Context context;
    private OnInputListener onInputListener;

    public SurroundDialog(@NonNull Context context) {
        super(context, R.style.surroundDialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_surround, null);
        setContentView(contentView);
        // Back presses and outside taps do not close the dialog; only cancel or an accepted
        // confirm does.
        setCancelable(false);
        contentEt = (EditText) contentView.findViewById(R.id.content_et);
        cancelBtn = (Button) contentView.findViewById(R.id.cancel_btn);
        confirmBtn = (Button) contentView.findViewById(R.id.confirm_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field disables confirm again, so an empty string never reaches the
                // parsing below.
                if(editable.length()>0){
                    confirmBtn.setEnabled(true);
                }else{
                    confirmBtn.setEnabled(false);
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String radiusStr=contentEt.getText().toString();
                if(ObjectUtils.isInt(radiusStr)){
                    int radiusInt=Integer.valueOf(radiusStr);
                    // Bounds are inclusive: 4 and 20 pass, while 3 or 21 show the toast. With no
                    // listener set, an accepted value leaves the dialog open.
                    if(radiusInt>=4&&radiusInt<=20){
                        if(onInputListener!=null){
                            onInputListener.onInput(radiusInt);
                            dismiss();
                        }
                    }else{
                        Toast.makeText(context,R.string.radius_should_not_be_greater_than,Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Text that is not an integer shows the same message as an out-of-range value.
                    Toast.makeText(context,R.string.radius_should_not_be_greater_than,Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    public interface OnInputListener{
        void onInput(int value);
    }

    /**
     * Returns this for chaining, as in new SurroundDialog(ctx).setOnInputListener(l).show().
     */
    public SurroundDialog setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
        return this;
    }
}
