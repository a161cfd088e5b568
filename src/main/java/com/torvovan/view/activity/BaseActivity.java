/*
 * Gives the app's activities a shared setup. On create it registers the activity with ManagerApp,
 * runs the prepareData, setupViews and setupListeners hooks around ButterKnife binding, and keeps
 * the screen on. It also overrides display density so that the fixed-width order layout fits on
 * the screen. adjustDensity works out a target dpi and stores it in KitchenSettings,
 * attachBaseContext wraps the base context with that value, and applyDensity applies it again on
 * each resume. The static targetDpi is shared by all instances and is reread from KitchenSettings
 * before each use, with -1 meaning no override. It also offers a reusable loading popup and toast
 * helpers, and in onStop it saves order and product state when the app leaves the foreground.
 */
package com.torvovan.view.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.log.Logger2;
import app.common.ToastUtil;
import app.ui.BaseFragment;
import app.util.DimenUtils;

import butterknife.ButterKnife;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.manager.OrderItemLayout;
import com.torvovan.otto.BusProvider;
import com.torvovan.view.pop.CompatPopupWindow;

import java.math.BigDecimal;
import java.util.List;

public abstract class BaseActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Self reference set in initialize and used as the Context for toasts and the loading popup,
     * so it is null until onCreate has run.
     */
    protected BaseActivity activity;
    /**
     * When true, onDestroy unregisters this activity from the bus; it starts false.
     */
    private boolean busRegistered = false;
    /**
     * Shared by every activity instance; -1 means no density override is stored.
     */
    protected static int targetDpi = -1;

    /**
     * Created on the first showLoading call and reused afterwards, so it stays null until then.
     */
    public PopupWindow loadingPopup;

    /**
     * prepareData runs before ButterKnife.bind, so bound view fields are still unset inside it;
     * setupViews and setupListeners run after binding and may use them.
     */
    private void initialize(){
        activity = this;
        ManagerApp.registerActivity(this);
        prepareData();
        ButterKnife.bind(this);
        setupViews();
        setupListeners();
    }

    /**
     * Safe to call before any loading popup was shown.
     */
    public void dismissLoading(){
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    /**
     * A new target is computed only when none is stored, so once a shrink is saved it is never
     * recomputed. Example: a 600dp-wide screen, a fixed width of 800 and 240dpi give n = 1.33 and
     * a new density of 180.45, stored as 180.
     */
    protected void adjustDensity(){
        targetDpi = KitchenSettings.getKdsTargetDensityDpi();
        if (targetDpi == -1) {
            Context managerApp = ManagerApp.getInstance();
            // widthPixels is used as the width here, so the measured side is the display's
            // width.
            int currentDisplayWidth = managerApp.getResources().getDisplayMetrics().widthPixels;
            int width = DimenUtils.pxToDp(managerApp, currentDisplayWidth);
            int pw_width = OrderItemLayout.getFixedWidth();
            // lower the density so that the fixed layout size fits on the screen
            if (width < pw_width) {
                BigDecimal pwidth = BigDecimal.valueOf(pw_width);
                BigDecimal cwidth = BigDecimal.valueOf(width);
                // Ratio rounded to two decimals HALF_UP, for example 800/600 = 1.33, so the result
                // can differ slightly from the exact ratio.
                BigDecimal n = pwidth.divide(cwidth, 2, BigDecimal.ROUND_HALF_UP);
                BigDecimal densityDpi = BigDecimal.valueOf(managerApp.getResources().getDisplayMetrics().densityDpi);
                BigDecimal newDensityDpi = densityDpi.divide(n, 2, BigDecimal.ROUND_HALF_UP);
                Logger2.log("dpi","newDensityDpi:" + newDensityDpi);
                // intValue truncates toward zero, so 180.45 becomes 180.
                targetDpi = newDensityDpi.intValue();
                KitchenSettings.setKdsTargetDensityDpi(targetDpi);
                // applyDensity reads the value back from KitchenSettings, so it must be stored
                // first, as on the line above.
                applyDensity();
            }
        }
        // Only written once: the shrunk target, or the screen's own density when no shrink was
        // needed, so the UI size setting always scales a real density.
        if (KitchenSettings.getKdsOriginalTargetDensityDpi() == -1) {
            KitchenSettings.setKdsOriginalTargetDensityDpi(targetDpi != -1 ? targetDpi : getResources().getDisplayMetrics().densityDpi);
        }
    }

    /**
     * Uses commit, which throws IllegalStateException if called after the activity has saved its
     * instance state.
     */
    protected void replaceFragment(int containerViewId, BaseFragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Looks for a running process whose name equals the package name and whose importance is
     * IMPORTANCE_FOREGROUND. It returns false when the process list is null or when no entry
     * matches.
     */
    public boolean isAppInForeground() {

        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String curPackageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();

        if (appProcesses == null) {
            Logger2.d("DDDDDDD process back!");
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(curPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Logger2.d("DDDDDDD process run!");
                return true;
            }
        }

        return false;
    }

    /**
     * Returns early below API 17 or when no target is stored. The update runs only when the
     * application configuration's densityDpi differs from the target, so a resume with matching
     * density changes nothing. When it does run, it puts the target into both the default display
     * metrics and this activity's configuration.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void applyDensity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        targetDpi = KitchenSettings.getKdsTargetDensityDpi();
        if (targetDpi == -1) {
            return;
        }
        Configuration mConfiguration = ManagerApp.getInstance().getResources().getConfiguration();
        Logger2.d(" mConfiguration.densityDpi = " + mConfiguration.densityDpi + " targetDensityDpi = " + targetDpi);
        if (mConfiguration.densityDpi != targetDpi) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            displayMetrics.densityDpi = targetDpi;
            Configuration configuration = this.getResources().getConfiguration();
            configuration.densityDpi = targetDpi;
            getResources().updateConfiguration(configuration, displayMetrics);
        }
    }

    public void showToastNow(String error) {
        ToastUtil.show(activity, error);
    }

    /**
     * Plain alias for showLoading.
     */
    public void showLoadingMessage(String loadingStr) {
        showLoading(loadingStr);
    }

    public void onNetError(String responseString, Throwable t) {
        ToastUtil.show(activity, getString(R.string.net_error_str));
        Logger2.d("error responseString:" + responseString);
        Logger2.d(t);
    }

    /**
     * The first call inflates pop_loading into a full-screen CompatPopupWindow, and later calls
     * only replace the text in load_str. The popup is shown, anchored to the decor view at the
     * top, only while the activity is not finishing.
     */
    public void showLoading(String loadingStr) {
        Logger2.d("loadingStr = " + loadingStr);
        if (loadingPopup == null) {
            View loadingView = View.inflate(activity, R.layout.pop_loading, null);
            TextView loadText = loadingView.findViewById(R.id.load_str);
            loadText.setText(loadingStr);

            loadingPopup = new CompatPopupWindow(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        } else {
            TextView loadText = loadingPopup.getContentView().findViewById(R.id.load_str);
            loadText.setText(loadingStr);
        }

        if (!isFinishing()) {
            loadingPopup.setBackgroundDrawable(new ColorDrawable());
            loadingPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }

    }

    public void showToast(String toastString) {
        Toast.makeText(activity, toastString, Toast.LENGTH_SHORT).show();
    }

    /**
     * Below API 17 it returns a plain wrapper with the density left unchanged. Otherwise it sets
     * densityDpi on the context's configuration and wraps a configuration context built from it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public ContextWrapper wrapContextWithDensity(Context context, final int targetDensity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration mConfiguration = context.getResources().getConfiguration();
            Logger2.d("mConfiguration.densityDpi = " + targetDensity);
            mConfiguration.densityDpi = targetDensity;
            Context configurationContext = context.createConfigurationContext(mConfiguration);
            return new ContextWrapper(configurationContext);
        }
        return new ContextWrapper(context);
    }

    /**
     * Runs before onCreate, so the stored density applies to the activity's resources from the
     * start. The log line prints the static value left from earlier, before it is reread.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.e("dpi", "attachBaseContext targetDensityDpi===" + targetDpi);
        targetDpi = KitchenSettings.getKdsTargetDensityDpi();
        newBase = targetDpi != -1 ? wrapContextWithDensity(newBase, targetDpi) : newBase;
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    /**
     * onRelease runs before super.onDestroy, while the activity is still alive.
     */
    @Override
    protected void onDestroy() {
        onRelease();
        super.onDestroy();
        if (busRegistered) {
            BusProvider.getInstance().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        b.k.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.k.a.b_2.b(this);
        applyDensity();
    }

    /**
     * When no foreground process of this package is found, the current AppState orders and product
     * items are saved as history in KitchenSettings before super.onStop.
     */
    @Override
    protected void onStop() {
        if(!isAppInForeground()){
            Logger2.d("go to back");
            KitchenSettings.setHistoryKitchenOrderInfo(AppState.orders);
            KitchenSettings.setHistoryKitchenProductInfo(AppState.sdkProductItems);
        }
        super.onStop();
    }

    /**
     * Runs before view binding; empty hooks let subclasses override only what they need.
     */
    protected void prepareData(){
        // for override
    }
    
    protected void onRelease(){
        // for override
    }

    protected void setupViews() {
        // for override
    }
    
    protected void setupListeners() {
        // for override
    }
    
}
