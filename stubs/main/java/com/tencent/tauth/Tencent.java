// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (Tencent ships the SDK as a jar, not on
// Maven Central). The members QQHelper calls. There is no QQ app behind it: login and share report
// their result to the listener on the main looper right away, so nothing comes back through
// onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;

public class Tencent {

    /**
     * Package of the QQ app; isQQInstalled looks it up.
     */
    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    /**
     * Share type of a share that carries only a local image (imageLocalUrl).
     */
    private static final int SHARE_TYPE_IMAGE = 5;

    /**
     * Seconds an access token stays valid.
     */
    private static final long EXPIRES_IN = 7776000L;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * Reports onComplete with {"ret":0,"openid":..,"access_token":..,"expires_in":..}. The openid
     * and token are MD5 digests of the app id and the login time.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        long now = System.currentTimeMillis();
        final JSONObject result = new JSONObject();
        try {
            String openid = md5Hex(appId + ":" + context.getPackageName()).toUpperCase();
            result.put("ret", 0);
            result.put("openid", openid);
            result.put("access_token", md5Hex(appId + ":" + openid + ":" + now).toUpperCase());
            result.put("expires_in", EXPIRES_IN);
            result.put("scope", scope);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(result);
                }
            }
        });
    }

    /**
     * Results are reported to the listener directly, so no activity result belongs to this SDK.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reports onComplete with an empty JSONObject. An image share whose local file does not exist
     * reports onError instead.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final UiError error;
        if (params.getInt("req_type") == SHARE_TYPE_IMAGE) {
            String imageLocalUrl = params.getString("imageLocalUrl");
            if (imageLocalUrl == null || !new File(imageLocalUrl).exists()) {
                error = new UiError(-1, "image not found", imageLocalUrl);
            } else {
                error = null;
            }
        } else {
            error = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onComplete(new JSONObject());
                }
            }
        });
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
