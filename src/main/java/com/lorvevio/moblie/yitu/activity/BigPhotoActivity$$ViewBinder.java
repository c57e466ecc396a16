/*
 * Binds BigPhotoActivity's views and click handlers from a view source, and returns an unbinder
 * that undoes the binding. bind looks up each required view by id and casts it into the matching
 * field of the target. For the four clickable views it also keeps the view on the unbinder and
 * attaches a debouncing listener that forwards to onViewClicked. The title view is only assigned.
 * unbind works once: the first call clears the target reference, so a second call throws.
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
import com.lorvevio.moblie.yitu.custom.ViewPagerFixed;

public class BigPhotoActivity$$ViewBinder<T extends BigPhotoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method in the error that is reported when no view
    // with this id exists in the source.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The title only receives a field; it has no click handler and is not kept on the unbinder.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.vp_img, "field 'vpImg' and method 'onViewClicked'");
    target.vpImg = finder.castView(view, R.id.vp_img, "field 'vpImg'");
    unbinder.vpImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    unbinder.ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    unbinder.ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return unbinder;
  }

  /**
   * This is an overridable hook, so a subclass can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the four views that received listeners, so that unbind can detach those
   * listeners later.
   */
  protected static class InnerUnbinder<T extends BigPhotoActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View vpImgView;

    View ivShareView;

    View ivDeleteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so a repeated unbind fails here
      // instead of touching stale views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches every listener and nulls every bound field, including tvTitle, so the activity no
     * longer holds its views.
     */
    protected void unbind(T target) {
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.tvTitle = null;
      vpImgView.setOnClickListener(null);
      target.vpImg = null;
      ivShareView.setOnClickListener(null);
      target.ivShare = null;
      ivDeleteView.setOnClickListener(null);
      target.ivDelete = null;
    }
  }
}
