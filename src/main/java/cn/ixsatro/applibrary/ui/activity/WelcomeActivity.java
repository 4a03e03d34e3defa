/*
 * Launch screen that runs a fixed chain before handing off to the splash ad screen. On create it
 * hides the bottom UI menu and runs the privacy-agreement check, and that check's success starts a
 * runtime permission request. Every outcome of that request (granted, denied, or denied with never
 * ask again) continues to requestRegister, so permissions do not gate startup. If a user is
 * already logged in, or registration succeeds, loadUserConfig starts its background requests, and
 * goSplashAdActivity then opens WelcomeAdActivity and finishes this screen. An error response from
 * the privacy check ends the chain at that point.
 */
package cn.ixsatro.applibrary.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.lanlelin.adunion.ui.activity.WelcomeAdActivity;
import cn.lanlelin.adunion.util.AdunionBusinessUtil;
import cn.lanlelin.login.reward.util.LoginRewadsHttpBusiness;
import cn.lanlelin.privacyagreement.util.PrivateAgreementUtil;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.permission.NimPermission;
import cn.lanlelin.quicklibrary.permission.PermissionBuilder;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.init.GameConfigUtil;
import cn.ixsatro.applibrary.ui.activity.base.BaseActivity;
import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.ixsatro.applibrary.util.UserUtil;

public class WelcomeActivity extends BaseActivity {


    /**
     * Starts this screen from any context; a non-Activity context would need
     * FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdunionBusinessUtil.hideBottomUIMenu(this);
        checkPrivateDialog();
    }

    private void checkPrivateDialog() {
        // The two agreement URLs are passed with the current version name. Only a success response
        // moves on to the permission request; an error response does nothing.
        PrivateAgreementUtil.checkPrivateDialog(mContext, AppUtils.getVersionName(mContext), "http://agreement.example/yszc/index.html", "http://agreement.example/yhxy/index.html", new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                permissionCheck();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }


    private void permissionCheck() {
        // Requests all five permissions in one batch with toasts off, taking the fail and
        // never-ask-again tips from string resources. BaseActivity forwards permission results to
        // NimPermission.
        PermissionBuilder.with(mActivity)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .isNeedToast(false).setTipFail(getString(R.string.permission_storage_define)).setTipNeverAskAgain(getString(R.string.permission_set_storage_title)).setDelegate(new NimPermission.Delegate() {
            @Override
            public void doExecuteSuccess(Object caller, int actionId) {
                LogUtils.http("permissionCheck doExecuteSuccess");
                requestRegister();
            }

            // A denial does not block startup: the flow still goes on to registration, just
            // without that permission.
            @Override
            public void doExecuteFail(Object caller, int actionId) {
                LogUtils.http("permissionCheck doExecuteFail");
                requestRegister();
            }

            @Override
            public void doExecuteFailAsNeverAskAgain(Object caller, int actionId) {
                LogUtils.http("permissionCheck doExecuteFailAsNeverAskAgain");
                requestRegister();
            }
        }).requestWithActivity();
    }


    private void requestRegister() {
        // A stored login skips the registration request. Otherwise the request's success loads the
        // user config, and its failure goes straight to the splash ad screen without loading it.
        if (UserUtil.isLogined(mContext)) {
            loadUserConfig();
            goSplashAdActivity();
            return;
        }
        AppHttpBusiness.requestRegister(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                loadUserConfig();
                goSplashAdActivity();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                goSplashAdActivity();
            }
        });
    }

    /**
     * App and business config, user info and the login reward state, loaded once a user is
     * logged in; the day's login is reported first, so that state counts it. Tagged with the
     * application, since this screen finishes before they answer.
     */
    private void loadUserConfig() {
        Context appContext = mContext.getApplicationContext();
        BusinessUtil.getConfig(appContext);
        BusinessUtil.getUserInfo(appContext);
        LoginRewadsHttpBusiness.doLoginTask(appContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                GameConfigUtil.getRewardConfig(appContext);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                GameConfigUtil.getRewardConfig(appContext);
            }
        });
    }

    private void goSplashAdActivity() {
        // Finishing after starting the next screen removes this one from the back stack, so Back
        // from the splash ad does not return here.
        WelcomeAdActivity.start(mActivity);
        finish();
    }

}
