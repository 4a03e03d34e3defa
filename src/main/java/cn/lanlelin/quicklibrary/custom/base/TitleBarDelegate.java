/*
 * Callbacks a title bar calls for its return button, two right-side buttons and a long press on
 * the title.
 */
package cn.lanlelin.quicklibrary.custom.base;

public interface TitleBarDelegate {
    void onReturnClick();

    void onRightClick();

    void onRight2Click();

    void onTitleLongClick();

}
