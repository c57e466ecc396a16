/*
 * Connects a MainActivity's view fields to the views found in source and routes clicks on the
 * three tab buttons to onViewClicked. bind looks up each view by id and assigns it to the target,
 * keeping the clickable views on an InnerUnbinder. That unbinder's unbind later detaches the
 * listeners and nulls every bound field, and it can be called only once.
 */
package com.lorvevio.moblie.yitu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored on it as it is
    // bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.flContent = finder.castView(finder.findRequiredView(source, R.id.fl_content, "field 'flContent'"), R.id.fl_content, "field 'flContent'");
    View view;
    // findRequiredView throws if the id is absent from source. The description text names the
    // field and method for that error.
    view = finder.findRequiredView(source, R.id.rb_superversion, "field 'rbSuperversion' and method 'onViewClicked'");
    target.rbSuperversion = finder.castView(view, R.id.rb_superversion, "field 'rbSuperversion'");
    // The raw view is kept so that unbind can remove the click listener it is about to receive.
    unbinder.superversionView = view;
    // A debouncing listener drops rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_information, "field 'rbInformation' and method 'onViewClicked'");
    target.rbInformation = finder.castView(view, R.id.rb_information, "field 'rbInformation'");
    unbinder.informationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_personal_center, "field 'rbPersonalCenter' and method 'onViewClicked'");
    target.rbPersonalCenter = finder.castView(view, R.id.rb_personal_center, "field 'rbPersonalCenter'");
    unbinder.personalCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.homeRadiogroup = finder.castView(finder.findRequiredView(source, R.id.home_radiogroup, "field 'homeRadiogroup'"), R.id.home_radiogroup, "field 'homeRadiogroup'");
    // Assigned as a plain View, so no cast step is needed.
    target.divier = finder.findRequiredView(source, R.id.divier, "field 'divier'");

    return unbinder;
  }

  /**
   * Protected, so a subclass binder can supply a subclassed unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View superversionView;

    View informationView;

    View personalCenterView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call fails because target is nulled right after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.flContent = null;

      superversionView.setOnClickListener(null);
      target.rbSuperversion = null;

      informationView.setOnClickListener(null);
      target.rbInformation = null;

      personalCenterView.setOnClickListener(null);
      target.rbPersonalCenter = null;

      target.homeRadiogroup = null;
      target.divier = null;
    }
  }
}
