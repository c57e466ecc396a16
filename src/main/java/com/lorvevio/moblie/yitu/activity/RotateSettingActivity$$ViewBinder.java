/*
 * Binds the rotate settings screen's views and click handlers by resource id, and later undoes
 * that binding. bind finds five required views and stores them in the target's fields. It then
 * gives each of three row views a debouncing click listener that forwards to the target's
 * onViewClicked. Those row views are kept in the returned unbinder, so its single unbind call can
 * clear the listeners and null the target fields.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class RotateSettingActivity$$ViewBinder<T extends RotateSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first because bind records each row view in it as the listener is
    // attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.ivOpen = finder.castView(finder.findRequiredView(source, R.id.iv_open, "field 'ivOpen'"), R.id.iv_open, "field 'ivOpen'");
    target.ivClose = finder.castView(finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'"), R.id.iv_close, "field 'ivClose'");
    target.ivTime = finder.castView(finder.findRequiredView(source, R.id.iv_time, "field 'ivTime'"), R.id.iv_time, "field 'ivTime'");
    target.tvStartTime = finder.castView(finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'"), R.id.tv_start_time, "field 'tvStartTime'");
    target.tvEndTime = finder.castView(finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'"), R.id.tv_end_time, "field 'tvEndTime'");
    // The row view goes into the unbinder and the local, but not into a target field, because it
    // is needed only to set and later clear its listener.
    unbinder.rlOpen = view = finder.findRequiredView(source, R.id.rl_open, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    unbinder.rlClose = view = finder.findRequiredView(source, R.id.rl_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    unbinder.rlTime = view = finder.findRequiredView(source, R.id.rl_time, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    return unbinder;
  }

  /**
   * Subclass hook for a different unbinder; bind fills the returned one with the row views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RotateSettingActivity> implements Unbinder {
    private T target;

    View rlOpen;

    View rlClose;

    View rlTime;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first clears the target reference after unbinding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivOpen = null;
      target.ivClose = null;
      target.ivTime = null;
      target.tvStartTime = null;
      target.tvEndTime = null;

      // These row views were all set during bind, so they are non-null here.
      rlOpen.setOnClickListener(null);
      rlClose.setOnClickListener(null);
      rlTime.setOnClickListener(null);
    }
  }
}
