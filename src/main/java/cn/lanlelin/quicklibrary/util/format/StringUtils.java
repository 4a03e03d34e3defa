/*
 * Static string helpers: whitespace stripping, URL decoding, a device description, MD5 digests
 * computed by SignUtil, and clipboard read and clear. getMD5WithoutSpace hashes the output of
 * replaceBlank, so null input and whitespace-only input both hash the same as "". The clipboard
 * read is posted to LibKit's handler and delivers its result only through the ResponseInterface
 * callback, never as a return value.
 */
package cn.lanlelin.quicklibrary.util.format;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.SignUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * The first branch, \s*, already covers tab, CR and LF, and it also matches the empty string,
     * which replaceAll replaces with nothing. Only whitespace runs are removed, so " a\tb \n"
     * becomes "ab".
     */
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

    private StringUtils() {
    }

    /**
     * 去掉空格、制表符、回车、换行，null 时为 ""
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        return BLANK.matcher(str).replaceAll("");
    }

    /**
     * UTF-8 解码，失败时原样返回
     */
    public static String urlDecodeUTF8(String str) {
        if (str == null) {
            return "";
        }
        try {
            // URLDecoder turns "+" and "%20" into spaces. A malformed escape such as "%zz" throws
            // IllegalArgumentException, which the catch below handles by returning the input
            // unchanged.
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * 机型信息，如 "Xiaomi MI 8 Android 10"
     */
    public static String getModelInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * 去掉空白后的 md5，只有空白不同的内容得到相同的值
     */
    public static String getMD5WithoutSpace(String str) {
        return SignUtil.getMD5Code(replaceBlank(str));
    }

    //md5
    public static String getMd5Encrypt(String str) {
        // Null is mapped to "" before hashing, so null and empty input give the same digest.
        // Unlike getMD5WithoutSpace, whitespace here changes the result.
        return SignUtil.getMD5Code(str == null ? "" : str);
    }

    /**
     * 在主线程读取剪贴板文字，以 String 回调 onSuccessResponse（没有内容时为 ""）
     */
    public static void asynCopyText(final Context context, final ResponseInterface responseInterface) {
        // The read runs later on the thread of LibKit's handler. This method returns at once, and
        // the text arrives only through the callback.
        LibKit.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    String text = "";
                    if (cm != null && cm.hasPrimaryClip()) {
                        ClipData clip = cm.getPrimaryClip();
                        if (clip != null && clip.getItemCount() > 0) {
                            // Only the first item of the clip is read. coerceToText turns a
                            // non-text item, such as a URI or an intent, into text.
                            CharSequence content = clip.getItemAt(0).coerceToText(context);
                            text = content == null ? "" : content.toString();
                        }
                    }
                    if (responseInterface != null) {
                        responseInterface.onSuccessResponse(text);
                    }
                } catch (Exception e) {
                    LogUtils.exceptionCatch(e);
                    if (responseInterface != null) {
                        ResponseBean responseBean = new ResponseBean();
                        responseBean.setErrorDesc(e.toString());
                        responseInterface.onErrorResponse(responseBean);
                    }
                }
            }
        });
    }

    //清空剪贴板
    public static void clearClipboard(Activity activity) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        // clearPrimaryClip exists only from API 28 (P). Older versions overwrite the clip with an
        // empty plain-text item instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cm.clearPrimaryClip();
        } else {
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
