/*
 * Opens PictureSelector from a fragment to take or pick one image, with cropping chosen per method
 * and compression always on. Every flow returns through the fragment's onActivityResult with
 * request code PictureConfig.CHOOSE_REQUEST. getInstance hands out one lazily created shared
 * instance.
 */
package foundation.helper;

import android.support.v4.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 选图入口（PictureSelector），结果以 PictureConfig.CHOOSE_REQUEST 回到 Fragment 的 onActivityResult，
 * 都开启压缩（调用方读 LocalMedia.getCompressPath()）
 */
public class ImagePickerHelper {

    private static ImagePickerHelper instance;

    public static ImagePickerHelper getInstance() {
        // Created on first use; the helper has no fields, so every call depends only on its
        // arguments.
        if (instance == null) {
            instance = new ImagePickerHelper();
        }
        return instance;
    }

    /**
     * 拍照，圆形裁剪
     */
    public void takeCircleImage(Fragment fragment) {
        // Captures from the camera instead of the gallery, and always crops with the circular
        // frame.
        PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .circleDimmedLayer(true)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 相册单选，裁剪
     *
     * @param circle 是否圆形裁剪
     */
    public void takeCirclePicture(Fragment fragment, boolean circle) {
        // maxSelectNum(1) with SINGLE mode limits the gallery to one image; circle only changes
        // the shape of the crop frame, and cropping itself is always on.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(true)
                .circleDimmedLayer(circle)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 相册单选，不裁剪
     */
    public void takePicture(Fragment fragment) {
        // Same single-image gallery as takeCirclePicture, but without a crop step.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(false)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
