/*
 * Reads request and response bodies as text for logging and error messages without disturbing the
 * real exchange. Response text is read from a clone of the buffered body, and request text is
 * rendered from the body object. isText decides which media types are read at all, and getCharset
 * picks the declared charset or falls back to UTF-8.
 */
package cn.lanlelin.quicklibrary.okhttp;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * okhttp 请求、响应内容读取（用于日志，不消耗响应）
 */
public class OkhttpUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private OkhttpUtil() {
    }

    /**
     * 读取响应内容但不消耗它（从缓冲区复制），之后的处理仍可读取；非文本内容（如图片、apk）返回 ""
     */
    public static String getResponseContent(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null || !isText(body.contentType())) {
            return "";
        }
        BufferedSource source = body.source();
        // Pulls the whole body into the source's buffer and then reads a clone, so the original
        // buffer stays full for whoever consumes the response next.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        return buffer.clone().readString(getCharset(body.contentType()));
    }

    /**
     * 请求参数：表单为 name=value&...，json/文本为原文，multipart（文件上传）不读取
     */
    public static String getRequestParam(Request request) {
        RequestBody body = request.body();
        if (body == null) {
            return "";
        }
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            StringBuilder sb = new StringBuilder();
            // Example: fields a=1 and b=x y give "a=1&b=x y". FormBody.value returns decoded
            // values, so the output is not URL-encoded.
            for (int i = 0; i < formBody.size(); i++) {
                if (i > 0) {
                    sb.append("&");
                }
                sb.append(formBody.name(i)).append("=").append(formBody.value(i));
            }
            return sb.toString();
        }
        // Multipart bodies end here because their subtype matches none of the text markers.
        if (!isText(body.contentType())) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readString(getCharset(body.contentType()));
        } catch (IOException e) {
            LogUtils.exceptionCatch(e);
            return "";
        }
    }

    /**
     * 错误响应的提示语（与 OkHttpCallBack 的处理相同）；内容为空时为 http 状态码
     */
    public static String getErrorMessage(String body, int code) {
        if (TextUtils.isEmpty(body)) {
            return String.valueOf(code);
        }
        // A temporary OkHttpCallBack with null arguments is created just to run its dealErrorData
        // on the body.
        return new OkHttpCallBack(null, null, null, null, false).dealErrorData(body, null);
    }

    //json、文本、表单等可读内容；未知类型按文本处理
    private static boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return true;
        }
        if ("text".equals(mediaType.type())) {
            return true;
        }
        String subtype = mediaType.subtype().toLowerCase();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("plain") || subtype.contains("x-www-form-urlencoded") || subtype.contains("javascript");
    }

    private static Charset getCharset(MediaType mediaType) {
        Charset charset = mediaType == null ? null : mediaType.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }
}
