/*
 * Binds the four views that WarningFragment uses (the alarm list, the empty-state layout and its
 * text, and the pull-to-refresh container) through ButterKnife's Finder. It returns an unbinder
 * that nulls those fields. Each lookup is required, so a layout missing any of these ids fails
 * during bind. The unbinder works once; a second unbind throws.
 */
package com.lorvevio.moblie.yitu.fragment.videodetail;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class WarningFragment$$ViewBinder<T extends WarningFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView finds the view by id, castView casts it to RecyclerView, and the quoted
    // field name is used in error messages.
    target.rvWaring = finder.castView(finder.findRequiredView(source, R.id.rv_waring, "field 'rvWaring'"), R.id.rv_waring, "field 'rvWaring'");
    target.llEmpty = finder.castView(finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'"), R.id.ll_empty, "field 'llEmpty'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    // The refresh container is cast to SwipeRefreshLayout, the field's declared type.
    target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends WarningFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared by an earlier unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same fields that bind assigned, swipeRefreshLayout included.
     */
    protected void unbind(T target) {
      target.rvWaring = null;
      target.llEmpty = null;
      target.tvContent = null;
      target.swipeRefreshLayout = null;
    }
  }
}
