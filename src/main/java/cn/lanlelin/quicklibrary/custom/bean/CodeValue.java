/*
 * Plain model that pairs a code with a display name; the list dialogs in this package label their
 * rows with the name field.
 */
package cn.lanlelin.quicklibrary.custom.bean;

/**
 * 共用下拉框实体类
 */
public class CodeValue extends BaseModel {

    private static final long serialVersionUID = -1676301309845638718L;
    public String code;

    public String name;
}
