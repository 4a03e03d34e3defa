// Stand-in for the GroMore SDK's AdSlot: the request options, built by its Builder.
package com.bytedance.msdk.api;

public class AdSlot {
    public int imageAdWidth;
    public int imageAdHeight;
    public int adStyleType;
    public int bannerSize;
    public TTVideoOption videoOption;
    public AdmobNativeAdOptions admobNativeAdOptions;
    public int adCount = 1;
    public String rewardName;
    public int rewardAmount;
    public String userID;
    public String mediaExtra;
    public int orientation;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setImageAdSize(int width, int height) { slot.imageAdWidth = width; slot.imageAdHeight = height; return this; }
        public Builder setAdStyleType(int type) { slot.adStyleType = type; return this; }
        public Builder setBannerSize(int size) { slot.bannerSize = size; return this; }
        public Builder setTTVideoOption(TTVideoOption option) { slot.videoOption = option; return this; }
        public Builder setAdmobNativeAdOptions(AdmobNativeAdOptions options) { slot.admobNativeAdOptions = options; return this; }
        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        public Builder setRewardName(String name) { slot.rewardName = name; return this; }
        public Builder setRewardAmount(int amount) { slot.rewardAmount = amount; return this; }
        public Builder setUserID(String userID) { slot.userID = userID; return this; }
        public Builder setMediaExtra(String extra) { slot.mediaExtra = extra; return this; }
        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }

        public AdSlot build() { return slot; }
    }
}
