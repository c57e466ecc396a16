/*
 * Binds the fragment's views from a source by resource id, failing on any id that is not found,
 * and sends clicks on the warning text, the service text and the no-video layout to the fragment's
 * onViewClicked through debouncing listeners. bind fills the target's fields and returns an
 * InnerUnbinder that keeps the three clickable views. unbind then detaches their listeners and
 * nulls every bound field. The unbinder works only once, and a second unbind throws.
 */
package com.lorvevio.moblie.yitu.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class SuperVersionFragment$$ViewBinder<T extends SuperVersionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.rvSuperversion = finder.castView(finder.findRequiredView(source, R.id.rv_superversion, "field 'rvSuperversion'"), R.id.rv_superversion, "field 'rvSuperversion'");
    target.sflScript = finder.castView(finder.findRequiredView(source, R.id.sfl_script, "field 'sflScript'"), R.id.sfl_script, "field 'sflScript'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    View view;
    // One lookup serves both the field and the click listener, and the description names both, so
    // a missing view reports everything that depended on it.
    view = finder.findRequiredView(source, R.id.tv_wornning, "field 'tvWornning' and method 'onViewClicked'");
    target.tvWornning = finder.castView(view, R.id.tv_wornning, "field 'tvWornning'");
    // Kept on the unbinder because unbind clears listeners through these references rather than
    // through the target's fields.
    unbinder.tvWornningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onViewClicked'");
    target.tvService = finder.castView(view, R.id.tv_service, "field 'tvService'");
    unbinder.tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_no_video, "field 'llNoVideo' and method 'onViewClicked'");
    target.llNoVideo = finder.castView(view, R.id.ll_no_video, "field 'llNoVideo'");
    unbinder.llNoVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlTitle = finder.castView(finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'"), R.id.rl_title, "field 'rlTitle'");
    target.sflScriptError = finder.castView(finder.findRequiredView(source, R.id.sfl_script_error, "field 'sflScriptError'"), R.id.sfl_script_error, "field 'sflScriptError'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbinding, plus the three views that carry click listeners.
   */
  protected static class InnerUnbinder<T extends SuperVersionFragment> implements Unbinder {
    private T target;

    View tvWornningView;

    View tvServiceView;

    View llNoVideoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run, so a second call fails before
      // touching fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rvSuperversion = null;
      target.sflScript = null;
      target.tvName = null;
      // The listener is removed before the field is nulled, so the view no longer holds a callback
      // into the fragment.
      tvWornningView.setOnClickListener(null);
      target.tvWornning = null;
      tvServiceView.setOnClickListener(null);
      target.tvService = null;
      llNoVideoView.setOnClickListener(null);
      target.llNoVideo = null;
      target.rlTitle = null;
      target.sflScriptError = null;
    }
  }
}
