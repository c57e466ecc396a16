/*
 * Connects ReSetPwdActivity's password field, its two visibility icons and its submit button to
 * the inflated layout, and routes their clicks to onViewClicked. bind resolves each required id
 * through the Finder, casts the view to the field type and stores it on the target. The three
 * clickable views get debounced listeners and are also recorded on the returned InnerUnbinder.
 * That unbinder's unbind removes those listeners and nulls the fields; because it also clears its
 * own target, a second call throws.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class ReSetPwdActivity$$ViewBinder<T extends ReSetPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The password field has no click handler, so it is the one bound view not recorded on the
    // unbinder.
    view = finder.findRequiredView(source, R.id.edt_login_pwd, "field 'edtLoginPwd'");
    target.edtLoginPwd = finder.castView(view, R.id.edt_login_pwd, "field 'edtLoginPwd'");
    view = finder.findRequiredView(source, R.id.iv_vis1, "field 'ivVis' and method 'onViewClicked'");
    target.ivVis = finder.castView(view, R.id.iv_vis1, "field 'ivVis'");
    unbinder.ivVisView = view;
    // All three listeners call the same onViewClicked, which branches on the clicked view's id;
    // debouncing collapses rapid repeat taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_invis1, "field 'ivInVis1' and method 'onViewClicked'");
    target.ivInVis1 = finder.castView(view, R.id.iv_invis1, "field 'ivInVis1'");
    unbinder.ivInVisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btu_register, "field 'btuRegister' and method 'onViewClicked'");
    target.btuRegister = finder.castView(view, R.id.btu_register, "field 'btuRegister'");
    unbinder.btuRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ReSetPwdActivity> implements Unbinder {
    private T target;

    View ivVisView;
    View ivInVisView;
    View btuRegisterView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind fails because target is set to null after the first run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.edtLoginPwd = null;
      // Listeners are removed through the views kept at bind time, since the target's matching
      // fields are nulled alongside them.
      ivVisView.setOnClickListener(null);
      target.ivVis = null;
      ivInVisView.setOnClickListener(null);
      target.ivInVis1 = null;
      btuRegisterView.setOnClickListener(null);
      target.btuRegister = null;
    }
  }
}
