/*
 * Binds DemoActivity's layout views to its fields and routes clicks on five of them to
 * onViewClicked. bind looks up each id with findRequiredView and casts the result to the field's
 * type. Each clickable view gets a DebouncingOnClickListener and is also stored in the returned
 * InnerUnbinder, so unbind can detach those listeners and null the fields. bind must run before
 * the activity reads any bound field, and unbind may run only once per bind.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class DemoActivity$$ViewBinder<T extends DemoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // that view is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field in that error; castView reports a wrong view type the same way.
    target.listLivePlayer = finder.castView(finder.findRequiredView(source, R.id.list_live_player, "field 'listLivePlayer'"), R.id.list_live_player, "field 'listLivePlayer'");
    view = finder.findRequiredView(source, R.id.vf, "field 'vf' and method 'onViewClicked'");
    target.vf = finder.castView(view, R.id.vf, "field 'vf'");
    unbinder.viewVf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivNoVideo = finder.castView(finder.findRequiredView(source, R.id.iv_no_video, "field 'ivNoVideo'"), R.id.iv_no_video, "field 'ivNoVideo'");
    view = finder.findRequiredView(source, R.id.ll_no_video, "field 'llNoVideo' and method 'onViewClicked'");
    target.llNoVideo = finder.castView(view, R.id.ll_no_video, "field 'llNoVideo'");
    unbinder.viewLlNoVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState' and method 'onViewClicked'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    unbinder.viewTvState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // but_register and but_login have no field on the activity, and only their click is bound. The
    // unbinder's reference is therefore the only handle kept for clearing their listeners later.
    view = finder.findRequiredView(source, R.id.but_register, "method 'onViewClicked'");
    unbinder.viewButRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.but_login, "method 'onViewClicked'");
    unbinder.viewButLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the clickable views apart from the target's fields, so unbind can reach every listener,
   * including those on buttons that have no field.
   */
  protected static class InnerUnbinder<T extends DemoActivity> implements Unbinder {
    View viewVf;

    View viewLlNoVideo;

    View viewTvState;

    View viewButRegister;

    View viewButLogin;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching views
      // that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each listener before dropping the field reference. Afterwards every bound field on
     * the activity is null and must not be used.
     */
    protected void unbind(T target) {
      target.listLivePlayer = null;
      viewVf.setOnClickListener(null);
      target.vf = null;
      target.ivNoVideo = null;
      viewLlNoVideo.setOnClickListener(null);
      target.llNoVideo = null;
      viewTvState.setOnClickListener(null);
      target.tvState = null;
      viewButRegister.setOnClickListener(null);
      viewButLogin.setOnClickListener(null);
    }
  }
}
