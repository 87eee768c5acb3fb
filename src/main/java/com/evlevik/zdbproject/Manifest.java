/*
 * Holds the custom permission name strings for C2D, JPush and MiPush messages, each prefixed with
 * the app's package name.
 */
package com.evlevik.zdbproject;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evlevik.zdbproject.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE="com.evlevik.zdbproject.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE="com.evlevik.zdbproject.permission.MIPUSH_RECEIVE";
    }
}
