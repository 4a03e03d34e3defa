package cn.talrolor.personaldata.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.observer.ObserverManager;
import cn.ixsatro.applibrary.ui.activity.base.BaseActivity;
import cn.ixsatro.applibrary.util.EventUtils;
import cn.ixsatro.applibrary.util.WechatHelper;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WechatLoginActivity extends BaseActivity implements ObserverManager.WechatLoginListener {

    /**
     * No new-task flag is set, so mContext should be an Activity context.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, WechatLoginActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_login);

        // The login request starts before the listener is registered. The result is delivered
        // later through ObserverManager.
        parseIntent();
        initView();
        initDatas();
        registerListeners(true);
    }

    private void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private void initDatas() {
        WechatHelper.getInstance().wechatLogin();
    }

    /**
     * This is paired across onCreate and onDestroy, so the observer never holds this activity
     * after it is destroyed.
     */
    private void registerListeners(boolean isRegister) {
        if (isRegister) {
            ObserverManager.getInstance().registerWechatLoginListener(this);
        } else {
            ObserverManager.getInstance().unRegisterWechatLoginListener(this);
        }
    }

    @Override
    public void onLoginSuccess(Object response) {
        // The observer must pass a SendAuth.Resp here. Any other type throws ClassCastException.
        SendAuth.Resp resp = (SendAuth.Resp) response;
        processBindWeChat(resp);
    }

    @Override
    public void onWechatOtherResult() {
        finish();
    }

    /**
     * The screen closes on both outcomes, but only success shows a toast and broadcasts the bind.
     */
    private void processBindWeChat(final SendAuth.Resp resp) {
        AppHttpBusiness.requestBindWeChat(mActivity, resp.code, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                ToastShow.showMsg(LibKit.getString(R.string.bind_phone_wechat_bind_success));
                EventUtils.notifyWechatBindSuccess();
                finish();
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerListeners(false);
    }

    private void parseIntent() {
    }


}
