/*
 * Wires the views of a WarningVideoActivity into its fields and sends clicks on three of them to
 * its single onViewClicked handler. bind looks up each id in the given source and casts the view
 * into the matching field. It also stores the three clickable views in an InnerUnbinder so their
 * listeners can be removed later. The returned unbinder works once: unbind clears the fields and
 * listeners, then drops the target, so a second call throws.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class WarningVideoActivity$$ViewBinder<T extends WarningVideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is not found in the source, so every view listed here must
    // exist in the inflated layout before bind is called.
    target.detailVodPlayer = finder.castView(finder.findRequiredView(source, R.id.detail_vod_player, "field 'detailVodPlayer'"), R.id.detail_vod_player, "field 'detailVodPlayer'");
    View view;
    // tv_phone is both stored in a field and given a click listener; the raw view is also kept in
    // the unbinder because unbind needs it to remove the listener.
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    unbinder.tvPhoneView = view;
    // DebouncingOnClickListener drops a click that comes right after another one; all three
    // listeners call the same onViewClicked, which tells the views apart by id.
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
    target.activityDetailPlayer = finder.castView(finder.findRequiredView(source, R.id.activity_detail_player, "field 'activityDetailPlayer'"), R.id.activity_detail_player, "field 'activityDetailPlayer'");
    target.llSharePhone = finder.castView(finder.findRequiredView(source, R.id.ll_share_phone, "field 'llSharePhone'"), R.id.ll_share_phone, "field 'llSharePhone'");
    target.tvVideoName = finder.castView(finder.findRequiredView(source, R.id.tv_video_name, "field 'tvVideoName'"), R.id.tv_video_name, "field 'tvVideoName'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.rlTitle = finder.castView(finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'"), R.id.rl_title, "field 'rlTitle'");
    // iv_back gets only a click listener and no field, so the unbinder's reference is the only
    // handle kept to it.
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

  /**
   * Subclasses can override this to return their own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WarningVideoActivity> implements Unbinder {
    private T target;

    View tvPhoneView;

    View tvShareView;

    View ivBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Blocks a second unbind, since the target is set to null right after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field and removes each click listener so the views no longer call into the
     * target.
     */
    protected void unbind(T target) {
      target.detailVodPlayer = null;
      tvPhoneView.setOnClickListener(null);
      target.tvPhone = null;
      tvShareView.setOnClickListener(null);
      target.tvShare = null;
      target.activityDetailPlayer = null;
      target.llSharePhone = null;
      target.tvVideoName = null;
      target.tvTime = null;
      target.rlTitle = null;
      ivBackView.setOnClickListener(null);
    }
  }
}
