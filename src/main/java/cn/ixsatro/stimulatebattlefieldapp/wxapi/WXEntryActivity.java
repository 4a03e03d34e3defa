/*
 * Receives WeChat SDK callbacks for this app. Each created or re-delivered intent goes through
 * IWXAPI.handleIntent, which calls onReq or onResp here. Successful login responses are passed to
 * ObserverManager as a SendAuth response; every other outcome goes to onOtherResult. The screen
 * finishes after handling.
 */
package cn.ixsatro.stimulatebattlefieldapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.observer.ObserverManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Starts at 0 and is set only in onResp on ERR_COMM; onCreate reads it after handleIntent
     * returns.
     */
    private int errCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
        LogUtils.test(this + ",onCreate");

        // True only when the response handled during handleIntent above stored ERR_COMM.
        if (errCode == BaseResp.ErrCode.ERR_COMM) {
            onOtherResult();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent matches the response this existing instance is
        // now handling.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.test(this + "openid = " + req.openId);
        // A request sent from WeChat is not served; it is reported as another result and the
        // screen closes.
        onOtherResult();
        finish();
    }


    @Override
    public void onResp(BaseResp resp) {
        LogUtils.test("openid: " + resp.openId + ",errStr: " + resp.errStr + ",errCode: " + resp.errCode + ",transaction: " + resp.transaction);
        // Stays 0 unless a case picks a message string; 0 means no toast.
        int result = 0;
        // Only auth responses are cast to SendAuth.Resp; any other response type skips the switch
        // and counts as another result.
        boolean isLogIn=resp.getType() == ConstantsAPI.COMMAND_SENDAUTH;
        if (isLogIn){
            final SendAuth.Resp authResp = (SendAuth.Resp) resp;
            LogUtils.test(String.format("code:%s,country%s,lang:%s,state:%s,url:%s", authResp.code, authResp.country, authResp.lang, authResp.state, authResp.url));

            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    onOtherResult();
                    result = R.string.err_auth_denied;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    onOtherResult();
                    result = R.string.err_auth_cancel;
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    this.errCode = resp.errCode;
                    onOtherResult();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // Only the success path passes the auth response on, e.g. errCode ERR_OK
                    // notifies login listeners and shows the errcode_ok message.
                    ObserverManager.getInstance().notifyWechatLogin(authResp);
                    result = R.string.errcode_ok;
                    break;
                default:
                    onOtherResult();
                    break;
            }

            // No message resource for the other error codes
            if (result != 0) {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }
        }else {
            onOtherResult();
        }
        // Reached on every path, so the screen closes after any single response.
        finish();
    }


    private void onOtherResult(){
        ObserverManager.getInstance().notifyWechatOtherResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.test(this + ",onDestroy");
    }
}
