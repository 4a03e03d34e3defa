/*
 * Wraps Universal Image Loader in a lazily created singleton that configures the shared loader
 * once and then shows images in ImageView objects. Construction sets up an unlimited disk cache, a
 * weak memory cache and a five-thread LIFO queue, and builds several DisplayImageOptions sets.
 * Most display methods first turn the URL into a sized address through getSuffixByImageView or
 * getSuffixBySize. Those measure the view, falling back to the screen size, and pick a local file,
 * a resize query or a thumbnail URL from ImgStyleHelper. The address and an option set then go to
 * the shared ImageLoader. Caches are keyed on that final address, so the clear methods rebuild the
 * same sized addresses to evict entries.
 */
package cn.lanlelin.quicklibrary.util.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.custom.config.FCConfigHelper;
import cn.lanlelin.quicklibrary.custom.utils.ImgStyleHelper;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.rapid.FileUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.NetUtils;
import cn.lanlelin.quicklibrary.util.rapid.SDCardUtils;
import cn.lanlelin.quicklibrary.util.rapid.ScreenUtils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

/**
 * 图片加载工具类
 */

public class ImageDiplayHelper {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile ImageDiplayHelper instance;
    private ImageLoader imageLoader;
    /**
     * Field initializers run in textual order before the constructor body, so every option set
     * exists by the time the constructor passes options to the configuration builder as the loader
     * default.
     */
    private DisplayImageOptions options = getWholeOptions();//加载图片可用的展示模式
    private DisplayImageOptions noMemoryCacheOptions = getNoMemoryCacheOptions();
    private DisplayImageOptions noCacheOptions = getNoCacheOptions();//不进行磁盘、内存缓存
    private DisplayImageOptions headerOptions = getHeaderWholeOptions();//头像图片展示属性
    private DisplayImageOptions exactlyOptions = getExactlyOptions();//图片强行的填充imageview的特性
    private DisplayImageOptions videoOptions = getVideoOptions();//视频图片
    /**
     * Screen-sized fallback used when a view reports no usable width or height yet, such as before
     * layout.
     */
    private ImageSize defaultImageSize;
    private int screenWidth;
    private int screenHeight;


    /**
     * 构造函数
     */
    private ImageDiplayHelper() {
        // maxMemory() Returns the maximum amount of memory that the vm will attempt to use
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        // Needs LibKit.getContext() to return a context when the first getInstance call happens.
        // LIFO means the newest requests are served first, which suits fast-scrolling lists. The
        // five worker threads run below normal priority.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(LibKit.getContext())
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCache(new UnlimitedDiskCache(SDCardUtils.getUniversalImageloaderFile()))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .writeDebugLogs()
                .memoryCacheSize(maxMemory) //设置配置项的memoryCacheSize属性
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .build();
        // The loader is a process-wide singleton, so this configuration applies to every user of
        // ImageLoader.getInstance(), not just this helper.
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
        screenWidth = ScreenUtils.getScreenWidth(LibKit.getContext());
        screenHeight = ScreenUtils.getScreenHeight(LibKit.getContext());
        // For example, on a 1080x1920 screen any unmeasured view is treated as 1080x1920 when its
        // thumbnail address is built.
        defaultImageSize = new ImageSize(screenWidth, screenHeight);
    }

    /**
     * Lazily builds the single helper; the second null check inside the lock stops two racing
     * threads from both running the constructor.
     */
    public static ImageDiplayHelper getInstance() {
        if (instance == null) {
            synchronized (ImageDiplayHelper.class) {
                if (instance == null) {
                    instance = new ImageDiplayHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片可用的展示模式
     *
     * @return
     */
    private DisplayImageOptions getWholeOptions() {
        // The general option set, used by most display methods and as the loader default. RGB_565
        // uses two bytes per pixel instead of four, halving bitmap memory at the cost of alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_gray)          //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.image_empty)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.image_failure)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                            //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                              //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                       //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)                 //设置图片的解码类型       RGB_565
                .delayBeforeLoading(0)                 //int delayInMillis为你设置的下载前的延迟时间
                .resetViewBeforeLoading(true)
                .build();
        return options;
    }

    /**
     * 头像图片展示属性
     *
     * @return
     */
    private DisplayImageOptions getHeaderWholeOptions() {
        // Same caching and decoding as the general set, but the loading, empty and failure states
        // all show the one avatar drawable, so a broken avatar looks like a default one.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.morentoux)          //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.morentoux)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.morentoux)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                            //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                              //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                       //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)                 //设置图片的解码类型       RGB_565
                .delayBeforeLoading(0)                 //int delayInMillis为你设置的下载前的延迟时间
                .resetViewBeforeLoading(true)
                .build();
        return options;
    }

    //不进行内存缓存
    private DisplayImageOptions getNoMemoryCacheOptions() {
        // Keeps images on disk but out of memory, for large originals that would crowd the memory
        // cache. Unlike the other sets, no loading image is set here.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.image_empty)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.image_failure)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(false)                            //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                              //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                       //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)                 //设置图片的解码类型       RGB_565
                .delayBeforeLoading(0)                 //int delayInMillis为你设置的下载前的延迟时间
                .resetViewBeforeLoading(true)
                .build();
        return options;
    }

    private DisplayImageOptions getNoCacheOptions() {
        // Nothing is kept in memory or on disk, so each display fetches the image again. The
        // loading image is the avatar drawable, while the empty and failure images are the general
        // ones.
        DisplayImageOptions fileOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.morentoux)          //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.image_empty)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.image_failure)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(false)                            //设置下载的图片是否缓存在内存中
                .cacheOnDisk(false)                              //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                       //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)                 //设置图片的解码类型       RGB_565
                .delayBeforeLoading(0)                 //int delayInMillis为你设置的下载前的延迟时间
                .resetViewBeforeLoading(true)
                .build();
        return fileOptions;
    }

    /**
     * Same as the general set except the scale type. The later imageScaleType call replaces
     * IN_SAMPLE_INT with EXACTLY, so the bitmap is scaled to the target size rather than only
     * subsampled.
     */
    private DisplayImageOptions getExactlyOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_gray)          //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.image_empty)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.image_failure)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                            //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                              //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                       //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)                 //设置图片的解码类型       RGB_565
                .delayBeforeLoading(0)                 //int delayInMillis为你设置的下载前的延迟时间
                .imageScaleType(ImageScaleType.EXACTLY)                 //按目标尺寸精确缩放，覆盖上面的缩放方式
                .resetViewBeforeLoading(true)
                .build();
        return options;
    }

    /**
     * 通过imageView的尺寸找到对应的网络图片地址
     *
     * @param url
     * @param imageView
     * @return
     */
    public String getSuffixByImageView(String url, ImageView imageView) {
        ImageAware imageAware = new ImageViewAware(imageView);
        // Takes the view's size and, for a dimension it cannot provide, the screen-sized default.
        // For example, a 300x200 view yields getSuffixBySize(url, 300, 200).
        ImageSize imageViewSize = ImageSizeUtils.defineTargetSizeForView(imageAware, defaultImageSize);
        int imageViewWidth = imageViewSize.getWidth();
        int imageViewHeight = imageViewSize.getHeight();
        return getSuffixBySize(url, imageViewWidth, imageViewHeight);
    }

    /**
     * Same measurement as getSuffixByImageView, but returns the size itself; the displaySpecify
     * methods use it.
     */
    public ImageSize getSizByImageView(ImageView imageView) {
        ImageAware imageAware = new ImageViewAware(imageView);
        return ImageSizeUtils.defineTargetSizeForView(imageAware, defaultImageSize);
    }

    /**
     * Builds the address to load for a target size. An empty or null url gives "", which the
     * loader treats as an empty uri and answers with the empty-uri image. The result is also the
     * cache key, so callers that clear caches must pass the same sizes.
     */
    public String getSuffixBySize(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String finalUrl;
        String httpPrefixUrl = FCConfigHelper.getInstance().getHttpPrefixUrl(url);
        // If the prefixed address names an existing local file, it is loaded from disk with the
        // configured file prefix and no resizing.
        if (FileUtils.fileIsExists(httpPrefixUrl)) {
            finalUrl = FCConfigHelper.getInstance().getPrefixFile() + httpPrefixUrl;
        } else {
            if (httpPrefixUrl.toLowerCase().contains("aliyuncs.com")) {
                finalUrl = String.format("%s?x-oss-process=image/resize,m_lfit,h_%s,w_%s", httpPrefixUrl, height, width);
            } else {
                // Other hosts get their thumbnail address from ImgStyleHelper using the same width
                // and height.
                finalUrl = ImgStyleHelper.getInstance().getThumbnailByWH(httpPrefixUrl, width, height);
            }
        }
        LogUtils.image("Thumbnail: " + finalUrl);
        return finalUrl;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Blocks the calling thread until the bitmap is decoded. The uri is used exactly as given,
     * with no size suffix, and the loader's default options apply.
     */
    public Bitmap loadImageSync(String uri) {
        return imageLoader.loadImageSync(uri);
    }


    /**
     * The lookup is by exact key, so pass the same sized address a display method used, not the
     * raw URL, to find its cached file.
     */
    public File getCacheFile(String url) {
        DiskCache discCache = this.imageLoader.getDiscCache();
        return discCache.get(url);
    }

    public void displayHeaderImage(ImageView mImageView, String url) {
        // The URL is replaced by its sized address before display, so the cache entry sits under
        // that address.
        url = getSuffixByImageView(url, mImageView);
        imageLoader.displayImage(url, mImageView, headerOptions);
    }


    /**
     * The main entry point: sized address plus the general option set.
     */
    public void displayImage(final String url, final ImageView mImageView) {
        String thumbnail = getSuffixByImageView(url, mImageView);
        imageLoader.displayImage(thumbnail, mImageView, options);
    }

    /**
     * Same as the two-argument form, with a listener notified of load start, completion, failure
     * and cancellation.
     */
    public void displayImage(String url, ImageView mImageView, ImageLoadingListener imageLoadingListener) {
        String thumbnail = getSuffixByImageView(url, mImageView);
        imageLoader.displayImage(thumbnail, mImageView, options, imageLoadingListener);
    }

    /**
     * Swapped argument order; forwards to displayImage(url, view) with identical behaviour.
     */
    public void displayImage(ImageView mImageView, String url) {
        displayImage(url, mImageView);
    }

    /**
     * Skips the sizing step, so the full image at the raw URL is downloaded and cached under that
     * URL.
     */
    public void displayImageNoCrop(ImageView mImageView, String userIcon) {
        imageLoader.displayImage(userIcon, mImageView, options);
    }

    /**
     * Uses the caller's width and height instead of measuring the view; handy when the view has
     * not been laid out yet.
     */
    public void displayImageByWH(ImageView mImageView, String serverUrl, int imageWidth, int imageHeight) {
        serverUrl = getSuffixBySize(serverUrl, imageWidth, imageHeight);
        imageLoader.displayImage(serverUrl, mImageView, options);
    }

    /**
     * Sized address plus EXACTLY scaling, so the decoded bitmap matches the target size.
     */
    public void displayImageExactly(ImageView mImageView, String url) {
        url = getSuffixByImageView(url, mImageView);
        imageLoader.displayImage(url, mImageView, exactlyOptions);
    }

    /**
     * Loads the unsized original, optionally with a watermark address from ImgStyleHelper, keeping
     * it out of memory but on disk. The progress listener reports download progress for large
     * files.
     */
    public void displayNoMemoryOriginalImage(String webUrl, ImageView preview,
                                             boolean activatedWatermark, ImageLoadingListener imageLoadingListener,
                                             ImageLoadingProgressListener imageLoadingProgressListener) {
        String finalUrl = webUrl;
        // The watermark address is built only when requested and the URL is non-empty; otherwise
        // the URL passes through unchanged, including an empty one.
        if (activatedWatermark && !TextUtils.isEmpty(webUrl)) {
            finalUrl = ImgStyleHelper.getInstance().getWatermarkSuffixOriginal(webUrl);
        }
        LogUtils.image("WatermarkUrl: " + finalUrl);
        imageLoader.displayImage(finalUrl, preview, noMemoryCacheOptions, imageLoadingListener, imageLoadingProgressListener);
    }

    public void displayNoCacheImage(ImageView mImageView, String url) {
        url = getSuffixByImageView(url, mImageView);
        imageLoader.displayImage(url, mImageView, noCacheOptions);
    }

    /**
     * Unlike displayImage(String, ImageView, listener), this overload uses the no-cache option
     * set, so argument order alone decides whether the image is cached.
     */
    public void displayImage(ImageView mImageView, String url, ImageLoadingListener imageLoadingListener) {
        String thumbnail = getSuffixByImageView(url, mImageView);
        imageLoader.displayImage(thumbnail, mImageView, noCacheOptions, imageLoadingListener);
    }

    public void displaySameUrlImage(ImageView userIconIV, String oldUrl) {
        // Eviction must come before the display call; otherwise the loader would find the old copy
        // and show it again even though the content behind the URL changed.
        DiskCacheUtils.removeFromCache(oldUrl, imageLoader.getDiskCache());
        MemoryCacheUtils.removeFromCache(oldUrl, imageLoader.getMemoryCache());
        // The sized address is the one displayImage shows and caches.
        String thumbnail = getSuffixByImageView(oldUrl, userIconIV);
        DiskCacheUtils.removeFromCache(thumbnail, imageLoader.getDiskCache());
        MemoryCacheUtils.removeFromCache(thumbnail, imageLoader.getMemoryCache());
        // With both keys gone, this reloads from the network and caches the new image under the
        // sized address.
        displayImage(oldUrl, userIconIV);
    }

    /**
     * Requests an address sized by the view's height only, passing width 0 to ImgStyleHelper. An
     * empty URL goes through displayImage, which ends in the empty-uri image.
     */
    public void displaySpecifyHeightImage(String serverUrl, ImageView mImageView) {
        if (TextUtils.isEmpty(serverUrl)) {
            displayImage(serverUrl, mImageView);
            return;
        }
        ImageSize sizByImageView = getSizByImageView(mImageView);
        int width = sizByImageView.getWidth();
        int height = sizByImageView.getHeight();
        displaySpecifyImage(serverUrl, 0, height, mImageView);
    }

    /**
     * The mirror of the height variant: the view's width is passed and height is 0.
     */
    public void displaySpecifyWidthImage(String serverUrl, ImageView mImageView) {
        if (TextUtils.isEmpty(serverUrl)) {
            displayImage(serverUrl, mImageView);
            return;
        }
        ImageSize sizByImageView = getSizByImageView(mImageView);
        int width = sizByImageView.getWidth();
        int height = sizByImageView.getHeight();
        displaySpecifyImage(serverUrl, width, 0, mImageView);
    }

    /**
     * Only URLs for which NetUtils.isFcDomain returns true get the width-and-height address; any
     * other URL, or an empty one, takes the ordinary displayImage path.
     */
    public void displaySpecifyWidthHeightImage(String serverUrl, ImageView mImageView) {
        if (TextUtils.isEmpty(serverUrl) || !NetUtils.isFcDomain(serverUrl)) {
            displayImage(serverUrl, mImageView);
            return;
        }
        ImageSize sizByImageView = getSizByImageView(mImageView);
        int width = sizByImageView.getWidth();
        int height = sizByImageView.getHeight();
        displaySpecifyImage(serverUrl, width, height, mImageView);
    }

    private void displaySpecifyImage(String serverUrl, int width, int height, ImageView mImageView) {
        // ImgStyleHelper decides how a zero width or height is written into the address; this
        // method only logs and displays the result with the general option set.
        serverUrl = ImgStyleHelper.getInstance().getBySpecifyWH(serverUrl, width, height);
        LogUtils.image("SpecifyUrl: " + serverUrl);
        imageLoader.displayImage(serverUrl, mImageView, options);
    }

    /**
     * Removes image for url from memory cache and disc cache
     * 根据宽高等信息来计算图片对应的网络链接
     *
     * @param oldUrl
     * @param width
     * @param height
     */
    public void clearByWHAndUrl(String oldUrl, int width, int height) {
        // Evicts the three keys an image may be cached under: the sized thumbnail, the watermarked
        // original and the raw URL. Width and height must equal those used at display time, or the
        // thumbnail key will not match.
        String thumbnailUrl = getSuffixBySize(oldUrl, width, height);
        clearByUrl(thumbnailUrl);
        String watermarkSuffixOriginal = ImgStyleHelper.getInstance().getWatermarkSuffixOriginal(oldUrl);
        clearByUrl(watermarkSuffixOriginal);
        clearByUrl(oldUrl);
    }

    /**
     * 清除图片等缓存
     *
     * @param oldUrl
     */
    public void clearByUrl(String oldUrl) {
        // Clears one exact key from both caches; any other key for the same image, such as a sized
        // address, needs its own call.
        DiskCacheUtils.removeFromCache(oldUrl, imageLoader.getDiskCache());
        MemoryCacheUtils.removeFromCache(oldUrl, imageLoader.getMemoryCache());
    }

    /**
     * Uses the raw URL with no sizing and the caller's option set.
     */
    public void displayImage(ImageView otherIV, String url, DisplayImageOptions options) {
        imageLoader.displayImage(url, otherIV, options);
    }

    /**
     * Same as the general set, but an empty or failed address shows the video placeholder drawable
     * instead of the generic image ones.
     */
    private DisplayImageOptions getVideoOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_gray)          //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.wushiping)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.wushiping)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                            //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                              //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                       //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)                 //设置图片的解码类型       RGB_565
                .delayBeforeLoading(0)                 //int delayInMillis为你设置的下载前的延迟时间
                .resetViewBeforeLoading(true)
                .build();
        return options;
    }

    public void displayVideoImage(ImageView mImageView, String url) {
        // Sized like the other display methods, then shown with the video option set.
        url = getSuffixByImageView(url, mImageView);
        imageLoader.displayImage(url, mImageView, videoOptions);
    }

}
