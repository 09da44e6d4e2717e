/*
 * Wraps one ImageView and loads images into it with Glide from a URL, file path or drawable
 * resource, optionally cropped to a circle. Each public method picks the model and options, then
 * load starts a request tied to that view.
 */
package foundation.imageloder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Glide 加载图片到指定 ImageView；地址为空时显示占位图
 */
public class GlideImageLoader {

    private ImageView mImageView;

    private GlideImageLoader(ImageView imageView) {
        mImageView = imageView;
    }

    public static GlideImageLoader create(ImageView imageView) {
        return new GlideImageLoader(imageView);
    }

    /**
     * 网络或本地文件图片
     */
    public void loadImage(String url, int placeholderRes) {
        // An empty or null URL becomes a null model, so Glide shows the fallback, which here is
        // the same placeholder resource.
        load(TextUtils.isEmpty(url) ? null : url, options(placeholderRes));
    }

    /**
     * 网络或本地文件图片，裁成圆形
     */
    public void loadCircleImage(String url, int placeholderRes) {
        load(TextUtils.isEmpty(url) ? null : url, options(placeholderRes).circleCrop());
    }

    /**
     * 本地文件，裁成圆形
     */
    public void loadLocalCircleImage(String path, int placeholderRes) {
        load(TextUtils.isEmpty(path) ? null : new File(path), options(placeholderRes).circleCrop());
    }

    /**
     * drawable 资源
     */
    public void loadLocalImage(int drawableRes, int placeholderRes) {
        load(drawableRes, options(placeholderRes));
    }

    private RequestOptions options(int placeholderRes) {
        // One resource serves as the placeholder while loading, the error image on failure and the
        // fallback for a null model.
        return new RequestOptions().placeholder(placeholderRes).error(placeholderRes).fallback(placeholderRes);
    }

    private void load(Object model, RequestOptions options) {
        // Glide.with(view) ties the request to the lifecycle of the view's host, and into replaces
        // any earlier request on this view.
        Glide.with(mImageView).load(model).apply(options).into(mImageView);
    }
}
