/*
 * Connects four views of AboutUsActivity to its single OnClick handler and returns an Unbinder
 * that can later detach them. bind looks up each view by id with a required lookup and stores the
 * reference in InnerUnbinder. It then attaches a debouncing listener that forwards the clicked
 * view to target.OnClick, which switches on the view id. unbind clears the four listeners and
 * forgets the target, so it may be called only once.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class AboutUsActivity$$ViewBinder<T extends com.lorvevio.moblie.yitu.activity.AboutUsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the consuming method and appears only in the error the finder
    // raises when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.rl_user_protocol, "method 'OnClick'");
    unbinder.rlUserProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_privacy_policy, "method 'OnClick'");
    unbinder.rlPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.version_code, "method 'OnClick'");
    unbinder.versionCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_send_report, "method 'OnClick'");
    unbinder.rlSendReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.lorvevio.moblie.yitu.activity.AboutUsActivity> implements Unbinder {
    private T target;

    View rlUserProtocol;

    View rlPrivacyPolicy;

    View versionCode;

    View rlSendReport;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the already-unbound flag, so a second call throws instead of touching
      // the listeners again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removing the listeners drops the anonymous click classes, each of which captures target.
     */
    protected void unbind(T target) {
      rlUserProtocol.setOnClickListener(null);
      rlPrivacyPolicy.setOnClickListener(null);
      versionCode.setOnClickListener(null);
      rlSendReport.setOnClickListener(null);
    }
  }
}
