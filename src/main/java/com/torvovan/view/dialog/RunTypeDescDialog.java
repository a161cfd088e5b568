/*
 * Full-screen, cancelable dialog that shows a fixed run-type description text and closes on touch.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

import com.torvovan.R;

public class RunTypeDescDialog extends BaseBindDialog{
    private TextView titleText;
    private static RunTypeDescDialog instance;
    public RunTypeDescDialog(Context context) {
        super(context, R.style.fullscreenDialog);
        setCancelable(true);
    }

    public static RunTypeDescDialog create(Context context) {
        // Each call replaces the stored instance with a new dialog.
        instance = new RunTypeDescDialog(context);
        return instance;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.item_run_type_desc);
        titleText = (TextView) findViewById(R.id.title_tv);
    }

    @Override
    protected void bindEvents() {
        titleText.setText(R.string.text_run_type_desc);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return super.onTouchEvent(event);
    }
}
