/*
 * A numeric keypad shown as a popup that writes what is typed into a caller-supplied TextView.
 * ButterKnife binds the key views, clicks go through onViewClicked to key codes, and handleKey
 * edits a text buffer and copies it into the target view after each change. getInstance sets the
 * target view in a static field, and the listener must be set before confirm is pressed. dismiss
 * clears the buffer, notifies the listener and deactivates the target.
 */
package com.torvovan.view.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;

import scale.ScaleDevice;

import java.util.ArrayList;

public class KeyboardPop extends PopupWindow {
    @Bind(R.id.num_1)
    Button num1;
    @Bind(R.id.num_2)
    Button num2;
    @Bind(R.id.num_3)
    Button num3;
    @Bind(R.id.num_4)
    Button num4;
    @Bind(R.id.num_5)
    Button num5;
    @Bind(R.id.num_6)
    Button num6;
    @Bind(R.id.num_7)
    Button num7;
    @Bind(R.id.num_8)
    Button num8;
    @Bind(R.id.num_9)
    Button num9;
    @Bind(R.id.num_0)
    Button num0;
    @Bind(R.id.num_dot)
    Button numDot;
    @Bind(R.id.num_del)
    ImageButton numDel;
    @Bind(R.id.num_ok)
    Button numOk;
    @Bind(R.id.num_scale)
    TextView numScale;

    @Bind(R.id.scale_value_et)
    EditText scaleValueEt;
    @Bind(R.id.scale_log_tv)
    TextView scaleLogTv;
    @Bind(R.id.num_scale_ll)
    LinearLayout numScaleLl;
    @Bind(R.id.scale_log_ll)
    LinearLayout scaleLogLl;

    public static final int KEY_0 = 0;
    public static final int KEY_1 = 1;
    public static final int KEY_2 = 2;
    public static final int KEY_3 = 3;
    public static final int KEY_4 = 4;
    public static final int KEY_5 = 5;
    public static final int KEY_6 = 6;
    public static final int KEY_7 = 7;
    public static final int KEY_8 = 8;
    public static final int KEY_9 = 9;
    public static final int KEY_CONFIRM = 100;
    public static final int KEY_DEL = 101;
    public static final int KEY_SINGAL_DOT = 102;

    public static final int KEY_SCALE = 103;

    /**
     * Shared by every KeyboardPop because it is static; each getInstance call replaces it, so the
     * most recent caller's view receives all input.
     */
    private static TextView targetView;


    private static KeyboardPop instance;

    /**
     * Created lazily on the first key press, and emptied rather than discarded on dismiss.
     */
    private StringBuffer inputBuffer;
    //返回的监听器
    private KeyboardListener listener;

    private ScaleDevice scale;
    private boolean scaleEnabled = false;


    /**
     * Sets the shared target view first, then returns the held instance if there is one, otherwise
     * a new popup for the activity.
     */
    public static KeyboardPop getInstance(Activity activity, TextView tv) {
        targetView = tv;
        return instance != null ? instance : new KeyboardPop(activity);
    }

    public KeyboardPop(final Activity activity) {
        new ArrayList<>();
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pop_number_keyboard, null);
        // Binding must run before any field is read; it fills the key fields and installs the
        // click listeners on the inflated view.
        ButterKnife.bind(this, view);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ip_pop_bg));

        if (scaleEnabled) {
            numDot.setVisibility(View.VISIBLE);
            scale = new ScaleDevice();

        }
    }


    public interface KeyboardListener {
        void onConfirm();

        void onDismiss();
    }


    public void pressKey(int key) {
        handleKey(key, null);
    }

    /**
     * True when typed input exists or the target already shows text. For example, an empty buffer
     * over a view showing 12 from earlier still lets confirm through.
     */
    private boolean hasInput() {
        return inputBuffer.length() > 0 || !TextUtils.isEmpty(targetView.getText().toString());
    }

    /**
     * Applies one key code to the buffer and copies the result into the target view. Codes outside
     * the handled ones, such as 50, change nothing.
     */
    public void handleKey(int key, String value) {

        if (inputBuffer == null) {
            inputBuffer = new StringBuffer();
        }

        //是否存在一个点点了
        if (inputBuffer.indexOf(".") > -1 && key == KEY_SINGAL_DOT) {
            // A second dot is ignored, so 1.5 stays 1.5.
            return;
        }

        if (key == KEY_DEL) {
            // Deleting from an empty buffer leaves the target view's text as it is.
            if (inputBuffer.length() > 0) {
                inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                targetView.setText(inputBuffer.toString());
            }
        } else if (key == KEY_CONFIRM) {
            // Confirm needs a listener set through setListener. onConfirm runs before dismiss
            // empties the buffer.
            if (hasInput()) {
                listener.onConfirm();
                dismiss();
            }
        } else if (key == KEY_SINGAL_DOT) {
            inputBuffer.append(".");
            targetView.setText(inputBuffer.toString());
        } else if (key == KEY_SCALE) {

            // A scale reading replaces the whole buffer; an empty or null value clears it and
            // blanks the target view.
            inputBuffer.delete(0, inputBuffer.length());

            if (!TextUtils.isEmpty(value)) {
                inputBuffer.append(value);
            }
            targetView.setText(inputBuffer.toString());
        } else if ((KEY_0 <= key && key <= KEY_9)) {
            // The six-character cap counts the dot but only limits digits: 12.345 accepts no more
            // digits, while 123456 still accepts a dot.
            if(inputBuffer.length()>=6){
                return;
            }
            // append(int) adds the decimal digit, so key 7 appends the character 7.
            inputBuffer.append(key);
            targetView.setText(inputBuffer.toString());
        }


    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;

    }

    @Override
    public void dismiss() {
        // Emptied so the next showing starts from no input; after a confirm, onDismiss here
        // follows the earlier onConfirm.
        if (inputBuffer != null) {
            inputBuffer.delete(0, inputBuffer.length());
        }
        if (listener != null) {
            listener.onDismiss();
        }
        targetView.setActivated(false);
        // The scale device exists only if the constructor created it, hence the null check.
        if (scale != null) {
            scale.stop();
        }
        super.dismiss();
    }


    @OnClick({R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5, R.id.num_6,
            R.id.num_7, R.id.num_8, R.id.num_9, R.id.num_0, R.id.num_dot, R.id.num_del, R.id.num_ok, R.id.num_scale_ll})
    public void onViewClicked(View view) {
        // Maps each bound view id to its key code. The scale row passes numScale's current text as
        // the value, so that text replaces the buffer.
        switch (view.getId()) {
            case R.id.num_1:
                pressKey(KEY_1);
                break;
            case R.id.num_2:
                pressKey(KEY_2);
                break;
            case R.id.num_3:
                pressKey(KEY_3);
                break;
            case R.id.num_4:
                pressKey(KEY_4);
                break;
            case R.id.num_5:
                pressKey(KEY_5);
                break;
            case R.id.num_6:
                pressKey(KEY_6);
                break;
            case R.id.num_7:
                pressKey(KEY_7);
                break;
            case R.id.num_8:
                pressKey(KEY_8);
                break;
            case R.id.num_9:
                pressKey(KEY_9);
                break;
            case R.id.num_0:
                pressKey(KEY_0);
                break;
            case R.id.num_dot:
                pressKey(KEY_SINGAL_DOT);
                break;
            case R.id.num_del:
                pressKey(KEY_DEL);
                break;
            case R.id.num_ok:
                pressKey(KEY_CONFIRM);
                break;
            case R.id.num_scale_ll:
                handleKey(KEY_SCALE, numScale.getText().toString());
                break;
        }
    }
}
