/*
 * Connects DialogTangduVersion to its layout. The two store EditTexts are assigned to fields,
 * while the commit and cancel buttons only get debounced listeners that call target.onClick.
 */
package com.torvovan.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class DialogTangduVersion$$ViewBinder<T extends com.torvovan.view.dialog.DialogTangduVersion> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description if the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.get_store_name_et, "field 'getStoreNameEt'");
        target.getStoreNameEt = finder.castView(view, R.id.get_store_name_et, "field 'getStoreNameEt'");
        view = finder.findRequiredView(source, R.id.get_store_address_et, "field 'getStoreAddressEt'");
        target.getStoreAddressEt = finder.castView(view, R.id.get_store_address_et, "field 'getStoreAddressEt'");
        // These buttons get no field here; the dialog fills its own commitBtn and cancelBtn
        // separately with findViewById.
        view = finder.findRequiredView(source, R.id.commit_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                  target.onClick(p0);
              }
          });
        view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                  target.onClick(p0);
              }
          });
    }

    @Override
    public void unbind(T target) {
        target.getStoreNameEt = null;
        target.getStoreAddressEt = null;
    }
}
