/*
 * Exposes the app-specific push message permission name as a compile-time string constant.
 */
package com.nordato.teacher;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.nordato.teacher.permission.JPUSH_MESSAGE";
    }
}
