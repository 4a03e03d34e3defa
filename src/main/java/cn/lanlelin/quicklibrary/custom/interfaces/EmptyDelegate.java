/*
 * Single-method callback; onClick gets no view or position argument.
 */
package cn.lanlelin.quicklibrary.custom.interfaces;

/**
 * 空数据页点击代理
 */
public interface EmptyDelegate {
    void onClick();
}
