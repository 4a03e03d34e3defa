/*
 * Callback contract for file downloads: integer progress updates, then success or failure.
 */
package cn.lanlelin.quicklibrary.okhttp.listener;

/**
 * 文件下载监听
 */

public interface FileDownloadListener {
    void onDownloading(int progress);
    void onDownloadSuccess();
    void onDownloadFailed();
}
