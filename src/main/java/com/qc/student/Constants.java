/*
 * Shared constants: a permission request code and two string keys whose values equal their own
 * names.
 */
package com.qc.student;

/**
 * 常量
 */
public class Constants {
    //===============================================static
    public static final int RC_APP_PERM = 122;
    public static final String update_user_info = "update_user_info";
    public static final String update_course_list = "update_course_list";

}
