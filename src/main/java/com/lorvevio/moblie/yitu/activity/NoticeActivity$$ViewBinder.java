/*
 * Assigns the voice and shake check boxes of the notification settings screen to NoticeActivity's
 * fields with ButterKnife. No click handlers are bound, so the unbinder keeps no views and unbind
 * only nulls the two fields; a second unbind throws.
 */
package com.lorvevio.moblie.yitu.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorvevio.moblie.yitu.R;

public class NoticeActivity$$ViewBinder<T extends com.lorvevio.moblie.yitu.activity.NoticeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // A missing id makes findRequiredView fail at bind time, rather than leaving the field null
    // until first use.
    target.cbVoice = finder.castView(finder.findRequiredView(source, R.id.cb_voice, "field 'cbVoice'"), R.id.cb_voice, "field 'cbVoice'");
    target.cbShake = finder.castView(finder.findRequiredView(source, R.id.cb_shake, "field 'cbShake'"), R.id.cb_shake, "field 'cbShake'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.lorvevio.moblie.yitu.activity.NoticeActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.cbVoice = null;
      target.cbShake = null;
    }
  }
}
