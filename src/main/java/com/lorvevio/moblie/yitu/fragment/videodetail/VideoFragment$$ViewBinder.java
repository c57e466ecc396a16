/*
 * Binds the four views that VideoFragment uses through ButterKnife's Finder, and returns an
 * unbinder that sets the same four fields back to null. Every lookup is required, so a layout
 * without one of these ids fails during bind. The unbinder can be used once; a later call throws.
 */
package com.lorvevio.moblie.yitu.fragment.videodetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView locates the view by id, castView casts it to the RecyclerView field type,
    // and the quoted name labels any error.
    target.rvVideo = finder.castView(finder.findRequiredView(source, R.id.rv_video, "field 'rvVideo'"), R.id.rv_video, "field 'rvVideo'");
    // viewTop is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.viewTop = view;
    target.llEmpty = finder.castView(finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'"), R.id.ll_empty, "field 'llEmpty'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends VideoFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is null only after an earlier unbind, so a repeated unbind fails here instead
      // of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same fields that bind assigned.
     */
    protected void unbind(T target) {
      target.rvVideo = null;
      target.viewTop = null;
      target.llEmpty = null;
      target.tvContent = null;
    }
  }
}
