/*
 * Binds the portrait-cropping screen's close button, complete button and image layout onto the
 * activity's fields with ButterKnife, and wires both buttons to its click method. bind looks up
 * each view by id through the Finder and casts it to the field's type. It keeps the two clickable
 * views on the unbinder so their listeners can be detached later. bind needs the layout to be set
 * already, and the returned unbinder works once: a second unbind throws.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.custom.qcsimg.QCSImageLayout;

public class HeadPortraitTailorActivity$$ViewBinder<T extends com.lorvevio.moblie.yitu.activity.HeadPortraitTailorActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found; a subclass can override createUnbinder to supply its own.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field and handler in that error.
    view = finder.findRequiredView(source, R.id.head_portait_tailor_close, "field 'mHeadClose' and method 'click'");
    target.mHeadClose = finder.castView(view, R.id.head_portait_tailor_close, "field 'mHeadClose'");
    unbinder.headCloseView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before its re-enable is posted
    // back to the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.head_portait_tailor_complete, "field 'mHeadComplete' and method 'click'");
    target.mHeadComplete = finder.castView(view, R.id.head_portait_tailor_complete, "field 'mHeadComplete'");
    unbinder.headCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // The image layout has no handler, so it is only cast and assigned, and unbind simply nulls
    // it.
    target.mImageLayout = finder.castView(finder.findRequiredView(source, R.id.head_portrait_tailor_il, "field 'mImageLayout'"), R.id.head_portrait_tailor_il, "field 'mImageLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.lorvevio.moblie.yitu.activity.HeadPortraitTailorActivity> implements Unbinder {
    private T target;

    View headCloseView;

    View headCompleteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference doubles as a flag: it is nulled after the first call, so calling
      // again raises this exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the views stored on the unbinder, because the target's fields
     * are nulled in the same pass.
     */
    protected void unbind(T target) {
      headCloseView.setOnClickListener(null);
      target.mHeadClose = null;
      headCompleteView.setOnClickListener(null);
      target.mHeadComplete = null;
      target.mImageLayout = null;
    }
  }
}
