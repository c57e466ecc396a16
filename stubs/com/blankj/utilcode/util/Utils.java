// Replacement for utilcode's Utils, written from this project's calls: keeps the Application.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
