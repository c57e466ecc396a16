/*
 * Binds the register screen's views into a RegisterActivity and routes clicks on five of them to
 * its onViewClicked, then returns an unbinder that undoes this. bind looks up each view by id in
 * source and casts it into the matching target field. For each clickable view it also records the
 * view in the InnerUnbinder and attaches a debouncing listener. unbind may run only once: it
 * removes the recorded listeners, nulls the target's fields, then drops the target so a second
 * call throws.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the given description if the id is absent from the layout, so
    // binding stops here instead of leaving a null field behind.
    target.edtLoginPhone = finder.castView(finder.findRequiredView(source, R.id.edt_login_phone, "field 'edtLoginPhone'"), R.id.edt_login_phone, "field 'edtLoginPhone'");
    target.edtCode = finder.castView(finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'"), R.id.edt_code, "field 'edtCode'");
    View view;
    // This view is both a field and a click source, so it is looked up once and reused for the
    // cast, the unbinder record and the listener.
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    // Kept so unbind can still reach the view to remove its listener after the target field has
    // been nulled.
    unbinder.tvCodeView = view;
    // The debouncing listener filters rapid repeat clicks before it forwards to doClick, so a
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.edtLoginPwd = finder.castView(finder.findRequiredView(source, R.id.edt_login_pwd, "field 'edtLoginPwd'"), R.id.edt_login_pwd, "field 'edtLoginPwd'");
    view = finder.findRequiredView(source, R.id.btu_register, "field 'btuRegister' and method 'onViewClicked'");
    target.btuRegister = finder.castView(view, R.id.btu_register, "field 'btuRegister'");
    unbinder.btuRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_invis, "field 'ivInVis' and method 'onViewClicked'");
    target.ivInVis = finder.castView(view, R.id.iv_invis, "field 'ivInVis'");
    unbinder.ivInVisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_vis, "field 'ivVis' and method 'onViewClicked'");
    target.ivVis = finder.castView(view, R.id.iv_vis, "field 'ivVis'");
    unbinder.ivVisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The activity has no field for this view, so the unbinder's reference is the only way to
    // clear its listener later.
    view = finder.findRequiredView(source, R.id.tv_user_protocol, "method 'onViewClicked'");
    unbinder.tvUserProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return unbinder;
  }

  /**
   * Overridable, so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target and each view that received a click listener during bind.
   */
  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    private T target;

    View tvCodeView;

    View btuRegisterView;

    View ivInVisView;

    View ivVisView;

    View tvUserProtocolView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first successful call, so this check rejects a second
      // unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views because the matching target fields are being
     * nulled; tvUserProtocolView has no field, so only its listener is cleared.
     */
    protected void unbind(T target) {
      target.edtLoginPhone = null;
      target.edtCode = null;
      tvCodeView.setOnClickListener(null);
      target.tvCode = null;
      target.edtLoginPwd = null;
      btuRegisterView.setOnClickListener(null);
      target.btuRegister = null;
      ivInVisView.setOnClickListener(null);
      target.ivInVis = null;
      ivVisView.setOnClickListener(null);
      target.ivVis = null;
      tvUserProtocolView.setOnClickListener(null);
    }
  }
}
