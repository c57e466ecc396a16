/*
 * Binds the remote-control view into a ControlFragment and later releases it. bind looks up the
 * required view by id, stores it in the target's field and returns an unbinder that clears that
 * field once.
 */
package com.lorvevio.moblie.yitu.fragment.videodetail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class ControlFragment$$ViewBinder<T extends ControlFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.remote_control_view, "field 'remoteControlView'");
    target.remoteControlView = finder.castView(view, R.id.remote_control_view, "field 'remoteControlView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ControlFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first call, a second unbind fails loudly rather than
      // passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.remoteControlView = null;
    }
  }
}
