/*
 * Connects DialogShowProductImg to its layout. bind looks up each required view by id in the given
 * source, casts it to the field's type and assigns it. It also routes clicks on the save label and
 * the close icon to target.onClick, and unbind clears the fields again. Because this class assigns
 * the target's fields directly, those fields must stay non-private and in the same package.
 */
package com.torvovan.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class DialogShowProductImg$$ViewBinder<T extends com.torvovan.view.dialog.DialogShowProductImg> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the quoted field when the id is missing
        // from the bound layout, so every id listed here has to exist there.
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.img_iv, "field 'imgIv'");
        target.imgIv = finder.castView(view, R.id.img_iv, "field 'imgIv'");
        view = finder.findRequiredView(source, R.id.image_small_rv, "field 'imageSmallRv'");
        target.imageSmallRv = finder.castView(view, R.id.image_small_rv, "field 'imageSmallRv'");
        view = finder.findRequiredView(source, R.id.bake_order_get_time_tv, "field 'bakeOrderGetTimeTv'");
        target.bakeOrderGetTimeTv = finder.castView(view, R.id.bake_order_get_time_tv, "field 'bakeOrderGetTimeTv'");
        // The id and the field name differ here, and also for bake_customer_tel_tv and
        // bake_amount_tv. Renaming either side means keeping the id, the field and the quoted
        // description in step.
        view = finder.findRequiredView(source, R.id.bake_product_tv, "field 'productNameTv'");
        target.productNameTv = finder.castView(view, R.id.bake_product_tv, "field 'productNameTv'");
        view = finder.findRequiredView(source, R.id.product_remark_tv, "field 'productRemarkTv'");
        target.productRemarkTv = finder.castView(view, R.id.product_remark_tv, "field 'productRemarkTv'");
        view = finder.findRequiredView(source, R.id.bake_customer_tel_tv, "field 'customerTelTv'");
        target.customerTelTv = finder.castView(view, R.id.bake_customer_tel_tv, "field 'customerTelTv'");
        view = finder.findRequiredView(source, R.id.pickup_address_tv, "field 'pickupAddressTv'");
        target.pickupAddressTv = finder.castView(view, R.id.pickup_address_tv, "field 'pickupAddressTv'");
        view = finder.findRequiredView(source, R.id.bake_remark_tv, "field 'bakeRemarkTv'");
        target.bakeRemarkTv = finder.castView(view, R.id.bake_remark_tv, "field 'bakeRemarkTv'");
        view = finder.findRequiredView(source, R.id.bake_order_store_tv, "field 'bakeOrderStoreTv'");
        target.bakeOrderStoreTv = finder.castView(view, R.id.bake_order_store_tv, "field 'bakeOrderStoreTv'");
        view = finder.findRequiredView(source, R.id.order_date_time_tv, "field 'orderDateTimeTv'");
        target.orderDateTimeTv = finder.castView(view, R.id.order_date_time_tv, "field 'orderDateTimeTv'");
        view = finder.findRequiredView(source, R.id.bake_amount_tv, "field 'amountTv'");
        target.amountTv = finder.castView(view, R.id.bake_amount_tv, "field 'amountTv'");
        view = finder.findRequiredView(source, R.id.main_content_ll, "field 'mainContentLl'");
        target.mainContentLl = finder.castView(view, R.id.main_content_ll, "field 'mainContentLl'");
        view = finder.findRequiredView(source, R.id.save_by_img_tv, "field 'saveByImgTv' and method 'onClick'");
        target.saveByImgTv = finder.castView(view, R.id.save_by_img_tv, "field 'saveByImgTv'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first one. A quick double tap therefore does not save the image twice or dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                  target.onClick(p0);
              }
          });
        // The close icon shares the same onClick as the save label; that method tells them apart
        // by view id.
        view = finder.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onClick'");
        target.closeIv = finder.castView(view, R.id.close_iv, "field 'closeIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                  target.onClick(p0);
              }
          });
    }

    @Override
    public void unbind(T target) {
        target.titleTv = null;
        target.imgIv = null;
        target.imageSmallRv = null;
        target.bakeOrderGetTimeTv = null;
        target.productNameTv = null;
        target.productRemarkTv = null;
        target.customerTelTv = null;
        target.pickupAddressTv = null;
        target.bakeRemarkTv = null;
        target.bakeOrderStoreTv = null;
        target.orderDateTimeTv = null;
        target.amountTv = null;
        target.mainContentLl = null;
        target.saveByImgTv = null;
        target.closeIv = null;
    }
}
