/*
 * Collects the string keys used to look up web page addresses, such as agreements, rules and
 * guides.
 */
package cn.ixsatro.applibrary.data.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface H5UrlKey {
    /**
     * This is the only key without the KEY_ prefix, and it is not one of the page keys listed
     * below.
     */
    String PROJECT_FILE = "project_file";

    String KEY_PROTOCOL_USER = "user_agreement";
    String KEY_PROTOCOL_PRIVACY = "privacy_statement";
    String KEY_RULE_PROBABILITY = "rule_probability";
    String KEY_RULE_TURNTABLE = "rule_turntable";
    String KEY_INVITE_USER = "invite_user";
    String KEY_CONTACT_CUSTOMER = "contact_customer";
    String KEY_WIDGET_GUIDE = "widget_guide";
}
