/*
 * Gates use of the app on acceptance of the user agreement and privacy policy, storing acceptance
 * as a boolean preference under the caller's key. checkPrivateDialog calls the delegate at once if
 * the flag is already set; otherwise it shows the agreement dialog. Agreeing calls the delegate
 * and stores the flag. Declining opens a warning dialog, whose "think again" button reopens the
 * agreement dialog and whose exit button finishes the activities in ActivityStack, so the two
 * dialogs alternate until the user does one or the other.
 */
package cn.lanlelin.privacyagreement.util;

import android.content.Context;
import android.text.Html;

import cn.lanlelin.privacyagreement.dialog.PrivacyAgreementDialog;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.ActivityStack;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.SPUtil;

public class PrivateAgreementUtil {

    private PrivateAgreementUtil() {
    }


    public static void checkPrivateDialog(final Context context, final String key, String privacyUrl, String protocolUrl, ResponseInterface delegate) {
        if (SPUtil.getBoolean(context, key)) {
            // The preference key itself is passed to onSuccessResponse, both here and after
            // agreeing.
            delegate.onSuccessResponse(key);
        } else {
            showPrivateDialog(context, key, privacyUrl, protocolUrl, delegate);
        }
    }


    private static void showPrivateDialog(final Context context, final String key, final String privacyUrl,
                                          final String protocolUrl, final ResponseInterface delegate) {
        final PrivacyAgreementDialog privacyAgreementDialog = new PrivacyAgreementDialog(context);
        privacyAgreementDialog.setTvTitle("用户协议及隐私政策");
        // The three slots are filled in order: app name, then protocolUrl into the user-agreement
        // link, then privacyUrl into the privacy-policy link, which is the reverse of the
        // parameter order. Html.fromHtml turns the two anchors into link spans.
        CharSequence charSequence = Html.fromHtml(String.format("尊敬的%s用户：我们尊重并保护您的个人隐私，为保障您的权益，请在注册登录前完整阅读并充分理解<a href=\"%s\">《用户协议》</a>和<a href=\"%s\">《隐私政策》</a>以帮助您了解维护自己隐私权的方式，一但您开始使用本软件服务，我们将按照上述内容中约定的权利和义务来处理您的个人信息。点击“ 同意\" 即表示您已阅读并接受上述内容之约定条款，然后我们将继续为您提供服务。", AppUtils.getAppName(context),protocolUrl,privacyUrl));
        privacyAgreementDialog.setTvContent(charSequence);
        privacyAgreementDialog.setTvCancel("不同意");
        privacyAgreementDialog.setTvConfirm("同意");
        privacyAgreementDialog.setDelegate(new PrivacyAgreementDialog.Delegate() {
            @Override
            public void onConfirm() {
                // The flag is written after the delegate runs; from then on checkPrivateDialog
                // with the same key skips the dialog.
                delegate.onSuccessResponse(key);
                SPUtil.setBoolean(context, key, true);
            }

            @Override
            public void onCancel() {
                // Each round builds a new dialog instance; the clicked one has already dismissed
                // itself.
                showWarningDialog(context, key,privacyUrl, protocolUrl,delegate);
            }
        });
        privacyAgreementDialog.show();
    }

    private static void showWarningDialog(final Context context, final String key, final String privacyUrl,
                                          final String protocolUrl, final ResponseInterface delegate) {
        final PrivacyAgreementDialog privacyAgreementDialog = new PrivacyAgreementDialog(context);
        privacyAgreementDialog.setTvTitle("提示");
        privacyAgreementDialog.setTvContent("非常抱歉给您带来困扰， 没有您的同意我们无法继续为您提供服务。确定退出吗？");
        privacyAgreementDialog.setTvCancel("退出应用");
        privacyAgreementDialog.setTvConfirm("我再想想");
        privacyAgreementDialog.setDelegate(new PrivacyAgreementDialog.Delegate() {
            @Override
            public void onConfirm() {
                // Reopening the agreement passes the same key, URLs and delegate, so agreeing
                // there ends the loop as on the first pass.
                showPrivateDialog(context,key,privacyUrl,protocolUrl,delegate);
            }

            @Override
            public void onCancel() {
                ActivityStack.getInstance().finishAllActivity();
            }
        });
        privacyAgreementDialog.show();
    }
}
