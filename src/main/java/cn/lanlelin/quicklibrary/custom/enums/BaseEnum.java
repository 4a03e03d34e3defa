/*
 * Contract for serializable enums that expose a string value and a display name.
 */
package cn.lanlelin.quicklibrary.custom.enums;

import java.io.Serializable;

/**
 * 基础枚举接口
 *
 */
public interface BaseEnum extends Serializable {
    String getValue();

    String getName();
}
