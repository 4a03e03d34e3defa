/*
 * Lists repair states, each pairing an integer code with a description, plus a mutable red-dot
 * flag. Lookups by code scan all constants and map a null or unknown code to NONE.
 */
package cn.lanlelin.quicklibrary.custom.enums;

/**
 *
 * 修复状态枚举类
 *
 */
public enum RepairStatusEnum {

    NONE(-1,"全部"),

    NOTREPAIR(0,"未修复"),
    REPAIRED(1,"已修复"),
    ;

    private int code;
    private String desc;
    /**
     * The flag is shared per constant for the whole process, so one setIsRedDot call is seen
     * everywhere; it starts false.
     */
    private boolean isRedDot;
    RepairStatusEnum(int code, String desc) {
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

    /**
     * isValid(-1) is true because NONE uses -1; a null argument throws NullPointerException on
     * unboxing.
     */
    public static boolean isValid(Integer code) {
        for (RepairStatusEnum d:RepairStatusEnum.values()) {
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

    public static RepairStatusEnum valueOf(Integer code){
        if (code == null) {
            return RepairStatusEnum.NONE;
        }
        for (RepairStatusEnum n: RepairStatusEnum.values()) {
            if (n.code == code) {
                return n;
            }
        }
        return RepairStatusEnum.NONE;
    }
    /**
     * Same lookup as valueOf: 0 gives NOTREPAIR, 1 gives REPAIRED, and anything else gives NONE.
     */
    public static RepairStatusEnum valueOfId(Integer id){
        if (id == null) {
            return RepairStatusEnum.NONE;
        }
        for (RepairStatusEnum n: RepairStatusEnum.values()) {
            if (n.code == id) {
                return n;
            }
        }
        return RepairStatusEnum.NONE;
    }
}
