/*
 * Keeps OkHttp cookies per host in one process-wide instance and supplies the login token to the
 * rest of the request code. Each response goes to saveFromResponse, which merges its cookies by
 * name into an in-memory map keyed by domain and writes the whole map as JSON to shared
 * preferences. loadForRequest reads the same map, so cookies one response sets are sent on later
 * requests to that domain. A second map, from URL to a raw cookie string, is kept for web pages
 * and saved under its own key. Both maps are read from preferences through LibKit's context when
 * the instance is first built.
 */
package cn.lanlelin.quicklibrary.okhttp.cookie;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.okhttp.OkHttpHelper;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.lanlelin.quicklibrary.util.rapid.NetUtils;
import cn.lanlelin.quicklibrary.util.rapid.SPUtil;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * @description: 保存cookie
 **/
public class MyCookie implements CookieJar {

    /**
     * Volatile so the double-checked locking in getSingleton never hands another thread a partly
     * built instance.
     */
    private static volatile MyCookie instance;
    /**
     * Maps a domain, or a raw host when no domain is found, to its cookie list. It is written to
     * preferences after every save, so it survives restarts.
     */
    private HashMap<String, List<Cookie>> cookieStore;
    /**
     * Maps a page URL to a raw cookie string and is used only by the web cookie methods.
     */
    private Map<String, String> webCookies;


    private MyCookie() {
        initCookieStore();
        initWebCookieStore();
    }

    public static MyCookie getSingleton() {
        if (instance == null) {
            synchronized (MyCookie.class) {
                if (instance == null) {
                    instance = new MyCookie();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        saveNewCookies(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        // Uses the same key rule as saveNewCookies: the domain lookup's result, or the raw host
        // when that result is empty.
        String host = NetUtils.getDomainForUrl(url.host());
        if (TextUtils.isEmpty(host)) {
            host = url.host();
        }
        List<Cookie> cookies = cookieStore.get(host);
        // A host with no entry, or one stored as null, gets an empty list, which OkHttp reads as
        // no cookies.
        return cookies != null ? cookies : new ArrayList<>();
    }

    private HashMap<String, List<Cookie>> initCookieStore() {
        String cookieStoreStr = SPUtil.getData(LibKit.getContext(), "cookieStoreKey");
        if (TextUtils.isEmpty(cookieStoreStr)) {
            cookieStore = new HashMap<>();
        } else {
            Type type = new TypeToken<HashMap<String, List<Cookie>>>() {
            }.getType();
            // If the conversion returns null, the store starts empty instead, since every other
            // method dereferences cookieStore.
            cookieStore = (HashMap<String, List<Cookie>>) GsonUtils.covertTypeResultByInterface(cookieStoreStr, type, MyCookie.class.getName());
            if (cookieStore == null) {
                cookieStore = new HashMap<>();
            }
        }
        return cookieStore;
    }

    //将cookie存储
    private void saveCookieStore() {
        Type type = new TypeToken<HashMap<String, List<Cookie>>>() {}.getType();
        String cookieStoreStr = GsonUtils.toJson(cookieStore,type);
        SPUtil.setData(LibKit.getContext(), "cookieStoreKey", cookieStoreStr);
    }

    public List<Cookie> getWebViewCookies(String url) {
        // Reloads from preferences on every call, replacing the in-memory map with the last saved
        // copy.
        initCookieStore();
        String urlHost = NetUtils.getDomainForUrl(url);
        return cookieStore.get(urlHost);
    }

    //保存新cookie
    private void saveNewCookies(HttpUrl url, List<Cookie> cookies) {
        String host = NetUtils.getDomainForUrl(url.host());
        if (TextUtils.isEmpty(host)) {
            host = url.host();
        }
        if (cookieStore.containsKey(host)) {
            List<Cookie> oldCookies = cookieStore.get(host);
            if (oldCookies != null && cookies != null) {
                // Merges by cookie name, with incoming cookies overwriting stored ones: stored
                // {a=1, b=2} plus incoming {b=3} gives {a=1, b=3}. Because values come from a
                // HashMap, the order of the list is not kept.
                Map<String, Cookie> cookieMap = new HashMap<>();
                for (Cookie cookie : oldCookies) {
                    cookieMap.put(cookie.name(), cookie);
                }
                for (Cookie cookie : cookies) {
                    cookieMap.put(cookie.name(), cookie);
                }
                List<Cookie> newCookies = new ArrayList<>();
                newCookies.addAll(cookieMap.values());
                cookieStore.put(host, newCookies);
            } else {
                // If either list is null, the incoming list replaces the entry outright, even when
                // the incoming list is the null one.
                cookieStore.put(host, cookies);
            }
        } else {
            cookieStore.put(host, cookies);
        }
        // Writes the whole map after each response, not just the host that changed.
        saveCookieStore();
    }

    /**
     * 清除cookieStore
     */
    public void clearCookieStore() {
        if(cookieStore != null) {
            cookieStore.clear();
        }

        //重新刷新
        SPUtil.setData(LibKit.getContext(), "cookieStoreKey", "");
        // Also blanks the saved token, so getToken's preference fallback finds an empty value
        // after a clear.
        saveToken(LibKit.getContext(), "");
        // Preferences were just emptied, so this reloads an empty map.
        initCookieStore();
    }

    private void initWebCookieStore() {
        if (webCookies == null) {
            String webCookieStoreStr = SPUtil.getData(LibKit.getContext(), "webCookies");
            Type type = new TypeToken<HashMap<String, String>>(){}.getType();
            // An empty preference value gives a fresh map. Otherwise the stored JSON is converted
            // back into the map.
            webCookies = TextUtils.isEmpty(webCookieStoreStr) ? new HashMap<>() : (Map<String, String>) GsonUtils.covertTypeResultByInterface(webCookieStoreStr,type,MyCookie.class.getName());
        }
    }

    public String[] getWebCookieByUrl(String url) {
        // Matches only the exact URL string and returns null for an unknown URL. For example,
        // "a=1; b=2" splits into "a=1" and " b=2", with the space kept.
        return webCookies.containsKey(url) ? webCookies.get(url).split(";") : null;
    }

    public void putWebCookie(String url, String cookie) {
        // The same URL replaces its old string, and the whole web cookie map is rewritten to
        // preferences on each put.
        webCookies.put(url, cookie);
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        String webCookieStoreStr = GsonUtils.toJson(webCookies,type);
        SPUtil.setData(LibKit.getContext(), "webCookies", webCookieStoreStr);
    }

    /**
     * Looks up the cookies stored under the domain OkHttpHelper reports and returns the value of
     * the first one named token. When that domain has no cookies, or none of them has that name,
     * it falls back to the token saved in preferences.
     */
    public synchronized String getToken() {
        String domain = OkHttpHelper.getInstance().getDomain();
        List<Cookie> cookies = cookieStore.get(domain);
        if (cookies == null) {
            return SPUtil.getData("fanmugua.net.token");
        }
        String token = null;
        for (Cookie cookie : cookies) {
            if ("token".equals(cookie.name())) {
                return cookie.value();
            }
        }
        if (TextUtils.isEmpty(token)) {
            token = SPUtil.getData("fanmugua.net.token");
        }
        return token;
    }

    public void saveToken(Context context, String token) {
        SPUtil.setData(context, "fanmugua.net.token", token);
    }
}
