/*
 * Binds the four views that PhotoFragment uses from a layout source through ButterKnife's Finder,
 * and returns an unbinder that clears the same four fields. Each lookup is required, so a layout
 * without one of these ids fails during bind, before the fragment can use any of the fields. The
 * unbinder keeps the target only until its first unbind.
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

public class PhotoFragment$$ViewBinder<T extends PhotoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookups, but it is returned only if every lookup
    // succeeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView finds the view by id, and castView casts it to the field's declared type,
    // RecyclerView here; the quoted field name appears in the error message.
    target.rvPhoto = finder.castView(finder.findRequiredView(source, R.id.rv_photo, "field 'rvPhoto'"), R.id.rv_photo, "field 'rvPhoto'");
    view = finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.viewTop = view;
    target.llEmpty = finder.castView(finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'"), R.id.ll_empty, "field 'llEmpty'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PhotoFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one nulls the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind set, so the fragment holds no views after it is unbound.
     */
    protected void unbind(T target) {
      target.rvPhoto = null;
      target.viewTop = null;
      target.llEmpty = null;
      target.tvContent = null;
    }
  }
}
