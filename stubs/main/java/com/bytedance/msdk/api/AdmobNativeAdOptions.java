// Stand-in for the GroMore SDK's AdmobNativeAdOptions: chained native ad options.
package com.bytedance.msdk.api;

public class AdmobNativeAdOptions {
    public int adChoicesPlacement;
    public boolean requestMultipleImages;
    public boolean returnUrlsForImageAssets;

    public AdmobNativeAdOptions setAdChoicesPlacement(int placement) { adChoicesPlacement = placement; return this; }
    public AdmobNativeAdOptions setRequestMultipleImages(boolean b) { requestMultipleImages = b; return this; }
    public AdmobNativeAdOptions setReturnUrlsForImageAssets(boolean b) { returnUrlsForImageAssets = b; return this; }
}
