/*
 * Integer codes for ad lifecycle events attached to server logs; SOURCE retention keeps only the
 * int constants once compiled, and REQUEST is deprecated.
 */
package cn.lanlelin.adunion.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdAction {
    @Deprecated
    int REQUEST = 1;
    /**
     * 已拉取成功
     */
    int FILL = 2;
    /**
     * 已展示
     */
    int SHOW = 3;
    /**
     * 已点击
     */
    int CLICK = 4;
    /**
     * 广告有效期已过
     */
    int EXPIRED = 5;
    /**
     * 拉取sdk成功
     */
    int SDK_SUCCESS = 6;
    /**
     * 拉取sdk失败
     */
    int SDK_FAILED = 7;
}
