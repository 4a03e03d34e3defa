/*
 * Callback reporting bytes sent so far, the total length, and completion.
 */
package cn.lanlelin.quicklibrary.okhttp.progress;

/**
 * @desc 进度监听回调
 */

public interface OkProgressListener {
    void onProgress(long progress, long total, boolean done);
}
