/*
 * Connects VideoSettingActivity's layout to its fields and its click handler. bind looks up each
 * required view by id, stores the typed view in the target's field, and attaches a debouncing
 * listener that forwards clicks to onViewClicked. The returned InnerUnbinder keeps the clickable
 * views so that unbind can detach their listeners and null the fields, and it may be called only
 * once per bind.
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

public class VideoSettingActivity$$ViewBinder<T extends VideoSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    unbinder.tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_restart, "field 'ivRestart' and method 'onViewClicked'");
    target.ivRestart = finder.castView(view, R.id.iv_restart, "field 'ivRestart'");
    unbinder.ivRestartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The rotate-state label is only a field with no click handler, so the unbinder does not keep
    // its view.
    target.tvRotateState = finder.castView(finder.findRequiredView(source, R.id.tv_rotate_state, "field 'tvRotateState'"), R.id.tv_rotate_state, "field 'tvRotateState'");
    // The auto-rotate row gets a click handler but no field, so its view is kept only in the
    // unbinder for later listener removal.
    view = finder.findRequiredView(source, R.id.rl_auto_rotate, "method 'onViewClicked'");
    unbinder.rlAutoRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends VideoSettingActivity> implements Unbinder {
    private T target;

    View tvNameView;

    View ivRestartView;

    View rlAutoRotateView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a finished unbind, so a second call throws instead of touching the
      // cleared activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      tvNameView.setOnClickListener(null);
      target.tvName = null;
      ivRestartView.setOnClickListener(null);
      target.ivRestart = null;
      target.tvRotateState = null;
      rlAutoRotateView.setOnClickListener(null);
    }
  }
}
