/*
 * Connects FragmentTv to its inflated layout. bind looks up each view by resource id, casts it
 * into the matching field of the target and attaches click handlers, and unbind clears those
 * fields again. bind must run after the layout exists and before the fields are read, and unbind
 * is its matching teardown. Every click handler calls the one target.onViewClicked, which tells
 * the views apart by id.
 */
package com.torvovan.view.activity.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torvovan.R;

public class FragmentTv$$ViewBinder<T extends FragmentTv> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an exception naming the field or method in its last argument
   * if the id is missing from source. A layout that drops one of these ids therefore breaks
   * binding at once rather than leaving a null field. One local view variable is reused for every
   * lookup, and each listener captures target, not view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_connect_type_help_tv, "field 'tvConnectTypeHelpTv' and method 'onViewClicked'");
    target.tvConnectTypeHelpTv = finder.castView(view, R.id.tv_connect_type_help_tv, "field 'tvConnectTypeHelpTv'");
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap reaches onViewClicked once. The View passed on is the clicked view, whose id
    // picks the branch there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ip_et, "field 'tvIpEt'");
    target.tvIpEt = finder.castView(view, R.id.tv_ip_et, "field 'tvIpEt'");
    view = finder.findRequiredView(source, R.id.tv_ip_list_ll, "field 'tvIpListLl'");
    target.tvIpListLl = finder.castView(view, R.id.tv_ip_list_ll, "field 'tvIpListLl'");
    view = finder.findRequiredView(source, R.id.tv_ip_ll, "field 'tvIpLl'");
    target.tvIpLl = finder.castView(view, R.id.tv_ip_ll, "field 'tvIpLl'");
    view = finder.findRequiredView(source, R.id.select_tv_number_text_size_sp, "field 'selectTvNumberTextSizeSp'");
    target.selectTvNumberTextSizeSp = finder.castView(view, R.id.select_tv_number_text_size_sp, "field 'selectTvNumberTextSizeSp'");
    view = finder.findRequiredView(source, R.id.is_wait_get_number_iv, "field 'isWaitGetNumberIv' and method 'onViewClicked'");
    target.isWaitGetNumberIv = finder.castView(view, R.id.is_wait_get_number_iv, "field 'isWaitGetNumberIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.is_show_video_iv, "field 'isShowVideoIv' and method 'onViewClicked'");
    target.isShowVideoIv = finder.castView(view, R.id.is_show_video_iv, "field 'isShowVideoIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_test_tv, "field 'playTestTv' and method 'onViewClicked'");
    target.playTestTv = finder.castView(view, R.id.play_test_tv, "field 'playTestTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send_to_tv_tv, "field 'sendToTvTv' and method 'onViewClicked'");
    target.sendToTvTv = finder.castView(view, R.id.send_to_tv_tv, "field 'sendToTvTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remove_ad_tv, "field 'removeAdTv' and method 'onViewClicked'");
    target.removeAdTv = finder.castView(view, R.id.remove_ad_tv, "field 'removeAdTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ad_downloaded_ll, "field 'adDownloadedLl'");
    target.adDownloadedLl = finder.castView(view, R.id.ad_downloaded_ll, "field 'adDownloadedLl'");
    view = finder.findRequiredView(source, R.id.notification_for_tv_sp, "field 'notificationForTvSp'");
    target.notificationForTvSp = finder.castView(view, R.id.notification_for_tv_sp, "field 'notificationForTvSp'");
    view = finder.findRequiredView(source, R.id.is_tv_number_scroll_iv, "field 'isTvNumberScrollIv' and method 'onViewClicked'");
    target.isTvNumberScrollIv = finder.castView(view, R.id.is_tv_number_scroll_iv, "field 'isTvNumberScrollIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This button has only a click handler and no field, so it is looked up and wired but never
    // assigned or cleared in unbind.
    view = finder.findRequiredView(source, R.id.add_tv_ip_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the thirteen fields set in bind so the target no longer holds the old views. The click
   * listeners set on those views are not removed here. Until bind runs again, any code on the
   * target that reads these fields sees null.
   */
  @Override public void unbind(T target) {
    target.tvConnectTypeHelpTv = null;
    target.tvIpEt = null;
    target.tvIpListLl = null;
    target.tvIpLl = null;
    target.selectTvNumberTextSizeSp = null;
    target.isWaitGetNumberIv = null;
    target.isShowVideoIv = null;
    target.playTestTv = null;
    target.sendToTvTv = null;
    target.removeAdTv = null;
    target.adDownloadedLl = null;
    target.notificationForTvSp = null;
    target.isTvNumberScrollIv = null;
  }
}
