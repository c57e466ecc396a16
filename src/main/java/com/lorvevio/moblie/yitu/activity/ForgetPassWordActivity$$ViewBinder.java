/*
 * Connects ForgetPassWordActivity to its layout: bind finds the phone field, the code field, the
 * send-code text and the next button in source, and casts each into the target's fields. Clicks on
 * both tappable views go to the single onViewClicked(View), which tells them apart by id. The
 * returned InnerUnbinder holds its own references to the two clickable views so unbind can detach
 * their listeners and null every bound field.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class ForgetPassWordActivity$$ViewBinder<T extends ForgetPassWordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.edtLoginPhone = finder.castView(finder.findRequiredView(source, R.id.edt_login_phone, "field 'edtLoginPhone'"), R.id.edt_login_phone, "field 'edtLoginPhone'");
    target.edtCode = finder.castView(finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'"), R.id.edt_code, "field 'edtCode'");
    View view;
    // The description names both the field and the method, so if the view is missing, the error
    // that findRequiredView raises points at either use.
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    unbinder.tvCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btu_next, "field 'btuNext' and method 'onViewClicked'");
    target.btuNext = finder.castView(view, R.id.btu_next, "field 'btuNext'");
    unbinder.btuNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ForgetPassWordActivity> implements Unbinder {
    private T target;

    /**
     * Held here so unbind reaches the clicked view directly rather than through the target's
     * field, which it nulls.
     */
    View tvCodeView;

    View btuNextView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.edtLoginPhone = null;
      target.edtCode = null;
      tvCodeView.setOnClickListener(null);
      target.tvCode = null;
      btuNextView.setOnClickListener(null);
      target.btuNext = null;
    }
  }
}
