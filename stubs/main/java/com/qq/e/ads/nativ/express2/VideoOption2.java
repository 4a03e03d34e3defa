// Stand-in for the GDT SDK's VideoOption2: holds the auto-play policy values.
package com.qq.e.ads.nativ.express2;

public class VideoOption2 {
    public enum AutoPlayPolicy {
        /** Auto-play on Wi-Fi only. */
        WIFI(0);

        private final int policy;

        AutoPlayPolicy(int policy) {
            this.policy = policy;
        }

        public int getPolicy() {
            return policy;
        }
    }
}
