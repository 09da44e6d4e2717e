/* Stand-in for PictureSelector 2.x (not served): request code, selection modes and the Intent keys used between the selector and its activity. */
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_CAMERA = "extra_camera";

    private PictureConfig() {
    }
}
