/*
 * Connects FixPersonNameActivity to its layout: bind looks up the name field and the delete icon
 * in source, stores them on the target, and wires the icon's clicks to onViewClicked. It returns
 * an InnerUnbinder that later reverses those steps. The unbinder keeps its own reference to the
 * icon view so it can detach the listener after the target's fields are cleared.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class FixPersonNameActivity$$ViewBinder<T extends FixPersonNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.edtVideoName = finder.castView(finder.findRequiredView(source, R.id.edt_video_name, "field 'edtVideoName'"), R.id.edt_video_name, "field 'edtVideoName'");
    View view;
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    unbinder.ivDeleteView = view;
    // The debouncing listener filters out rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FixPersonNameActivity> implements Unbinder {
    private T target;

    View ivDeleteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds the target already null and throws, so each binding can be
      // released only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.edtVideoName = null;
      ivDeleteView.setOnClickListener(null);
      target.ivDelete = null;
    }
  }
}
