/*
 * Binds FixNameActivity's name field and delete icon, and routes delete clicks to the no-argument
 * onViewClicked. bind finds both views as required and casts them into the activity's fields. It
 * keeps the delete icon in the returned InnerUnbinder, so unbind can remove its listener and clear
 * both fields; a second unbind throws IllegalStateException.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class FixNameActivity$$ViewBinder<T extends FixNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.edtVideoName = finder.castView(finder.findRequiredView(source, R.id.edt_video_name, "field 'edtVideoName'"), R.id.edt_video_name, "field 'edtVideoName'");
    View view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    unbinder.viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not passed on, because the target method takes no argument.
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FixNameActivity> implements Unbinder {
    View viewIvDelete;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes the listener through the stored view before nulling the field that held that same
     * view.
     */
    protected void unbind(T target) {
      target.edtVideoName = null;
      viewIvDelete.setOnClickListener(null);
      target.ivDelete = null;
    }
  }
}
