/*
 * Binds the test screen's video view and text view, and gives the text view a debouncing click
 * listener that calls the target's no-argument onViewClicked. The text view is also kept in the
 * unbinder so its listener can be removed. unbind nulls both target fields and may be called only
 * once.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.startcideo.StarVideoView;

public class TestActivity$$ViewBinder<T extends TestActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A single lookup serves both the field and the click binding, so the description names both.
    view = finder.findRequiredView(source, R.id.tv_quanping, "field 'tvQuanping' and method 'onViewClicked'");
    target.tvQuanping = finder.castView(view, R.id.tv_quanping, "field 'tvQuanping'");
    unbinder.tvQuanpingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    target.starView = finder.castView(finder.findRequiredView(source, R.id.star_view, "field 'starView'"), R.id.star_view, "field 'starView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TestActivity> implements Unbinder {
    private T target;

    View tvQuanpingView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second call, because the target reference is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      tvQuanpingView.setOnClickListener(null);
      target.tvQuanping = null;
      target.starView = null;

    }
  }
}
