// Stand-in for the GDT SDK's AdData: the bound data of a native express ad. The stand-in's ads
// are image ads (pattern type 1) with no video player.
package com.qq.e.comm.pi;

public class AdData {
    /** Pattern type of an image-and-text ad. */
    public static final int PATTERN_TYPE_IMAGE = 1;

    private final int adPatternType;
    private final String title;
    private final String desc;

    public interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }

    public AdData(int adPatternType, String title, String desc) {
        this.adPatternType = adPatternType;
        this.title = title;
        this.desc = desc;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    /** No properties (e.g. no VideoPlayer) are attached, so this returns null. */
    public <T> T getProperty(Class<T> type) {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getVideoDuration() {
        return 0;
    }
}
