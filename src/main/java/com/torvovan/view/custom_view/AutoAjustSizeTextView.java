/*
 * Shrinks the text size of a TextView until the current text fits the width inside the paddings,
 * stepping down one pixel at a time from the size read at construction while it is above a floor
 * that starts at 14sp. Refitting runs when the width changes, when the text changes and when the
 * floor is changed. A copied Paint does the measuring, so trial sizes don't touch the view's own
 * paint until the final size is set.
 */
package com.torvovan.view.custom_view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

//自动缩放字号的TextView控件
public class AutoAjustSizeTextView extends TextView {

    private float originalTextSize; //原始文字大小
    private float minTextSize; //最小文字大小
    private Paint textPaint;

    public AutoAjustSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaintAndSizes();
    }

    private void initPaintAndSizes() {
        textPaint = new Paint();
        textPaint.set(getPaint());
        originalTextSize = getTextSize();
        minTextSize = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    /**
     * A width of 0 or less, as before layout, leaves the size unchanged. Each call restarts from
     * originalTextSize, so a text that gets shorter grows back toward the original size.
     */
    private void autoFitText(String text, int viewWidth) {
        if (viewWidth > 0) {
            int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            float targetTextSize = originalTextSize;
            textPaint.setTextSize(targetTextSize);

            // Example: original 40px, floor 28px (14sp at a scale of 2), view 270px wide with 10px
            // paddings gives 250px available. The sizes step 39, 38 and so on until the text
            // measures 250px or less, or until the size reaches 28, where the loop stops even if
            // the text still overflows.
            while (targetTextSize > minTextSize && textPaint.measureText(text) > availableWidth) {
                targetTextSize -= 1;
                if (targetTextSize <= minTextSize) {
                    targetTextSize = minTextSize;
                    break;
                }
                textPaint.setTextSize(targetTextSize);
            }

            setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            String text = getText().toString();
            autoFitText(text, w); // 宽度变化时重新计算字号
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        autoFitText(text.toString(), getWidth());
    }

    public void setMinTextSizeSp(float sp) {
        this.minTextSize = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        autoFitText(getText().toString(), getWidth());
    }

}
