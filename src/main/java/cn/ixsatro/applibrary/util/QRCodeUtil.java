/*
 * Encodes text into a square QR bitmap with ZXing. The encoded bit matrix is copied pixel by pixel
 * into an ARGB_8888 Bitmap of the requested side length.
 */
package cn.ixsatro.applibrary.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCodeUtil {

    /**
     * 生成正方形二维码，黑色码点，白色底
     *
     * @param text 二维码内容
     * @param size 边长（px）
     * @return 内容为空或编码失败时返回 null
     */
    public static Bitmap createQRCode(String text, int size) {
        // A non-positive size returns null before ZXing sees it, so the pixel array is never given
        // a zero or negative length.
        if (TextUtils.isEmpty(text) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A one-module quiet zone instead of ZXing's wider default, so the code fills more of the
        // bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // Row-major layout: pixel (x, y) sits at y*size + x, so size 300 needs 90,000 ints.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The stride equals size because the rows are packed with no padding.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
