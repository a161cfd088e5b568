/*
 * A PopupWindow whose four overridden show methods each reset the focusable flag from the running
 * Android API level and then defer to the base implementation, so the flag is chosen on every show
 * call rather than once at construction.
 */
package com.torvovan.view.pop;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

public class CompatPopupWindow extends PopupWindow {

    public CompatPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    // Not focusable on API 19 and above, focusable below it
    private void updateFocusable() {
        if (Build.VERSION.SDK_INT >= 19) {
            this.setFocusable(false);
        } else {
            this.setFocusable(true);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Runs before the base call so the window is shown with the flag already set for this API
        // level.
        updateFocusable();
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        updateFocusable();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        updateFocusable();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        updateFocusable();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

}
