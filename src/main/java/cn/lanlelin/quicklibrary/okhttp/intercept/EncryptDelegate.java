package cn.lanlelin.quicklibrary.okhttp.intercept;

/**
 * @description: 加密/解密代理类
 **/
public interface EncryptDelegate {
    //信息加密
    String encrypt(String msg);
    //信息解密
    String decrypt(String msg);
    //秘钥
    String getSecretkey();
}
