package cn.lanlelin.quicklibrary.util.rapid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.config.FCConfigHelper;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;

/**
 * 网络工具
 */
public class NetUtils {

    private NetUtils() {
    }

    //是否有可用网络
    public static boolean isConnected() {
        Context context = LibKit.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network. isConnected reports link
        // state, not whether the internet is actually reachable.
        return info != null && info.isConnected();
    }

    /**
     * 取地址的主域名（最后两段），如 "https://api.example.com/a" 和 "img.example.com" 都为 "example.com"；
     * IP 或单段主机名原样返回；解析失败时为 ""
     */
    public static String getDomainForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host;
        try {
            // Without "://", Uri.parse would treat "img.example.com/a" as a path with no host, so
            // a scheme is added first.
            host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        } catch (Exception e) {
            return "";
        }
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        host = host.toLowerCase();
        // A host made only of digits and dots is an IPv4 address, and a ":" appears only in an
        // IPv6 literal. Both are returned whole.
        if (host.matches("[0-9.]+") || host.contains(":")) {
            return host;
        }
        String[] parts = host.split("\\.");
        if (parts.length <= 2) {
            return host;
        }
        // "cdn.img.example.org" splits into [cdn, img, example, org], and the last two parts give
        // "example.org".
        return parts[parts.length - 2] + "." + parts[parts.length - 1];
    }

    //是否是本服务的域名
    public static boolean isFcDomain(String url) {
        String domain = getDomainForUrl(url);
        // An empty domain never matches, even if the configured domain is also empty.
        return !TextUtils.isEmpty(domain) && domain.equals(FCConfigHelper.getInstance().getFcDomain());
    }
}
