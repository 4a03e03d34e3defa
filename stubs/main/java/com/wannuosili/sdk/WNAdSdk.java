// Stand-in for the WN (优量宝) SDK's WNAdSdk: keeps the config and the OAID.
package com.wannuosili.sdk;

public class WNAdSdk {
    public static void initialize(WNAdConfig config) {
    }

    public static void setOaid(String oaid) {
    }
}
