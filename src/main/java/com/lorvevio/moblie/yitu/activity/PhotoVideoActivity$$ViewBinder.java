/*
 * Connects PhotoVideoActivity's annotated view fields and its click handler to the inflated
 * layout, and later undoes that wiring. bind looks up each id in source through the Finder, casts
 * the view to the field's type and stores it on the target. The delete text and the select
 * checkbox also get a debounced listener that forwards to onViewClicked, and their views are kept
 * on the returned InnerUnbinder. Calling unbind on that object clears those listeners and nulls
 * every bound field, and it may run only once per bind.
 */
package com.lorvevio.moblie.yitu.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class PhotoVideoActivity$$ViewBinder<T extends PhotoVideoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the clickable views can be recorded on it as they are
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, rather than returning null, when the id is absent; the description
    // string names the field in that failure. viewLine is a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.rv_photo, "field 'rvPhoto'");
    target.rvPhoto = finder.castView(view, R.id.rv_photo, "field 'rvPhoto'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    // Kept so unbind can still reach the view and detach its listener after target.tvDelete has
    // been nulled.
    unbinder.tvDeleteView = view;
    // Debounced, so a quick burst of taps forwards a single click. tvDelete and cbSelect call the
    // same target method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect' and method 'onViewClicked'");
    target.cbSelect = finder.castView(view, R.id.cb_select, "field 'cbSelect'");
    unbinder.cbSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty'");
    target.rlEmpty = finder.castView(view, R.id.rl_empty, "field 'rlEmpty'");
    return unbinder;
  }

  /**
   * Overridable factory that lets a subclass binder supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PhotoVideoActivity> implements Unbinder {
    private T target;

    View tvDeleteView;
    View cbSelectView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared through the views saved at bind time, so the views no longer hold a
     * reference back to the activity.
     */
    protected void unbind(T target) {
      target.viewLine = null;
      target.rvPhoto = null;
      tvDeleteView.setOnClickListener(null);
      target.tvDelete = null;
      target.rlBottom = null;
      cbSelectView.setOnClickListener(null);
      target.cbSelect = null;
      target.rlEmpty = null;
    }
  }
}
