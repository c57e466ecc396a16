/*
 * Wires the views of a LookBackFragment layout into its fields and sends five of them to its
 * onViewClicked, using ButterKnife's Finder to look up and cast each view by id. bind must run
 * once the layout exists. It returns an InnerUnbinder that remembers the clickable views, so that
 * unbind can detach their listeners and null every bound field. Calling unbind a second time
 * throws.
 */
package com.lorvevio.moblie.yitu.fragment.videodetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.player.DetailVodPlayer;

public class LookBackFragment$$ViewBinder<T extends LookBackFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent, with this description in the message, so a
    // layout that lacks any of these views fails loudly instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = finder.castView(view, R.id.tv_record, "field 'tvRecord'");
    unbinder.tvRecordView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call. All five listeners
    // pass the clicked view, so onViewClicked has to switch on its id to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto' and method 'onViewClicked'");
    target.tvPhoto = finder.castView(view, R.id.tv_photo, "field 'tvPhoto'");
    unbinder.tvPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handler are cast straight into their field and are not kept on the
    // unbinder, because there is no listener to remove later.
    target.detailVodPlayer = finder.castView(finder.findRequiredView(source, R.id.detail_vod_player, "field 'detailVodPlayer'"), R.id.detail_vod_player, "field 'detailVodPlayer'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    unbinder.tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llStart = finder.castView(finder.findRequiredView(source, R.id.ll_start, "field 'llStart'"), R.id.ll_start, "field 'llStart'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    unbinder.tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llEnd = finder.castView(finder.findRequiredView(source, R.id.ll_end, "field 'llEnd'"), R.id.ll_end, "field 'llEnd'");
    view = finder.findRequiredView(source, R.id.tv_make_sure, "field 'tvMakeSure' and method 'onViewClicked'");
    target.tvMakeSure = finder.castView(view, R.id.tv_make_sure, "field 'tvMakeSure'");
    unbinder.tvMakeSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvRecordList = finder.castView(finder.findRequiredView(source, R.id.record_list, "field 'rvRecordList'"), R.id.record_list, "field 'rvRecordList'");
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target until unbind, plus the clickable views whose listeners must be cleared.
   */
  protected static class InnerUnbinder<T extends LookBackFragment> implements Unbinder {
    private T target;

    View tvRecordView;

    View tvPhotoView;

    View tvStartTimeView;

    View tvEndTimeView;

    View tvMakeSureView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: null means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed through the View references stored on the unbinder rather than
      // through the target's fields, and each one is cleared before the matching field is nulled.
      tvRecordView.setOnClickListener(null);
      target.tvRecord = null;
      tvPhotoView.setOnClickListener(null);
      target.tvPhoto = null;
      target.detailVodPlayer = null;
      tvStartTimeView.setOnClickListener(null);
      target.tvStartTime = null;
      target.llStart = null;
      tvEndTimeView.setOnClickListener(null);
      target.tvEndTime = null;
      target.llEnd = null;
      tvMakeSureView.setOnClickListener(null);
      target.tvMakeSure = null;
      target.rvRecordList = null;
    }
  }
}
