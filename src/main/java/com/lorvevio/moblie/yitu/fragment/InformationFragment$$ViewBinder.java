/*
 * Binds the fragment's views for ButterKnife. bind looks up each required view in source, casts it
 * and stores it in the fragment's field. It then wires the view_click view to onViewClicked
 * through a debouncing click listener. The returned InnerUnbinder keeps the target and the click
 * view, so unbind can later null every bound field and detach the listener. Unbinding works once
 * only: the target reference is cleared afterwards, so a second call throws.
 */
package com.lorvevio.moblie.yitu.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class InformationFragment$$ViewBinder<T extends InformationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so the click view can be stored on it and detached when
    // unbinding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is absent, naming the quoted field in the message, so a
    // layout missing any of these views fails at bind time rather than on first use.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.rlTitleInfor = finder.castView(finder.findRequiredView(source, R.id.rl_title_infor, "field 'rlTitleInfor'"), R.id.rl_title_infor, "field 'rlTitleInfor'");
    target.rvInfor = finder.castView(finder.findRequiredView(source, R.id.rv_infor, "field 'rvInfor'"), R.id.rv_infor, "field 'rvInfor'");
    target.sflInfor = finder.castView(finder.findRequiredView(source, R.id.sfl_infor, "field 'sflInfor'"), R.id.sfl_infor, "field 'sflInfor'");
    target.tvTimeTitle = finder.castView(finder.findRequiredView(source, R.id.tv_time_title, "field 'tvTimeTitle'"), R.id.tv_time_title, "field 'tvTimeTitle'");
    target.cbArrow = finder.castView(finder.findRequiredView(source, R.id.cb_arrow, "field 'cbArrow'"), R.id.cb_arrow, "field 'cbArrow'");
    target.rlNoData = finder.castView(finder.findRequiredView(source, R.id.rl_no_data, "field 'rlNoData'"), R.id.rl_no_data, "field 'rlNoData'");
    // The field sflInforError is bound to the sfl_script_error id, not to an id matching its own
    // name.
    target.sflInforError = finder.castView(finder.findRequiredView(source, R.id.sfl_script_error, "field 'sflInforError'"), R.id.sfl_script_error, "field 'sflInforError'");
    unbinder.viewClick = finder.findRequiredView(source, R.id.view_click, "method 'onViewClicked'");
    // The debouncing listener forwards the click to doClick, which passes the clicked view on to
    // the fragment's handler.
    unbinder.viewClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Subclasses can override unbind(T) to clear extra fields, while the final unbind() keeps the
   * already-cleared check and the clearing of target in every case.
   */
  protected static class InnerUnbinder<T extends InformationFragment> implements Unbinder {
    private T target;

    View viewClick;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null only after an earlier unbind, so a repeated call fails loudly instead of
      // clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTitle = null;
      target.rlTitleInfor = null;
      target.rvInfor = null;
      target.sflInfor = null;
      target.tvTimeTitle = null;
      target.cbArrow = null;
      target.rlNoData = null;
      target.sflInforError = null;
      // Removing the listener drops the anonymous listener's reference to the fragment.
      viewClick.setOnClickListener(null);
    }
  }
}
