/*
 * Holds a single constant, the app's custom permission name as a fully qualified string.
 */
package com.lorvevio.moblie.yitu;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.lorvevio.moblie.yitu.permission.JPUSH_MESSAGE";
    }
}
