/*
 * Shows the about page of the settings screen: onCreateView inflates the layout into rootView,
 * then onViewCreated fills the version text view. The page always allows switching away, so
 * SettingActivity's menu and back key are never blocked while it is shown.
 */
package com.torvovan.view.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DeviceInfo2;

import com.torvovan.R;

public class AboutSettingFragment extends BaseSettingFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_setting_about, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView versionTv = (TextView) rootView.findViewById(R.id.version_tv);
        // The label and the version name are joined with no separator, so any spacing must come
        // from the string resource.
        String versionStr = getActivity().getString(R.string.text_str_version) + DeviceInfo2.getVersionName();
        versionTv.setText(versionStr);
    }

    @Override
    protected boolean isSwitchEnabled() {
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
