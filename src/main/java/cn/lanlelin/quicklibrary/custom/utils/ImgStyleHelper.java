/*
 * Builds sized image addresses by appending an imageView2 resize instruction to URLs whose domain
 * matches the configured Qiniu image address. An empty URL, a URL on another domain, or one that
 * already carries imageView2 comes back unchanged. The single shared instance holds no state, so
 * each result depends only on the arguments and the current config value.
 */
package cn.lanlelin.quicklibrary.custom.utils;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.config.FCConfigHelper;
import cn.lanlelin.quicklibrary.util.rapid.NetUtils;

/**
 * 图片样式：七牛图片域名下的图片按宽高加 imageView2 处理参数，其他地址原样返回。
 */
public class ImgStyleHelper {

    private static final ImgStyleHelper instance = new ImgStyleHelper();

    private ImgStyleHelper() {
    }

    public static ImgStyleHelper getInstance() {
        return instance;
    }

    /**
     * 缩略图：在 w*h 的框内等比缩放，例如 "?imageView2/2/w/300/h/200"
     */
    public String getThumbnailByWH(String url, int width, int height) {
        return getBySpecifyWH(url, width, height);
    }

    /**
     * 指定宽高，0 表示该边不限定
     */
    public String getBySpecifyWH(String url, int width, int height) {
        // Skips styling when both sides are zero or negative, because a style with no /w/ or /h/
        // segment would constrain nothing.
        if (!isStyleUrl(url) || (width <= 0 && height <= 0)) {
            return url;
        }
        StringBuilder style = new StringBuilder("imageView2/2");
        if (width > 0) {
            style.append("/w/").append(width);
        }
        if (height > 0) {
            style.append("/h/").append(height);
        }
        // Example: width 300 and height 0 on a URL with no query give the URL plus
        // "?imageView2/2/w/300". If the URL already contains "?", the style is joined with "&"
        // instead.
        return url + (url.contains("?") ? "&" : "?") + style;
    }

    /**
     * 原图地址（不加尺寸参数）
     */
    public String getWatermarkSuffixOriginal(String url) {
        return url;
    }

    //是否七牛图片域名下、且未带处理参数的地址
    private boolean isStyleUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("imageView2")) {
            return false;
        }
        String qiniuImgUrl = FCConfigHelper.getInstance().getQiniuImgUrl();
        if (TextUtils.isEmpty(qiniuImgUrl)) {
            return false;
        }
        String domain = NetUtils.getDomainForUrl(qiniuImgUrl);
        return !TextUtils.isEmpty(domain) && domain.equals(NetUtils.getDomainForUrl(url));
    }
}
