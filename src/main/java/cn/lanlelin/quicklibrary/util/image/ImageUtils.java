/*
 * Bitmap helpers: decode an image from a file path, draw one bitmap over another, write a bitmap
 * to disk, and encode a bitmap to PNG bytes. Most methods answer null or empty input with null or
 * false. bmpToByteArray is the exception: it calls compress directly and so needs a non-null
 * bitmap.
 */
package cn.lanlelin.quicklibrary.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具
 */
public class ImageUtils {

    private ImageUtils() {
    }

    //读取本地图片，失败时为 null
    public static Bitmap getImgByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // decodeFile returns null when the file is missing or cannot be decoded as an image, so
        // callers must check for null.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 在 src 的 (x, y) 处画上 logo，返回新图
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo, int x, int y) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            // With no logo, the same src instance is returned rather than a new bitmap.
            return src;
        }
        // The result always has src's width and height. A logo placed so it extends past the edge
        // is clipped by the canvas. ARGB_8888 keeps the alpha of both bitmaps.
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(logo, x, y, null);
        return bitmap;
    }

    /**
     * 保存图片到 path（.png 结尾存 PNG，否则存 JPEG），成功返回 true
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the directories cannot be created, opening the stream below fails and the catch
            // returns false.
            parent.mkdirs();
        }
        // The extension check ignores case. "a.PNG" is saved as PNG, while "a.webp" or a name with
        // no extension is saved as JPEG. Quality 100 only affects JPEG, since PNG is lossless.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            boolean result = bitmap.compress(format, 100, fos);
            fos.flush();
            // The return value is compress's own success flag, so false can come back even though
            // the file was opened.
            return result;
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 转为 PNG 字节，needRecycle 为 true 时回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens after compress, so the encoded bytes are already in the buffer. A
            // caller that passes true must not use bmp afterwards.
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect. The data was already copied out by
            // toByteArray.
            output.close();
        } catch (Exception ignored) {
        }
        return result;
    }
}
