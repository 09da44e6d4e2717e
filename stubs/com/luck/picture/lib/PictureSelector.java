/* Stand-in for PictureSelector 2.x (not served): starts PictureSelectorActivity (a plain file list) from a fragment and reads its result. */
package com.luck.picture.lib;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class PictureSelector {

    final Fragment fragment;

    private PictureSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment);
    }

    /** 从相册(Pictures 和 DCIM)选 */
    public PictureSelectionModel openGallery(int mimeType) {
        // mimeType is ignored; only image files are ever listed.
        return new PictureSelectionModel(this, false);
    }

    /** 拍照的替身：只从 DCIM 选 */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    /** 只在 RESULT_OK 时调用，data 里总有选中的列表 */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return (List<LocalMedia>) data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
    }
}
