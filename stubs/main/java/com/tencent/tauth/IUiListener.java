// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (Tencent ships the SDK as a jar,
// not on Maven Central). The three callbacks ShareBusiness implements.
package com.tencent.tauth;

public interface IUiListener {

    /**
     * The call succeeded; for login the value is a JSONObject with openid and access_token.
     */
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
