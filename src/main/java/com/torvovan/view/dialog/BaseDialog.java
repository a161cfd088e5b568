/*
 * Base dialog that keeps the creating Context, passes Intents on to one optional callback, and can
 * size a window to full height with a top offset. It also covers itself with a reusable loading
 * popup. The popup is inflated on first use and afterwards only has its text replaced. dismiss
 * closes the popup before the dialog itself goes away.
 */
package com.torvovan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.log.Logger2;
import app.util.DimenUtils;

import com.torvovan.R;
import com.torvovan.view.pop.CompatPopupWindow;

/**
 * Dialog基类，封装通用功能
 */

public abstract class BaseDialog extends Dialog {

    /**
     * Kept separately because adjustWindowLayout uses it to convert its dp offset.
     */
    public Context context;
    public IntentCallback intentListener;
    public PopupWindow loadingPopup;

    // 定义Intent回调接口
    public interface IntentCallback {
        void onIntentResult(Intent intent);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * 通知监听器Intent结果
     */
    public void notifyIntentListener(Intent intent) {
        // With no listener set, the Intent is dropped without any effect.
        if (intentListener != null) {
            intentListener.onIntentResult(intent);
        }
    }

    /**
     * 设置Intent监听器
     */
    public void setIntentListener(IntentCallback listener) {
        this.intentListener = listener;
    }

    /**
     * Works on the window of the dialog passed in, which need not be this one. Width wraps the
     * content, height fills the parent, and a 100 dp top padding on the decor view pushes the
     * content down.
     */
    protected void adjustWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, DimenUtils.dpToPx(context, 100.0F), 0, 0);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER); // 或者 LEFT, RIGHT, TOP, BOTTOM 等其他值

    }

    /**
     * 显示加载圈
     *
     */
    public void showLoadingPopup(String loadingStr) {
        Logger2.d("loadingStr = " + loadingStr);
        // The popup is built once and kept in the field, so repeated calls reuse one window and
        // only swap the label text.
        if (loadingPopup == null) {
            View view = View.inflate(getContext(), R.layout.pop_loading, null);
            TextView loadStr = (TextView) view.findViewById(R.id.load_str);
            loadStr.setText(loadingStr);
            loadingPopup = new CompatPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            TextView loadStr = (TextView) loadingPopup.getContentView().findViewById(R.id.load_str);
            loadStr.setText(loadingStr);
        }
        loadingPopup.setBackgroundDrawable(new ColorDrawable());
        // Anchored at the top of this dialog's decor view with MATCH_PARENT width and height.
        loadingPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * 关闭加载圈
     */
    public void dismissLoadingPopup() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    /**
     * Dismiss loading and dismiss dialog
     */
    @Override
    public void dismiss() {
        // The popup is closed first so it does not stay on screen after the dialog that anchors it
        // is gone.
        dismissLoadingPopup();
        super.dismiss();
    }

    public void showLoading(String message) {
        showLoadingPopup(message);
    }
}
