/*
 * Three Glide loaders that differ only in request options: full disk caching, Glide defaults, or a
 * circle crop for avatars. Each one binds the load to the lifecycle of the given context.
 */
package cn.ixsatro.applibrary.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载
 */
public class GlideUtils {

    /**
     * 加载网络图片，原图和结果都缓存到磁盘
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with ties the request to the context's lifecycle, so a load started from an
        // Activity stops when that Activity is destroyed.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * 加载图片，使用 Glide 默认配置
     */
    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载头像，裁剪为圆形
     */
    public static void loadHead(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }
}
