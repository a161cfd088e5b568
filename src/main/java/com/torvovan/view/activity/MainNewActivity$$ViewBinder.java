/*
 * Connects the MainNewActivity views to its fields and click handling through ButterKnife's
 * ViewBinder contract. bind looks up each view by id in source, casts it and stores it on the
 * target. For 14 ids it also installs a debouncing click listener that forwards to the target's
 * single onViewClicked method. unbind sets the 25 view fields back to null. bind must therefore
 * run after the layout holding these ids exists, and unbind after the last use of the fields.
 */
package com.torvovan.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

/**
 * The generic bound T extends MainNewActivity, so subclasses of the activity get the same field
 * and listener wiring.
 */
public class MainNewActivity$$ViewBinder<T extends MainNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A fresh anonymous DebouncingOnClickListener is created for each clickable view, but all of
   * them call the same onViewClicked, which branches on the view id. An id missing from source
   * makes findRequiredView throw with the quoted description, and bind stops at that point.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every view that needs both a field and a listener, because it
    // is needed again after the cast to attach the listener.
    View view;
    // The description string names both the field and the method, so a missing view reports
    // everything that depends on it.
    view = finder.findRequiredView(source, R.id.run_type_str_tv, "field 'runTypeStrTv' and method 'onViewClicked'");
    target.runTypeStrTv = finder.castView(view, R.id.run_type_str_tv, "field 'runTypeStrTv'");
    // DebouncingOnClickListener drops a click that arrives while a previous click from any such
    // listener is still being handled, so a double tap opens a dialog or switches a filter only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are found and cast in one expression, because no listener has
    // to be attached afterwards.
    target.productCountTv = finder.castView(finder.findRequiredView(source, R.id.product_count_tv, "field 'productCountTv'"), R.id.product_count_tv, "field 'productCountTv'");
    view = finder.findRequiredView(source, R.id.order_type_all_tv, "field 'orderTypeAllTv' and method 'onViewClicked'");
    target.orderTypeAllTv = finder.castView(view, R.id.order_type_all_tv, "field 'orderTypeAllTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_type_store_tv, "field 'orderTypeStoreTv' and method 'onViewClicked'");
    target.orderTypeStoreTv = finder.castView(view, R.id.order_type_store_tv, "field 'orderTypeStoreTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_type_take_out_tv, "field 'orderTypeTakeOutTv' and method 'onViewClicked'");
    target.orderTypeTakeOutTv = finder.castView(view, R.id.order_type_take_out_tv, "field 'orderTypeTakeOutTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The order-type dropdown views orderTypeLl, orderTypeBarIv and orderTypeSelectTv only get
    // fields; the arrow bar orderTypeBarLl and the type text views do the clicking.
    target.orderTypeLl = finder.castView(finder.findRequiredView(source, R.id.order_type_ll, "field 'orderTypeLl'"), R.id.order_type_ll, "field 'orderTypeLl'");
    target.orderTypeBarIv = finder.castView(finder.findRequiredView(source, R.id.order_type_bar_iv, "field 'orderTypeBarIv'"), R.id.order_type_bar_iv, "field 'orderTypeBarIv'");
    target.orderTypeSelectTv = finder.castView(finder.findRequiredView(source, R.id.order_type_select_tv, "field 'orderTypeSelectTv'"), R.id.order_type_select_tv, "field 'orderTypeSelectTv'");
    view = finder.findRequiredView(source, R.id.order_to_the_store_tv, "field 'orderToTheStoreTv' and method 'onViewClicked'");
    target.orderToTheStoreTv = finder.castView(view, R.id.order_to_the_store_tv, "field 'orderToTheStoreTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sales_statistics_iv, "field 'salesStatisticsIv' and method 'onViewClicked'");
    target.salesStatisticsIv = finder.castView(view, R.id.sales_statistics_iv, "field 'salesStatisticsIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_iv, "field 'accountIv' and method 'onViewClicked'");
    target.accountIv = finder.castView(view, R.id.account_iv, "field 'accountIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_type_bar_ll, "field 'orderTypeBarLl' and method 'onViewClicked'");
    target.orderTypeBarLl = finder.castView(view, R.id.order_type_bar_ll, "field 'orderTypeBarLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // countTv and searchEt are display and input fields only; the activity attaches its own text
    // watcher and key handling to them.
    target.countTv = finder.castView(finder.findRequiredView(source, R.id.count_tv, "field 'countTv'"), R.id.count_tv, "field 'countTv'");
    target.searchEt = finder.castView(finder.findRequiredView(source, R.id.search_et, "field 'searchEt'"), R.id.search_et, "field 'searchEt'");
    target.orderSearchLl = finder.castView(finder.findRequiredView(source, R.id.order_search_ll, "field 'orderSearchLl'"), R.id.order_search_ll, "field 'orderSearchLl'");
    // orderRv and the page controls bound here are the views the activity's paging logic reads and
    // posts delayed work on.
    target.orderRv = finder.castView(finder.findRequiredView(source, R.id.order_rv, "field 'orderRv'"), R.id.order_rv, "field 'orderRv'");
    target.pageOperateLl = finder.castView(finder.findRequiredView(source, R.id.page_operate_ll, "field 'pageOperateLl'"), R.id.page_operate_ll, "field 'pageOperateLl'");
    target.pageUpTv = finder.castView(finder.findRequiredView(source, R.id.page_up_tv, "field 'pageUpTv'"), R.id.page_up_tv, "field 'pageUpTv'");
    target.pageDownTv = finder.castView(finder.findRequiredView(source, R.id.page_down_tv, "field 'pageDownTv'"), R.id.page_down_tv, "field 'pageDownTv'");
    // The layout id shade_ll is stored in the field gvShadeLl, so the id and field names differ
    // for this one view.
    view = finder.findRequiredView(source, R.id.shade_ll, "field 'gvShadeLl' and method 'onViewClicked'");
    target.gvShadeLl = finder.castView(view, R.id.shade_ll, "field 'gvShadeLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.latelyLl = finder.castView(finder.findRequiredView(source, R.id.lately_ll, "field 'latelyLl'"), R.id.lately_ll, "field 'latelyLl'");
    view = finder.findRequiredView(source, R.id.show_sum_ll, "field 'showSumLl' and method 'onViewClicked'");
    target.showSumLl = finder.castView(view, R.id.show_sum_ll, "field 'showSumLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.close_sum_ll, "field 'closeSumLl' and method 'onViewClicked'");
    target.closeSumLl = finder.castView(view, R.id.close_sum_ll, "field 'closeSumLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sumLl = finder.castView(finder.findRequiredView(source, R.id.sum_ll, "field 'sumLl'"), R.id.sum_ll, "field 'sumLl'");
    target.sumTaskProductLv = finder.castView(finder.findRequiredView(source, R.id.sum_task_product_lv, "field 'sumTaskProductLv'"), R.id.sum_task_product_lv, "field 'sumTaskProductLv'");
    // The three views that follow are looked up only to attach click listeners, so the target has
    // no field for them and unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.lately_bar_ll, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.manual_call_iv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_iv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the 25 fields are nulled; the click listeners stay attached to the views, and queued
   * delayed runnables on those views are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.runTypeStrTv = null;
    target.productCountTv = null;
    target.orderTypeAllTv = null;
    target.orderTypeStoreTv = null;
    target.orderTypeTakeOutTv = null;
    target.orderTypeLl = null;
    target.orderTypeBarIv = null;
    target.orderTypeSelectTv = null;
    target.orderToTheStoreTv = null;
    target.salesStatisticsIv = null;
    target.accountIv = null;
    target.orderTypeBarLl = null;
    target.countTv = null;
    target.searchEt = null;
    target.orderSearchLl = null;
    target.orderRv = null;
    target.pageOperateLl = null;
    target.pageUpTv = null;
    target.pageDownTv = null;
    target.gvShadeLl = null;
    target.latelyLl = null;
    target.showSumLl = null;
    target.closeSumLl = null;
    target.sumLl = null;
    target.sumTaskProductLv = null;
  }
}
