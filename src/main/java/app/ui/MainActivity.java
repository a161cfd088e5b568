/*
 * Main screen activity whose refresh and data callbacks are empty here; its only behavior is a
 * double-press back button to exit.
 */
package app.ui;

import app.common.ToastUtil;

import com.torvovan.R;
import com.torvovan.manager.ManagerApp;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.view.activity.BaseActivity;

public class MainActivity extends BaseActivity {
    private long lastBackPressTime = 0;

    public void refreshUi() {

    }

    public void onKitchenOrder(KitchenOrder kitchenOrder) {

    }

    public void onDataChanged() {

    }

    public void onSyncFinished() {

    }

    @Override
    public void onBackPressed() {
        // lastBackPressTime starts at 0, so the first press only shows the toast. A second press
        // within 2000 ms exits through saveAndExit; a later press shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showToast(activity, getString(R.string.click_again_to_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            ManagerApp.saveAndExit();
        }
    }
}
