/*
 * Holds static app-wide settings: SDK identifiers, a list page size of 10 and one request code.
 */
package com.qc.student;

/**
 * 配置
 */

public class AppConfig {

    public static String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    /*微信APPID*/
    public static String WX_APPID = "YOUR_WX_APPID";
    public static int PAGE_SIZE = 10;
    public static int REQUEST_UPDATE_TEACHER_INFO = 1;


}
