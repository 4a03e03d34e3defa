/*
 * Shared business helpers for app setup and user data. They load and cache remote config and user
 * info, build and cache share images, format times and money, and act on invite codes found in the
 * clipboard. getShareImage downloads the image, stores it with saveImage, can draw a QR code onto
 * it with saveQrcode, and remembers the file path under an MD5 key so later calls read the file
 * instead. setUserParam uses changeY2F to turn yuan amounts from the cached user into fen.
 */
package cn.ixsatro.applibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.dialog.MyProgressDialog;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.okhttp.HttpRequest;
import cn.lanlelin.quicklibrary.util.format.StringUtils;
import cn.lanlelin.quicklibrary.util.image.ImageUtils;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.FileUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.SDCardUtils;
import cn.lanlelin.quicklibrary.util.rapid.TimeUtil;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.lanlelin.quicklibrary.util.system.TimeManager;
import cn.lanlelin.quicklibrary.util.thread.ExecutorsHelper;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.business.BusinessHttpBusiness;
import cn.ixsatro.applibrary.data.bean.AppGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.BusinessGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.PageBean;
import cn.ixsatro.applibrary.data.bean.ParamDataDto;
import cn.ixsatro.applibrary.data.bean.ParameterDto;
import cn.ixsatro.applibrary.data.bean.UserDto;
import cn.brivirix.web.util.H5OfflineCacheConfigHelper;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import org.json.JSONObject;

public class BusinessUtil {
    public static final int GRID_PAGE_SIZE = 12;
    
    /**
     * Reads the debuggable flag from the app's ApplicationInfo; any exception counts as not
     * debuggable.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gives the selected tab a custom TextView in the given colour, and removes it when the tab is
     * deselected so the tab's default look comes back.
     */
    public static void setTabSelectedColor(final Context context, TabLayout tabLayout,final int colorRes){
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = new TextView(context);
                // applyDimension with a pixel unit returns 17 unchanged, so the label ends up at
                // 17sp.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_PX, 17, context.getResources().getDisplayMetrics()));
                tv.setTextColor(context.getResources().getColor(
                        colorRes));
                tv.setText(tab.getText());
                tab.setCustomView(tv);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Sends the app and business global-info requests at the same time, so neither one waits for
     * the other, and caches each result as it arrives; failures are ignored.
     */
    public static void getConfig(final Context context){

        AppHttpBusiness.requestAppGlobalInfo(context, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                AppResponseDto appResponseDto = (AppResponseDto)response;
                if(appResponseDto!=null){
                    CacheHelper.getInstance().saveAppGlobalInfoDto((AppGlobalInfoDto) appResponseDto.data);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
        BusinessHttpBusiness.requestBusinessGlobalInfo(context, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                AppResponseDto appResponseDto = (AppResponseDto)response;
                CacheHelper.getInstance().saveBusinessGlobalInfoDto((BusinessGlobalInfoDto) appResponseDto.data);
                // The H5 offline cache config starts only once the business info has been saved,
                // so it runs after that response arrives.
                H5OfflineCacheConfigHelper.getInstance().initConfig(context,ConfigUtils.getH5ConfigUrl());
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });

    }
    public static String getUmengChannel(Context context){
        Object umengKey = AppUtils.getAppMetaData(context, "UMENG_CHANNEL");
        if(umengKey==null) return "";
        return umengKey.toString();
    }
    /**
     * Builds default query parameters for page 1 with 10 items per page.
     */
    public static ParameterDto getParam(){
        ParameterDto parameterDto = new ParameterDto();
        parameterDto.pageQueryReq = new PageBean();
        parameterDto.pageQueryReq.page = 1;
        parameterDto.pageQueryReq.pageSize = 10;
        return parameterDto;
    }

    /**
     * Clears the cached user, the logged-in flag and the stored account code together.
     */
    public static void logoutClear(Context context){
        CacheHelper.getInstance().saveUserDto(context,null);
        UserUtil.setIsLogined(context,false);
        UserUtil.saveAccountCode(context,"");
    }

   
    public static void getUserInfo(Context context){
        getUserInfo(context,null);
    }
    public static void getUserInfo(Context context, ResponseInterface responseInterface){
        AppHttpBusiness.requestUserInfo(context,responseInterface);
    }

    public static void selectVideo(Activity activity,int requestCode){
        Intent pickVideo = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(pickVideo, requestCode);
    }

    /**
     * Returns a share bitmap for imageUrl through the callback, with a QR code of qrcodeText drawn
     * on it when that text is not empty. Because the cache key is MD5(imageUrl + qrcodeText), each
     * image and text pair gets its own file. A cached file is returned at once on the calling
     * thread. Otherwise the image is downloaded, saved and decoded on a worker thread, and the
     * result is posted back to the main handler. An empty URL, or a file that was not saved, leads
     * to no callback at all.
     */
    public static void getShareImage(final Activity context, final String imageUrl, final String qrcodeText, final ResponseInterface responseInterface){
        if(TextUtils.isEmpty(imageUrl)) return;
        final String saveBitmapKey = StringUtils.getMd5Encrypt(imageUrl+qrcodeText);
        String localPath = UserUtil.getAppLocalPath(context,saveBitmapKey);
        if(FileUtils.fileIsExists(localPath)){
            Bitmap bitmap = ImageUtils.getImgByPath(localPath);
            if(responseInterface!=null){
                responseInterface.onSuccessResponse(bitmap);
            }
            return;
        }
        MyProgressDialog.showLoadDialog(context,false);
        HttpRequest.Builder.create().setUrl(imageUrl).setResponseInterface(new ResponseInterface() {
            @Override
            public void onSuccessResponse(final Object response) {
                MyProgressDialog.dismissDialog();
                ExecutorsHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        InputStream inputStream = (InputStream) response;
                        saveImage(context,saveBitmapKey,imageUrl,inputStream);
                        String path = UserUtil.getAppLocalPath(context,saveBitmapKey);
                        if(FileUtils.fileIsExists(path)){
                            final Bitmap bitmap = ImageUtils.getImgByPath(path);
                            // saveQrcode writes the combined image back to the same path, so the
                            // next cache hit already includes the QR code.
                            final Bitmap shareBitmap = TextUtils.isEmpty(qrcodeText)?bitmap:saveQrcode(path,bitmap,qrcodeText);
                            LibKit.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if(responseInterface!=null){
                                        responseInterface.onSuccessResponse(shareBitmap);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                MyProgressDialog.dismissDialog();
            }
        }).setRequestTagKey(context.toString()).setNeedToast(true).getFiles();
    }
    /**
     * Copies the stream in 2048-byte chunks to Downloads/<key>.<url extension>. The path is
     * recorded under the key only after the write and flush succeed, so a failed download is never
     * mistaken for a cached file. Exceptions are swallowed, and both streams are closed in the
     * finally block.
     */
    private static void saveImage(Context context,String saveKey,String imageUrl,InputStream inputStream) {

        byte[] buffer = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            String path = SDCardUtils.getAppSpecifiedPath(context, "Downloads");
            String fileName = saveKey+"."+ FileUtils.getExtensionName(imageUrl);
            String address = path+ File.separator+fileName;
            LogUtils.test("fileName: "+fileName+",address: "+address);
            File saveFile = new File(address);
            fos = new FileOutputStream(saveFile);
            while ((len = inputStream.read(buffer)) != -1) {
                // 处理下载的数据
                fos.write(buffer, 0, len);
            }
            fos.flush();
            UserUtil.saveAppLocalPath(context, saveKey,address);
        } catch (Exception e) {

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {

            }
        }
    }
    /**
     * Creates a 200-pixel QR code, overlays it on the bitmap with ImageUtils.addLogo, and saves
     * the result over the file at path.
     */
    private static Bitmap saveQrcode(String path,Bitmap bitmap,String qrcodeText){
        Bitmap qrcodeBitmap = QRCodeUtil.createQRCode(qrcodeText,200);
        bitmap = ImageUtils.addLogo(bitmap,qrcodeBitmap,50,50);
        ImageUtils.saveBitmap(bitmap,path);
        return bitmap;
    }

    /**
     * Returns milliseconds from the server's current time to the parsed time; a positive result
     * means that time is still ahead.
     */
    public static long getDiffTime(String leftTime){
        long clickTime = TimeUtil.getTime(leftTime);
        return clickTime - TimeManager.getInstance().getServiceTime();
    }
    /**
     * Pads a value to two digits for countdown display: -3 gives "00", 7 gives "07", 42 gives
     * "42".
     */
    public static String getFormat00(long value){
        if(value<0){
            return "00";
        }else if(value<10){
            return "0"+value;
        }
        return String.valueOf(value);
    }

    /**
     * 金额为元转分
     */
    public static String changeY2F(String amountStr) {
        // Multiplies by 100 and truncates any fraction, so "12.345" becomes 1234.5 and then
        // "1234"; text that is not a number throws NumberFormatException.
        return new BigDecimal(amountStr).multiply(new BigDecimal(100)).toBigInteger().toString();
    }

    /**
     * Fills the balance JSON and nickname from the cached user; if no user is cached, paramDataDto
     * is left unchanged.
     */
    public static void setUserParam(ParamDataDto paramDataDto){
        UserDto userDto = CacheHelper.getInstance().getUserDto();
        if(userDto!=null){
            JSONObject object = new JSONObject();
            try {
                // A conversion error after this put is caught below, so the JSON keeps any fields
                // already added.
                object.put("gameCoin",userDto.gameCoin);
                if(!TextUtils.isEmpty(userDto.cashBalance)){
                    object.put("cash",changeY2F(userDto.cashBalance));
                }
                if(!TextUtils.isEmpty(userDto.cashLuckmoney)){
                    object.put("cashLuckmoney",changeY2F(userDto.cashLuckmoney));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            paramDataDto.balanceJson = object.toString();
            paramDataDto.name = userDto.getNickname();
        }
    }
    public static String getAppScheme(Context context){
        Object schemeKey = AppUtils.getAppMetaData(context, "APP_SCHEME_KEY");
        if(schemeKey==null) return "";
        return schemeKey.toString();
    }
    /**
     * Clipboard text that starts with this app's own scheme link is just cleared. Text of the form
     * "...#register|CODE#" sends CODE and the full text to the bind-invite request and then clears
     * the clipboard; for example "#register|AB12#" sends "AB12".
     */
    public static void checkClipboard(Activity activity,String content){
        if(TextUtils.isEmpty(content)) return;
        if(content.startsWith(getAppScheme(activity)+"://")){
            StringUtils.clearClipboard(activity);
        }else if(content.contains("#register|")&&content.endsWith("#")){
            AppHttpBusiness.requestBindInvite(activity,content.substring(content.indexOf("#register|")+"#register|".length(),content.length()-1),content);
            StringUtils.clearClipboard(activity);
        }
    }
    /**
     * Shows the message as a toast only in test mode.
     */
    public static void showDebugMessage(String message){
        if(LibKit.isTestModel()){
            ToastShow.showMsg(message);
        }
    }
}
