// Stand-in for the Kuaishou SDK's KsScene: the position id and ad count of a request.
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    int adNum = 1;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
