/*
 * Keeps one shared offset between the server clock and the local clock. initServerTime sets the
 * offset and getServiceTime adds it to the current local time, so the server time keeps advancing
 * without a new calibration.
 */
package cn.lanlelin.quicklibrary.util.system;

/**
 * 服务器时间：按响应头 Date 校准的本地时间差
 */
public class TimeManager {

    private static final TimeManager instance = new TimeManager();
    //服务器时间 - 本地时间
    private volatile long diffTime;

    private TimeManager() {
    }

    public static TimeManager getInstance() {
        return instance;
    }

    /**
     * 用服务器时间（毫秒）校准
     */
    public void initServerTime(long serverTime) {
        diffTime = serverTime - System.currentTimeMillis();
    }

    /**
     * 当前服务器时间（毫秒），未校准时为本地时间
     */
    public long getServiceTime() {
        return System.currentTimeMillis() + diffTime;
    }
}
