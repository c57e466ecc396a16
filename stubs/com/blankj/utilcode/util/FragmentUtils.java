// Replacement for utilcode's FragmentUtils, written from this project's calls, on the support
// library's FragmentManager.
package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public final class FragmentUtils {

    /** Removes every fragment added to fm, at once. */
    public static void removeAll(FragmentManager fm) {
        if (fm.getFragments().isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
