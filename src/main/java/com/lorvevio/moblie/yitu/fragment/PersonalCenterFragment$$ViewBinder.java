/*
 * Binds the personal-center fragment's views to its fields by resource id and gives seven of them
 * click listeners that all call the fragment's single onViewClicked method. bind looks up each
 * view in the source, stores it on the target and records every clickable view in an
 * InnerUnbinder. Calling unbind on that object later removes those listeners and nulls the
 * fragment's view fields. It works only once per bind.
 */
package com.lorvevio.moblie.yitu.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

/**
 * Binds generically over T so a subclass of PersonalCenterFragment can reuse the same binder.
 */
public class PersonalCenterFragment$$ViewBinder<T extends PersonalCenterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored in it as soon as it
    // is found; createUnbinder is protected so a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the inflated layout, and the quoted
    // description appears in that error; castView then casts the view to the field's declared
    // type.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    // A view that also gets a listener is held in the shared view variable because the same
    // reference goes to the field, to the unbinder and to setOnClickListener.
    view = finder.findRequiredView(source, R.id.civ_my_portrait, "field 'civMyPortrait' and method 'onViewClicked'");
    target.civMyPortrait = finder.castView(view, R.id.civ_my_portrait, "field 'civMyPortrait'");
    unbinder.civMyPortraitView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has finished, so one fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener forwards the clicked view, and the fragment tells them apart by its id.
        target.onViewClicked(clicked);
      }
    });
    target.tvMyName = finder.castView(finder.findRequiredView(source, R.id.tv_my_name, "field 'tvMyName'"), R.id.tv_my_name, "field 'tvMyName'");
    view = finder.findRequiredView(source, R.id.tv_name_save, "field 'tvNameSave' and method 'onViewClicked'");
    target.tvNameSave = finder.castView(view, R.id.tv_name_save, "field 'tvNameSave'");
    unbinder.tvNameSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMyAddress = finder.castView(finder.findRequiredView(source, R.id.tv_my_address, "field 'tvMyAddress'"), R.id.tv_my_address, "field 'tvMyAddress'");
    target.tvMyPhone = finder.castView(finder.findRequiredView(source, R.id.tv_my_phone, "field 'tvMyPhone'"), R.id.tv_my_phone, "field 'tvMyPhone'");
    view = finder.findRequiredView(source, R.id.rl_my_photo, "field 'rlMyPhoto' and method 'onViewClicked'");
    target.rlMyPhoto = finder.castView(view, R.id.rl_my_photo, "field 'rlMyPhoto'");
    unbinder.rlMyPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_information, "field 'rlMyInformation' and method 'onViewClicked'");
    target.rlMyInformation = finder.castView(view, R.id.rl_my_information, "field 'rlMyInformation'");
    unbinder.rlMyInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.noticeType = finder.castView(finder.findRequiredView(source, R.id.notice_type, "field 'noticeType'"), R.id.notice_type, "field 'noticeType'");
    target.rlAddress = finder.castView(finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress'"), R.id.rl_address, "field 'rlAddress'");
    // The logout, about-us and phone views have no field on the fragment; they are bound only for
    // clicks and kept solely in the unbinder.
    view = finder.findRequiredView(source, R.id.iv_logout, "method 'onViewClicked'");
    unbinder.ivLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about_us, "method 'onViewClicked'");
    unbinder.rlAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_phone, "method 'onViewClicked'");
    unbinder.rlPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus every view that received a listener, so the listeners can be detached
   * even after the fragment's fields are cleared.
   */
  protected static class InnerUnbinder<T extends PersonalCenterFragment> implements Unbinder {
    /**
     * Set to null after unbinding and used as the flag that the bindings are gone.
     */
    private T target;

    View civMyPortraitView;

    View tvNameSaveView;

    View rlMyPhotoView;

    View rlMyInformationView;

    View ivLogoutView;

    View rlAboutUsView;

    View rlPhoneView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Assumes bind finished, since each stored view is dereferenced here; the fields without
     * listeners are simply nulled.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      civMyPortraitView.setOnClickListener(null);
      target.civMyPortrait = null;
      target.tvMyName = null;
      tvNameSaveView.setOnClickListener(null);
      target.tvNameSave = null;
      target.tvMyAddress = null;
      target.tvMyPhone = null;
      rlMyPhotoView.setOnClickListener(null);
      target.rlMyPhoto = null;
      rlMyInformationView.setOnClickListener(null);
      target.rlMyInformation = null;
      target.noticeType = null;
      target.rlAddress = null;
      ivLogoutView.setOnClickListener(null);
      rlAboutUsView.setOnClickListener(null);
      rlPhoneView.setOnClickListener(null);
    }
  }
}
