/*
 * Keeps a set of H5 files downloaded for offline use and tells WebResHelper which URLs can be
 * served from disk. initConfig fetches a config that lists URLs with an optional md5 and MIME
 * type, and drops map entries for URLs that are no longer listed. For each listed file it then
 * either reuses a matching local copy or starts a download. A URL is added to offlineFileMap only
 * after its file is on disk and has passed the md5 check, and it is removed before a new download
 * starts, so a lookup made during a download falls back to the network. Local files live under
 * files/h5offline, with names computed from the URL.
 */
package cn.brivirix.web.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.okhttp.HttpRequest;
import cn.lanlelin.quicklibrary.okhttp.OkHttpHelper;
import cn.lanlelin.quicklibrary.util.SignUtil;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * H5离线包配置：从配置地址拉取离线文件列表，把每个文件下载到 files/h5offline 下，
 * WebResHelper 按 url 取已下载的文件代替网络请求。
 * <p>
 * 配置格式：{"code":0,"msg":"ok","data":{"files":[{"url":"https://.../a.js","md5":"...","mimeType":"application/javascript"}]}}
 * md5 为文件内容的 md5（小写或大写均可，为空则不校验），mimeType 为空时按 url 的扩展名推断。
 */
public class H5OfflineCacheConfigHelper {

    private static final String DIR_NAME = "h5offline";

    private static final H5OfflineCacheConfigHelper ourInstance = new H5OfflineCacheConfigHelper();

    /**
     * 已下载完成的离线文件，key 为 url。WebView 在子线程中读取
     */
    private final Map<String, H5OfflineFileDto> offlineFileMap = new ConcurrentHashMap<>();

    public static H5OfflineCacheConfigHelper getInstance() {
        return ourInstance;
    }

    private H5OfflineCacheConfigHelper() {
    }

    /**
     * 拉取离线包配置并下载其中的文件；本地已有且 md5 相符的文件不再下载
     */
    public void initConfig(Context context, String configUrl) {
        if (TextUtils.isEmpty(configUrl)) {
            return;
        }
        // The async callbacks hold this application context and use it as the request tag, so they
        // do not keep a passed-in activity alive.
        final Context appContext = context.getApplicationContext();
        HttpRequest.Builder.create()
                .setUrl(configUrl)
                .setResopnseType(new TypeToken<AppResponseDto<H5OfflineConfigDto>>() {
                }.getType())
                .setRequestTagKey(appContext.toString())
                .setPriorityCache(false)
                .setNeedToast(false)
                .setShowErrorToast(false)
                .setResponseInterface(new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        AppResponseDto<H5OfflineConfigDto> dto = (AppResponseDto<H5OfflineConfigDto>) response;
                        // A missing files list leaves the current map as it is, while an empty
                        // list clears it at retainAll below.
                        if (dto == null || dto.data == null || dto.data.files == null) {
                            return;
                        }
                        // 不在新配置中的 url 不再走离线文件
                        Set<String> urls = new HashSet<>();
                        for (H5OfflineFileDto fileDto : dto.data.files) {
                            if (fileDto != null && !TextUtils.isEmpty(fileDto.url)) {
                                urls.add(fileDto.url);
                            }
                        }
                        // For example, if the map holds a.js and b.js and the new config lists
                        // b.js and c.js, a.js is dropped, b.js is checked again and c.js is
                        // downloaded; files on disk for dropped URLs are not deleted.
                        offlineFileMap.keySet().retainAll(urls);
                        for (H5OfflineFileDto fileDto : dto.data.files) {
                            if (fileDto == null || TextUtils.isEmpty(fileDto.url)) {
                                continue;
                            }
                            // Each cacheFile call may start its own download, so entries become
                            // available one at a time as their callbacks finish.
                            cacheFile(appContext, fileDto);
                        }
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {
                        LogUtils.webLog("h5 offline config error: " + configUrl);
                    }
                })
                .get();
    }

    /**
     * 已下载完成的 url 对应的离线文件，没有则返回 null
     */
    public H5OfflineFileDto getOfflineFile(String url) {
        // An empty URL returns null here, which also keeps a null key away from
        // ConcurrentHashMap.get, since that would throw.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return offlineFileMap.get(url);
    }

    /**
     * url 对应的本地文件（文件名为 url 的 md5）
     */
    public File getLocalFile(Context context, String url) {
        // The path depends only on the files directory and the URL, which is how cacheFile finds
        // an earlier download of the same URL.
        return new File(new File(context.getFilesDir(), DIR_NAME), SignUtil.getMD5Code(url));
    }

    private void cacheFile(final Context context, final H5OfflineFileDto fileDto) {
        // The guessed type is written back into fileDto, the same object that is later stored in
        // offlineFileMap and handed to WebResHelper; it stays null when the extension is unknown.
        if (TextUtils.isEmpty(fileDto.mimeType)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(fileDto.url);
            fileDto.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        final File localFile = getLocalFile(context, fileDto.url);
        // When no md5 is configured, any existing file counts as current and is not downloaded
        // again; a file that cannot be read gives a null md5 and is downloaded again.
        if (localFile.exists() && isMd5Match(fileDto.md5, getFileMd5(localFile))) {
            offlineFileMap.put(fileDto.url, fileDto);
            return;
        }
        // Removed before the download so the URL falls back to the network while the file on disk
        // may be replaced.
        offlineFileMap.remove(fileDto.url);
        OkHttpHelper.getInstance().get(fileDto.url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.webLog("h5 offline download error: " + fileDto.url + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        LogUtils.webLog("h5 offline download error: " + fileDto.url + " http " + response.code());
                        return;
                    }
                    // saveFile closes the body stream itself, and the finally block below also
                    // closes the response.
                    if (saveFile(response.body().byteStream(), localFile, fileDto.md5)) {
                        offlineFileMap.put(fileDto.url, fileDto);
                        LogUtils.webLog("h5 offline cached: " + fileDto.url);
                    } else {
                        LogUtils.webLog("h5 offline md5 mismatch: " + fileDto.url);
                    }
                } finally {
                    // Runs for every outcome, including a non-2xx status and an IOException thrown
                    // by saveFile, so the response is always released.
                    response.close();
                }
            }
        }, context.toString(), new HashMap<String, String>(), null);
    }

    /**
     * 写入临时文件，md5 相符（或未配置 md5）时替换为正式文件
     */
    private static boolean saveFile(InputStream inputStream, File localFile, String md5) throws IOException {
        File dir = localFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The download goes to a .tmp file first, and the md5 is computed while the data streams,
        // so the content is read only once.
        File tmpFile = new File(dir, localFile.getName() + ".tmp");
        MessageDigest digest = newMd5Digest();
        OutputStream outputStream = new FileOutputStream(tmpFile);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                digest.update(buffer, 0, len);
            }
        } finally {
            outputStream.close();
            inputStream.close();
        }
        // On a mismatch the temporary file is deleted and false is returned, which keeps any older
        // file in place.
        if (!isMd5Match(md5, toHex(digest.digest()))) {
            tmpFile.delete();
            return false;
        }
        // The old file is deleted before the rename so that renameTo is not blocked by an existing
        // target; the result of renameTo decides whether the URL is marked as cached.
        if (localFile.exists()) {
            localFile.delete();
        }
        return tmpFile.renameTo(localFile);
    }

    private static boolean isMd5Match(String expected, String actual) {
        // For example, an uppercase expected value matches the lowercase hex from toHex; a null or
        // empty expected value accepts any content, and a null actual value fails whenever an md5
        // is set.
        return TextUtils.isEmpty(expected) || expected.equalsIgnoreCase(actual);
    }

    private static String getFileMd5(File file) {
        MessageDigest digest = newMd5Digest();
        try {
            InputStream inputStream = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            // A read error yields null, and isMd5Match treats that as a mismatch when an md5 is
            // configured, which forces a fresh download.
            return null;
        }
        return toHex(digest.digest());
    }

    private static MessageDigest newMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5 for MessageDigest, so this branch is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte such as -1 into 255, which prints as "ff";
            // each byte gives two lowercase digits, so an MD5 becomes 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 离线包配置
     */
    public static class H5OfflineConfigDto extends BaseModel {
        /**
         * initConfig skips null entries and entries whose url is empty.
         */
        public List<H5OfflineFileDto> files;
    }

    /**
     * 离线文件：url 为页面请求的地址，md5 为文件内容的 md5，mimeType 为返回给 WebView 的类型
     */
    public static class H5OfflineFileDto extends BaseModel {
        public String url;
        public String md5;
        public String mimeType;
    }
}
