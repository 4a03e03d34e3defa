/*
 * Says where a log belongs, pairing an integer code with a description and carrying a mutable
 * red-dot flag. Lookups by code scan all constants, and a null or unknown code maps to NONE.
 */
package cn.lanlelin.quicklibrary.custom.enums;

/**
 *
 * 日志隶属于枚举类
 *
 */
public enum LogsBelongEnum {

    NONE(-1,"全部"),

    UPLOADTOTHESERVER(0,"需要上传到服务端的日志"),
    LOCALOGS(1,"本地日志"),
    ;

    private int code;
    private String desc;
    /**
     * Starts false. Each constant is a single shared instance, so setIsRedDot changes the flag for
     * every user of that constant in the process.
     */
    private boolean isRedDot;
    LogsBelongEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getCodeStr() {
        return String.valueOf(code);
    }

    public String getDesc() {
        return desc;
    }

    public static boolean isValid(Integer code) {
        for (LogsBelongEnum d:LogsBelongEnum.values()) {
            if (d.code == code) {
                return true;
            }
        }
        return false;
    }

    public boolean isRedDot() {
        return isRedDot;
    }

    public void setIsRedDot(boolean redDot) {
        isRedDot = redDot;
    }

    /**
     * The comparison unboxes the Integer, so it matches by value: valueOf(1) gives LOCALOGS and
     * valueOf(5) gives NONE.
     */
    public static LogsBelongEnum valueOf(Integer code){
        if (code == null) {
            return LogsBelongEnum.NONE;
        }
        for (LogsBelongEnum n: LogsBelongEnum.values()) {
            if (n.code == code) {
                return n;
            }
        }
        return LogsBelongEnum.NONE;
    }
    public static LogsBelongEnum valueOfId(Integer id){
        if (id == null) {
            return LogsBelongEnum.NONE;
        }
        for (LogsBelongEnum n: LogsBelongEnum.values()) {
            if (n.code == id) {
                return n;
            }
        }
        return LogsBelongEnum.NONE;
    }
}
