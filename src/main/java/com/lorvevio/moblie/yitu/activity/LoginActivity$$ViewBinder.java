/*
 * Binds the login screen's two text fields, its login button, the forget link and the two
 * password-visibility icons onto LoginActivity's fields with ButterKnife. Clicks on five views are
 * routed to onViewClicked. The register view is looked up only to attach a listener; it has no
 * field on the target, so unbind removes its listener but nulls nothing for it. Each clickable
 * view is kept on the unbinder, which clears listeners and nulls the fields once; calling unbind
 * again throws.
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

public class LoginActivity$$ViewBinder<T extends com.lorvevio.moblie.yitu.activity.LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The two edit texts have no click handler, so they are cast and assigned without being stored
    // on the unbinder.
    target.edtLoginPhone = finder.castView(finder.findRequiredView(source, R.id.edt_login_phone, "field 'edtLoginPhone'"), R.id.edt_login_phone, "field 'edtLoginPhone'");
    target.edtLoginPwd = finder.castView(finder.findRequiredView(source, R.id.edt_login_pwd, "field 'edtLoginPwd'"), R.id.edt_login_pwd, "field 'edtLoginPwd'");
    View view;
    // The description string goes into the error raised when the id is missing from the layout,
    // and names both the field and the handler that need this view.
    view = finder.findRequiredView(source, R.id.btu_login, "field 'btuLogin' and method 'onViewClicked'");
    target.btuLogin = finder.castView(view, R.id.btu_login, "field 'btuLogin'");
    unbinder.btuLoginView = view;
    // Each clickable view gets its own debouncing listener, but all of them call the same
    // onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onViewClicked'");
    target.tvForget = finder.castView(view, R.id.tv_forget, "field 'tvForget'");
    unbinder.tvForgetView = view;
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
    // Only a handler is declared for tv_register, so the view is not cast or assigned to any field
    // on the target.
    view = finder.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    unbinder.tvRegisterView = view;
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

  protected static class InnerUnbinder<T extends com.lorvevio.moblie.yitu.activity.LoginActivity> implements Unbinder {
    private T target;

    View btuLoginView;

    View tvForgetView;

    View ivInVisView;

    View ivVisView;

    View tvRegisterView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, which makes the unbinder
      // single-use.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views, then the target's fields are nulled so the
     * activity stops holding references to its views.
     */
    protected void unbind(T target) {
      target.edtLoginPhone = null;
      target.edtLoginPwd = null;
      btuLoginView.setOnClickListener(null);
      target.btuLogin = null;
      tvForgetView.setOnClickListener(null);
      target.tvForget = null;
      ivInVisView.setOnClickListener(null);
      target.ivInVis = null;
      ivVisView.setOnClickListener(null);
      target.ivVis = null;
      tvRegisterView.setOnClickListener(null);
    }
  }
}
