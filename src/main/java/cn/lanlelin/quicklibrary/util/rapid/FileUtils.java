/*
 * Appends timestamped lines to daily log files, answers simple file-name questions, and downloads
 * URLs to files through OkHttpHelper. writeLog names its file after today's date inside the
 * app-specific "log" directory, and one lock serializes appends for both log kinds. download
 * streams the response body on OkHttp's callback thread and posts every listener call to LibKit's
 * handler. downloadApk builds on download: it names the file after the URL's MD5, dismisses
 * MyProgressDialog on both outcomes, and opens the installer on success.
 */
package cn.lanlelin.quicklibrary.util.rapid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.lanlelin.quicklibrary.custom.dialog.MyProgressDialog;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.okhttp.OkHttpHelper;
import cn.lanlelin.quicklibrary.okhttp.listener.FileDownloadListener;
import cn.lanlelin.quicklibrary.util.format.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件工具：日志文件、文件判断、下载
 */
public class FileUtils {

    /**
     * A single lock covers both the http log and the plain log, so appends from threads of this
     * process do not interleave inside a line.
     */
    private static final Object LOG_LOCK = new Object();

    private FileUtils() {
    }

    //网络日志，写入 log/http_yyyy-MM-dd.txt
    public static void saveHttpLog(String content) {
        writeLog("http", content);
    }

    //日志，写入 log/log_yyyy-MM-dd.txt
    public static void saveLog(String content) {
        writeLog("log", content);
    }

    private static void writeLog(String prefix, String content) {
        // If LibKit has no context yet, or the content is empty, nothing is written and nothing is
        // reported.
        Context context = LibKit.getContext();
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        // One Date supplies both the file name and the line prefix, so a line written around
        // midnight lands in the file that matches its own timestamp.
        Date now = new Date();
        String dir = SDCardUtils.getAppSpecifiedPath(context, "log");
        // Prefix "http" gives "http_" plus the yyyy-MM-dd date plus ".txt", so a new file starts
        // each day.
        File file = new File(dir, prefix + "_" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now) + ".txt");
        synchronized (LOG_LOCK) {
            FileWriter writer = null;
            try {
                // true opens the file in append mode, so lines accumulate over the day. FileWriter
                // uses the platform default charset, which is UTF-8 on Android.
                writer = new FileWriter(file, true);
                // Each entry is "HH:mm:ss.SSS content\n". If content has its own line breaks, only
                // its first line carries the time.
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(now));
                writer.write(" ");
                writer.write(content);
                writer.write("\n");
            } catch (IOException e) {
                LogUtils.exceptionCatch(e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    //文件是否存在
    public static boolean fileIsExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * 扩展名（最后一个 "." 之后），没有时为 ""
     */
    public static String getExtensionName(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        int dot = filename.lastIndexOf('.');
        // The dot must exist and must not be the last character: "a.tar.gz" gives "gz", "name."
        // gives "", ".bashrc" gives "bashrc", and "readme" gives "".
        if (dot > -1 && dot < filename.length() - 1) {
            return filename.substring(dot + 1);
        }
        return "";
    }

    /**
     * 下载 apk 到 Downloads 目录，完成后打开安装界面；结束时关闭加载框，失败时提示
     */
    public static void downloadApk(Context context, String url) {
        final Context appContext = context.getApplicationContext();
        String dir = SDCardUtils.getAppSpecifiedPath(appContext, "Downloads");
        // Naming the file after the URL's MD5 gives one stable file per URL, so downloading the
        // same URL again overwrites the earlier file.
        final File apkFile = new File(dir, StringUtils.getMd5Encrypt(url) + ".apk");
        download(url, apkFile, new FileDownloadListener() {
            @Override
            public void onDownloading(int progress) {
                // Progress only goes to the http log; no UI is updated here.
                LogUtils.http("downloadApk: " + progress + "%");
            }

            @Override
            public void onDownloadSuccess() {
                MyProgressDialog.dismissDialog();
                // appContext is the application context, so the callback holds no Activity.
                // installApk adds FLAG_ACTIVITY_NEW_TASK so the installer can be started from that
                // context.
                installApk(appContext, apkFile);
            }

            @Override
            public void onDownloadFailed() {
                MyProgressDialog.dismissDialog();
                ToastShow.showMsg("下载失败，请稍后重试");
            }
        });
    }

    /**
     * 下载到 file，进度为 0-100；回调在主线程
     */
    public static void download(String url, final File file, final FileDownloadListener listener) {
        // OkHttp calls these methods on its worker thread, so the file I/O stays off the handler's
        // thread, and each listener call is posted back through LibKit's handler.
        OkHttpHelper.getInstance().get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.exceptionCatch(e);
                postFailed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is reported as a failure before the file is
                // opened, so an earlier file at that path is left as it was.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    postFailed(listener);
                    return;
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // contentLength is -1 when the server sends no length, and progress then stays
                    // at 0 until success is posted.
                    long total = body.contentLength();
                    is = body.byteStream();
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int lastProgress = -1;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // sum * 100 is computed in long before dividing: 5242880 bytes of 20971520
                        // gives 524288000 / 20971520 = 25. A post is made only when the integer
                        // percent changes, not for every 8 KB chunk.
                        final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            LibKit.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                        }
                    }
                    fos.flush();
                    LibKit.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess();
                        }
                    });
                } catch (IOException e) {
                    LogUtils.exceptionCatch(e);
                    // The partial file is deleted so a truncated download is not left under the
                    // expected name.
                    file.delete();
                    postFailed(listener);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        }, null, new HashMap<String, String>(), null);
    }

    /**
     * Every failure path goes through this method, so onDownloadFailed runs on the handler's
     * thread like the other callbacks.
     */
    private static void postFailed(final FileDownloadListener listener) {
        LibKit.getHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    //打开安装界面
    private static void installApk(Context context, File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            // The APK MIME type routes the intent to the system package installer.
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
        }
    }
}
