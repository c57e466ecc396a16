/*
 * Binds VideoActivity's views and clicks. Each required view is looked up in the source and, where
 * the activity has a field for it, cast into that field. The four clickable views get debounced
 * listeners that all call onViewClicked. Those four views are kept in the returned unbinder so
 * that unbind can later remove their listeners and null the activity's fields. Unbinding works
 * once; a second call throws.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.player.DetailVodPlayer;

public class VideoActivity$$ViewBinder<T extends VideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored in it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description when the layout has no view with this id, so
    // every bound id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    unbinder.tvPhoneView = view;
    // All four listeners call the same onViewClicked, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
    unbinder.tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three views get a field but no listener, so the unbinder keeps no reference to them.
    view = finder.findRequiredView(source, R.id.ll_share_phone, "field 'llSharePhone'");
    target.llSharePhone = finder.castView(view, R.id.ll_share_phone, "field 'llSharePhone'");
    view = finder.findRequiredView(source, R.id.detail_vod_player, "field 'detailVodPlayer'");
    target.detailVodPlayer = finder.castView(view, R.id.detail_vod_player, "field 'detailVodPlayer'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    // iv_delete and iv_back have no field in the activity. The unbinder is the only holder of
    // these views, so their listeners can be cleared later.
    view = finder.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    unbinder.ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    unbinder.ivBackView = view;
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

  protected static class InnerUnbinder<T extends VideoActivity> implements Unbinder {
    private T target;

    View tvPhoneView;

    View tvShareView;

    View ivDeleteView;

    View ivBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a repeated call throws here instead of
      // touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the listeners on the four stored views and nulls the five activity fields. The views
     * themselves are left in the layout.
     */
    protected void unbind(T target) {
      tvPhoneView.setOnClickListener(null);
      target.tvPhone = null;
      tvShareView.setOnClickListener(null);
      target.tvShare = null;
      target.llSharePhone = null;
      target.detailVodPlayer = null;
      target.rlTitle = null;
      ivDeleteView.setOnClickListener(null);
      ivBackView.setOnClickListener(null);
    }
  }
}
