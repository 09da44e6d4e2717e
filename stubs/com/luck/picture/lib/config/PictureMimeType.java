/* Stand-in for PictureSelector 2.x (not served): media type constants; only images are offered. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
