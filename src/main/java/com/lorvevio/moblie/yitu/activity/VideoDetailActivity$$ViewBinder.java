/*
 * Binds the detail screen's views. Each view is looked up by id in `source`, cast, and stored in
 * the matching field of `target`. Four of these views also get a debouncing click listener that
 * forwards to `target.onViewClicked`. The returned unbinder keeps those four clickable views so
 * that `unbind` can later detach their listeners and clear every bound field. It can be used only
 * once.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class VideoDetailActivity$$ViewBinder<T extends com.lorvevio.moblie.yitu.activity.VideoDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // `findRequiredView` fails if the id is absent from the layout, and its message includes the
    // description string naming both the field and the click method.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.ivBackView = view;
    // A `DebouncingOnClickListener` drops rapid repeat clicks. Every tap that gets through reaches
    // the one shared `onViewClicked`, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler are not kept on the unbinder, because only their fields need
    // clearing later.
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_living, "field 'tvLiving' and method 'onViewClicked'");
    target.tvLiving = finder.castView(view, R.id.tv_living, "field 'tvLiving'");
    unbinder.tvLivingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    unbinder.tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onViewClicked'");
    target.tvSetting = finder.castView(view, R.id.tv_setting, "field 'tvSetting'");
    unbinder.tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.flContent = finder.castView(finder.findRequiredView(source, R.id.fl_content, "field 'flContent'"), R.id.fl_content, "field 'flContent'");
    target.rlBase = finder.castView(finder.findRequiredView(source, R.id.rl_base, "field 'rlBase'"), R.id.rl_base, "field 'rlBase'");
    target.rlTop = finder.castView(finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'"), R.id.rl_top, "field 'rlTop'");
    return unbinder;
  }

  /**
   * Kept as a protected factory so a subclass binder can return its own `InnerUnbinder` subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity until unbinding, plus the four views whose listeners must be removed.
   */
  protected static class InnerUnbinder<T extends com.lorvevio.moblie.yitu.activity.VideoDetailActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View tvLivingView;

    View tvBackView;

    View tvSettingView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // `target` is nulled after the first successful unbind, so a second call lands here and
      // throws instead of clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each clickable view loses its listener before its field is nulled. The recorded view
     * references are used for this, so the listener still gets removed even if the activity's
     * field has changed.
     */
    protected void unbind(T target) {
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.tvName = null;
      tvLivingView.setOnClickListener(null);
      target.tvLiving = null;
      tvBackView.setOnClickListener(null);
      target.tvBack = null;
      tvSettingView.setOnClickListener(null);
      target.tvSetting = null;
      target.flContent = null;
      target.rlBase = null;
      target.rlTop = null;
    }
  }
}
