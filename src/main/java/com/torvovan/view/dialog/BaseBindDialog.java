/*
 * Gives ButterKnife-bound dialogs a fixed setup order that subclasses fill in through three
 * abstract hooks.
 */
package com.torvovan.view.dialog;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * 基础绑定Dialog
 */

public abstract class BaseBindDialog extends BaseDialog{

    protected abstract void initViews();
    protected abstract void initData();
    protected abstract void bindEvents();

    public BaseBindDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewsAndData();
    }

    private final void bindViewsAndData() {
        initViews();
        // Binding comes after initViews, where the content view can be set, and before initData
        // and bindEvents, which can then use the bound fields.
        ButterKnife.bind(this);
        initData();
        bindEvents();
    }
}
