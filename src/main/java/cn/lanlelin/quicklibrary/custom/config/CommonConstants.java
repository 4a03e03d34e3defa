/*
 * Shared constants for paging, list view types, durations in milliseconds, dialog width ratio and
 * photo request codes, plus one mutable static resource id.
 */
package cn.lanlelin.quicklibrary.custom.config;

public class CommonConstants {
    public static final int FIRST_PAGE_NUM = 1;

    public static final int PAGE_SIZE = 10;                 //分页查询每页显示的数量

    public final static int VIEW_TYPE_DATA = 1;            //数据类型视图
    public final static int VIEW_TYPE_HEADER = 2;          //标题,一般是导航
    public final static int VIEW_TYPE_AD = 3;              //banner广告

    public static final long SECOND_5 = 5000L;
    public static final long MINUTES_0_5 = 30000L;
    public static final long SECOND_10 = 10000L;  //10秒
    public static final long MINUTES_1 = 60000L;
    /**
     * 60000 * 30 = 1,800,000 ms.
     */
    public static final long HOURS_05 = 60000 * 30;
    /**
     * The hour values before HOURS_720 are computed in int arithmetic and then widened to long;
     * the largest of them, HOURS_72, is 259,200,000, which still fits in an int.
     */
    public static final long HOURS_1 = 60 * 60 * 1000;
    public static final long HOURS_12 = 60 * 60 * 1000 * 12;
    public static final long HOURS_24 = 60 * 60 * 1000 * 24;
    public static final long HOURS_72 = 60 * 60 * 1000 * 3 * 24;
    /**
     * The 60L makes this product long, because 2,592,000,000 ms is above the int maximum of
     * 2,147,483,647 and would wrap if it were computed as int.
     */
    public static final long HOURS_720 = 60L * 60 * 1000 * 30 * 24;

    public static final float DIALOG_WIDTH = 0.8F;


    public static final int PICK_PHOTO = 1003;
    public static final int TAKE_PHOTO = 1004;
    public static final int PHOTO_CROP = 1005;
    public static final int FC_PICK_PHOTO = 1006;

    /**
     * Not final, so it stays 0 until some caller assigns it.
     */
    public static int DEFAULT_COMPANY_CARD_RESOURCE_ID;

    public static final int BANNER_DELAY_TIME = 4 * 1000;   //轮播间隔时间
    public static final int NONE = -1;
}
