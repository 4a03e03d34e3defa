// Stand-in for the Kuaishou SDK's SdkConfig: a plain value object built by its Builder.
package com.kwad.sdk.api;

/**
 * A plain holder whose values reach no SDK, since KsAdSDK.init here has an empty body.
 */
public class SdkConfig {
    public String appId;
    public String appName;
    public String appKey;
    public String appWebKey;
    public boolean showNotification;
    public boolean debug;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }
        public Builder appKey(String appKey) { config.appKey = appKey; return this; }
        public Builder appWebKey(String appWebKey) { config.appWebKey = appWebKey; return this; }
        public Builder showNotification(boolean b) { config.showNotification = b; return this; }
        public Builder debug(boolean b) { config.debug = b; return this; }

        public SdkConfig build() { return config; }
    }
}
