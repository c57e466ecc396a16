// Replacement for Android-PickerView's custom-layout callback, written from this project's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** Gets the inflated custom layout while the picker is being built. */
    void customLayout(View v);
}
