/*
 * Base for settings pages, each saying whether leaving it is allowed.
 */
package com.torvovan.view.activity.setting;

import app.ui.BaseFragment;

public abstract class BaseSettingFragment extends BaseFragment {

    protected abstract boolean isSwitchEnabled();
}
