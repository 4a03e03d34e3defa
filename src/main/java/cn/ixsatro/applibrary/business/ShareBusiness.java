/*
 * Builds and shares an invite-friend image. The one-argument showShareDialog reads the cached
 * BusinessGlobalInfoDto, checks that the invite page URL and share image are configured, and
 * passes the image URL plus an invite link to the three-argument overload, which opens a
 * ShareDialog. The dialog's confirm callback leads to the QQ path and its cancel callback to the
 * WeChat path. Both paths first ask BusinessUtil.getShareImage for the composed image and share
 * only inside its success callback, so sharing happens asynchronously once the image is ready.
 */
package cn.ixsatro.applibrary.business;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.util.format.StringUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.ixsatro.applibrary.data.bean.BusinessGlobalInfoDto;
import cn.ixsatro.applibrary.data.constant.H5UrlKey;
import cn.ixsatro.applibrary.observer.ObserverManager;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;
import cn.ixsatro.applibrary.ui.dialog.ShareDialog;
import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.ixsatro.applibrary.util.CacheHelper;
import cn.ixsatro.applibrary.util.QQHelper;
import cn.ixsatro.applibrary.util.UserUtil;
import cn.ixsatro.applibrary.util.WechatHelper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享图片业务
 */
public class ShareBusiness {
    /**
     * 分享邀请好友图片
     *
     * @param activity
     */
    public static void showShareDialog(Activity activity) {
        // Each check below shows a toast and returns early, so the dialog opens only when the
        // cached config, the invite-user H5 URL and the share image are all present; the null
        // check on data must come first because every later check dereferences it.
        BusinessGlobalInfoDto data = CacheHelper.getInstance().getBusinessGlobalInfoDto();
        if (data == null) {
            ToastShow.showMsg("配置异常");
            return;
        }
        if (TextUtils.isEmpty(data.getH5UrlByKey(H5UrlKey.KEY_INVITE_USER))) {
            ToastShow.showMsg("邀请好友地址未配置");
            return;
        }
        // The || short-circuits, so getShareImg is reached only when the settings object is
        // non-null.
        if (data.getInviteFriendSettingVo() == null || TextUtils.isEmpty(data.getInviteFriendSettingVo().getShareImg())) {
            ToastShow.showMsg("邀请好友图片未配置");
            return;
        }

        // The link is the configured invite page with the cached exclusive invite code appended as
        // a query parameter, e.g. page URL P and code AB12 give "P?inviteCode=AB12"; it is passed
        // on as qrCodeText.
        showShareDialog(activity
                , data.getInviteFriendSettingVo().getShareImg()
                , String.format("%s?inviteCode=%s", data.getH5UrlByKey(H5UrlKey.KEY_INVITE_USER), CacheHelper.getInstance().getExclusiveInviteCode()));
    }

    /**
     * 分享图片函数
     *
     * @param activity
     * @param imageUrl 图片链接
     * @param qrCodeText 二维码文字
     */
    public static void showShareDialog(Activity activity, String imageUrl, String qrCodeText) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // The dialog's generic confirm/cancel callbacks carry the two share targets: onConfirm
        // runs the QQ path and onCancel runs the WeChat path.
        shareDialog.setDialogCallback(new BaseDialog.BaseDialogCallback() {
            @Override
            public void onConfirm() {
                //QQ
                processQQShare(activity, imageUrl, qrCodeText);
            }

            @Override
            public void onCancel() {
                //微信
                processWeChatShare(activity, imageUrl, qrCodeText);
            }
        });
        shareDialog.show();
    }

    /*微信处理*/
    private static void processWeChatShare(Activity activity, String imageUrl, String qrCodeText) {
        // The image arrives asynchronously; on success the result is cast to Bitmap and sent
        // through WechatHelper.shareApp with false as its second argument.
        BusinessUtil.getShareImage(activity, imageUrl, qrCodeText, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                Bitmap bitmap = (Bitmap) data;
                WechatHelper.getInstance().shareApp(bitmap, false);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    /*QQ处理*/
    private static void processQQShare(final Activity activity, final String imageUrl, final String qrCodeText) {
        BusinessUtil.getShareImage(activity, imageUrl, qrCodeText, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object data) {
                // The QQ path does not use the Bitmap passed to onSuccessResponse; it shares a
                // local file path instead, named by the StringUtils.getMd5Encrypt digest of
                // imageUrl + qrCodeText and resolved by UserUtil.getAppLocalPath, so the same
                // image URL and link always map to the same file name.
                String fileName = StringUtils.getMd5Encrypt(imageUrl + qrCodeText);
                String path = UserUtil.getAppLocalPath(activity, fileName);
                // Only onComplete notifies ObserverManager of a successful QQ share; errors and
                // cancellation are just logged.
                QQHelper.getInstance().shareImage(activity, path, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        //通知分享成功
                        ObserverManager.getInstance().notifyQQShareSuccess();
                        LogUtils.test("shareImage onComplete");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        LogUtils.test("shareImage onError:" + uiError.toString());
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.test("shareImage onCancel");
                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }
}
