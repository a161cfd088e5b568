/*
 * Base for the app's fragments: it caches the host activity as context in onCreate and provides
 * loading-indicator and string-resource helpers. In onDestroy it unregisters from the event bus
 * when isRegistered is set. The loading helpers cast context to BaseActivity, so a subclass that
 * uses them must be hosted by a BaseActivity.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torvovan.otto.BusProvider;
import com.torvovan.view.activity.BaseActivity;

/**
 * FragmentI基类
 */
public abstract class BaseFragment extends Fragment {
    private boolean isRegistered = false;
    protected Context context;
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = this.getClass().getSimpleName() + "-";
        // context stays null until onCreate, so the loading helpers cannot be used before then.
        context = getActivity();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegistered)
            BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void hideLoading() {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        BaseActivity activity = (BaseActivity) context;
        activity.dismissLoading();
    }

    protected void showLoading(String message) {
        BaseActivity activity = (BaseActivity) context;
        activity.showLoadingMessage(message);
    }

    protected String getResString(int resId) {
        return getString(resId);
    }

    protected String formatResString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState);
    }
}
