/*
 * Load outcome callbacks; the failure case passes the SDK error code and message.
 */
package cn.lanlelin.adunion.ads.videos;

public interface VideoPreLoadListener {
    void onLoadFailed(int code, String msg);

    void onLoadedSuccess();
}
