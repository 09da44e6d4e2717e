/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.qc.student;

public final class Manifest {
    /**
     * Permissions for this app.
     */
    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.qc.student.permission.JPUSH_MESSAGE";
    }
}
