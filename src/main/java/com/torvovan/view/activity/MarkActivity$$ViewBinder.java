/*
 * Looks up each of the seven required views by id in the given source, casts it to its field type
 * and assigns it to the matching MarkActivity field. The preparing and waiting numbers each get
 * two views, a ListView and a GridView. unbind sets every one of those fields back to null.
 */
package com.torvovan.view.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvovan.R;

public class MarkActivity$$ViewBinder<T extends MarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.prepare_lv, "field 'prepareLv'");
    target.prepareLv = finder.castView(view, R.id.prepare_lv, "field 'prepareLv'");
    view = finder.findRequiredView(source, R.id.wait_get_lv, "field 'waitGetLv'");
    target.waitGetLv = finder.castView(view, R.id.wait_get_lv, "field 'waitGetLv'");
    view = finder.findRequiredView(source, R.id.call_number_tv, "field 'callNumberTv'");
    target.callNumberTv = finder.castView(view, R.id.call_number_tv, "field 'callNumberTv'");
    view = finder.findRequiredView(source, R.id.call_msg_tv, "field 'callMsgTv'");
    target.callMsgTv = finder.castView(view, R.id.call_msg_tv, "field 'callMsgTv'");
    view = finder.findRequiredView(source, R.id.call_pop_rl, "field 'callPopRl'");
    target.callPopRl = finder.castView(view, R.id.call_pop_rl, "field 'callPopRl'");
    // Both grids are bound alongside their lists, so the activity can switch between each pair by
    // visibility alone.
    view = finder.findRequiredView(source, R.id.prepare_gv, "field 'prepareGv'");
    target.prepareGv = finder.castView(view, R.id.prepare_gv, "field 'prepareGv'");
    view = finder.findRequiredView(source, R.id.wait_get_gv, "field 'waitGetGv'");
    target.waitGetGv = finder.castView(view, R.id.wait_get_gv, "field 'waitGetGv'");
  }

  @Override
  public void unbind(T target) {
    // Clears all seven view fields, so the target keeps no references to the released layout.
    target.prepareLv = null;
    target.waitGetLv = null;
    target.callNumberTv = null;
    target.callMsgTv = null;
    target.callPopRl = null;
    target.prepareGv = null;
    target.waitGetGv = null;
  }
}
