/*
 * Lists log error types, each pairing an integer code with a description. As a BaseEnum, the code
 * serves as the value and the description as the name. The static lookups scan all constants and
 * map a null or unknown code to NONE.
 */
package cn.lanlelin.quicklibrary.custom.enums;

/**
 * 日志标签类型
 *
 */
public enum ErrTypeEnum implements BaseEnum {

    NONE(-1,"全部"),

    CRITICAL(1,"致命错误或应用程序崩溃"),
    ERROR(2,"可恢复的错误"),
    WARNING(4,"非严重问题"),
    INFORMATION(8,"信息性消息"),
    VERBOSE(16,"可恢复的错误"),
    //表本地对应的日志错误
    LOCAL_ERROR(10001,"ERROR"),
    LOCAL_HTTP(10002,"HTTP"),
    LOCAL_DB(10003,"DB"),


    ;

    private int code;
    private String desc;

    ErrTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String getValue() {
        // Returns the code in decimal; for example, LOCAL_HTTP gives "10002".
        return String.valueOf(code);
    }

    @Override
    public String getName() {
        return desc;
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
    /**
     * NONE counts, so isValid(-1) is true; a null argument throws NullPointerException when it is
     * unboxed for the comparison.
     */
    public static boolean isValid(Integer code) {
        for (ErrTypeEnum d:ErrTypeEnum.values()) {
            if (d.code == code) {
                return true;
            }
        }
        return false;
    }
    /**
     * valueOf(4) returns WARNING and valueOf(3) returns NONE; valueOfId behaves the same way.
     */
    public static ErrTypeEnum valueOf(Integer code){
        if (code == null) {
            return ErrTypeEnum.NONE;
        }
        for (ErrTypeEnum n: ErrTypeEnum.values()) {
            if (n.code == code) {
                return n;
            }
        }
        return ErrTypeEnum.NONE;
    }
    public static ErrTypeEnum valueOfId(Integer id){
        if (id == null) {
            return ErrTypeEnum.NONE;
        }
        for (ErrTypeEnum n: ErrTypeEnum.values()) {
            if (n.code == id) {
                return n;
            }
        }
        return ErrTypeEnum.NONE;
    }
}
