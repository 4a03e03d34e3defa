/*
 * Callback taking any number of objects; BaseMyAdapter passes the clicked view as the only
 * argument.
 */
package cn.lanlelin.quicklibrary.custom.base;

public interface BaseObjectCallback {
    void callback(Object... v);
}
