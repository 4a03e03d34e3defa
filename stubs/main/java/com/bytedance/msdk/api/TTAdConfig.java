// Stand-in for the GroMore SDK's TTAdConfig: a plain value object built by its Builder.
package com.bytedance.msdk.api;

public class TTAdConfig {
    public String appId;
    public String appName;
    public boolean openAdnTest;
    public boolean isPanglePaid;
    public boolean openDebugLog;
    public boolean usePangleTextureView;
    public int pangleTitleBarTheme;
    public boolean allowPangleShowNotify;
    public boolean allowPangleShowPageWhenScreenLock;
    public int[] pangleDirectDownloadNetworkType;
    public String[] needPangleClearTaskReset;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }
        public Builder openAdnTest(boolean b) { config.openAdnTest = b; return this; }
        public Builder isPanglePaid(boolean b) { config.isPanglePaid = b; return this; }
        public Builder openDebugLog(boolean b) { config.openDebugLog = b; return this; }
        public Builder usePangleTextureView(boolean b) { config.usePangleTextureView = b; return this; }
        public Builder setPangleTitleBarTheme(int theme) { config.pangleTitleBarTheme = theme; return this; }
        public Builder allowPangleShowNotify(boolean b) { config.allowPangleShowNotify = b; return this; }
        public Builder allowPangleShowPageWhenScreenLock(boolean b) { config.allowPangleShowPageWhenScreenLock = b; return this; }
        public Builder setPangleDirectDownloadNetworkType(int... types) { config.pangleDirectDownloadNetworkType = types; return this; }
        public Builder needPangleClearTaskReset(String... names) { config.needPangleClearTaskReset = names; return this; }

        public TTAdConfig build() { return config; }
    }
}
