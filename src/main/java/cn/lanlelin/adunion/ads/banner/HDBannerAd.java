/*
 * Contract shared by the banner loaders: load fills the given container with one ad, and destroy
 * releases whatever that load kept.
 */
package cn.lanlelin.adunion.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.UnionBanner;

public interface HDBannerAd {
    void load(Activity context, FrameLayout expressContainer, String trueAdKey, String adId, UnionBanner.Delegate delegate);
    void destroy();
}
