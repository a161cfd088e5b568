/*
 * Inflates a layout without a parent and shows it in a wrap-content PopupWindow dropped below the
 * anchor view; each call builds a new popup and does not hand it back to the caller.
 */
package app.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvovan.R;

/**
 * Shows a layout as a drop-down popup under a view; a tap outside closes it.
 */
public class PopupUtil {

    public static void showPopup(Context context, int layoutRes, View anchor) {
        View contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop.setFocusable(true);
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ip_pop_bg));
        pop.showAsDropDown(anchor);
    }
}
