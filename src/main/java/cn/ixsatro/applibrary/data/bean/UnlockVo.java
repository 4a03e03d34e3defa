/*
 * Holds one flag telling whether something is unlocked.
 */
package cn.ixsatro.applibrary.data.bean;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class UnlockVo extends BaseModel {
    public boolean unLock;//true：解锁，false：否
}
