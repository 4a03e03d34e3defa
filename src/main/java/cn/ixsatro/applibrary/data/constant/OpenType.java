/*
 * Codes for how a link is opened: by system app, in-app browser, or external browser.
 */
package cn.ixsatro.applibrary.data.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The values 1 to 3 are plain ints, so nothing stops other ints from being passed.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface OpenType {
    /**
     * 系统应用方式打开
     */
    int APP_ORIGINAL = 1;
    /**
     * 内置浏览器打开，如WebView
     */
    int INTERNAL_BROWSER = 2;
    /**
     * 第三方浏览器打开
     */
    int EXTERNAL_BROWSER = 3;
}
