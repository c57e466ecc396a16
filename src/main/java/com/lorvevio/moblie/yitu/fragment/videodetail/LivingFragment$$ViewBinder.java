/*
 * Connects LivingFragment's view fields and click handling to the views found in a layout source,
 * and returns an Unbinder that undoes the connection. bind looks up each required view by id,
 * casts it and stores it in the fragment's package-private fields. It also attaches debouncing
 * click listeners, and every one of them forwards to the fragment's onViewClicked. Each view that
 * carries a listener is also kept on InnerUnbinder, so that unbind can detach the listener later.
 * unbind works once: a second call throws IllegalStateException.
 */
package com.lorvevio.moblie.yitu.fragment.videodetail;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;
import com.lorvevio.moblie.yitu.player.DetailLivePlayer;

public class LivingFragment$$ViewBinder<T extends LivingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view carrying a listener can be recorded on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails if the id is absent from the source, and the description string names
    // the field so the failure message shows which binding broke.
    target.detailLivePlayer = finder.castView(finder.findRequiredView(source, R.id.detail_live_player, "field 'detailLivePlayer'"), R.id.detail_live_player, "field 'detailLivePlayer'");
    target.tlBottom = finder.castView(finder.findRequiredView(source, R.id.tl_bottom, "field 'tlBottom'"), R.id.tl_bottom, "field 'tlBottom'");
    target.vpBottom = finder.castView(finder.findRequiredView(source, R.id.vp_bottom, "field 'vpBottom'"), R.id.vp_bottom, "field 'vpBottom'");
    View view;
    // tv_record is both a field and a click target, so one lookup serves both and the description
    // names both.
    view = finder.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = finder.castView(view, R.id.tv_record, "field 'tvRecord'");
    // Kept here because unbind must reach this view to clear its listener after the fragment's
    // field has been nulled.
    unbinder.tvRecordView = view;
    // The debouncing listener filters out rapid repeat clicks before doClick forwards the clicked
    // view to the fragment, which tells the actions apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llRecordPhoto = finder.castView(finder.findRequiredView(source, R.id.ll_record_photo, "field 'llRecordPhoto'"), R.id.ll_record_photo, "field 'llRecordPhoto'");
    view = finder.findRequiredView(source, R.id.tv_pause, "field 'tvPause' and method 'onViewClicked'");
    target.tvPause = finder.castView(view, R.id.tv_pause, "field 'tvPause'");
    unbinder.tvPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mute, "field 'tvMute' and method 'onViewClicked'");
    target.tvMute = finder.castView(view, R.id.tv_mute, "field 'tvMute'");
    unbinder.tvMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // iv_record, tv_photo, rl_look_back and rl_alarm have no field on the fragment, so the
    // unbinder is the only place that holds a reference to them.
    view = finder.findRequiredView(source, R.id.iv_record, "method 'onViewClicked'");
    unbinder.ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_photo, "method 'onViewClicked'");
    unbinder.tvPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_look_back, "method 'onViewClicked'");
    unbinder.rlLookBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_alarm, "method 'onViewClicked'");
    unbinder.rlAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so an overriding binder can return its own InnerUnbinder subclass without
   * changing bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound fragment plus every view given a click listener; target becoming null marks
   * the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends LivingFragment> implements Unbinder {
    private T target;

    View tvRecordView;

    View tvPauseView;

    View tvMuteView;

    View ivRecordView;

    View tvPhotoView;

    View rlLookBackView;

    View rlAlarmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise dereference a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before the reference is dropped, because the protected overload needs
      // the target to reach them.
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set and detaches all seven click listeners, so no view keeps
     * calling onViewClicked on a discarded fragment.
     */
    protected void unbind(T target) {
      target.detailLivePlayer = null;
      target.tlBottom = null;
      target.vpBottom = null;
      tvRecordView.setOnClickListener(null);
      target.tvRecord = null;
      target.llRecordPhoto = null;
      tvPauseView.setOnClickListener(null);
      target.tvPause = null;
      tvMuteView.setOnClickListener(null);
      target.tvMute = null;
      ivRecordView.setOnClickListener(null);
      tvPhotoView.setOnClickListener(null);
      rlLookBackView.setOnClickListener(null);
      rlAlarmView.setOnClickListener(null);
    }
  }
}
