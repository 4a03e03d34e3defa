/*
 * Numbers the ad placements as int codes, one search-empty slot plus three slots for each of five
 * menus.
 */
package cn.ixsatro.applibrary.data.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Because retention is SOURCE, the annotation is dropped at compile time and only the constant
 * values remain usable.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdSite {
    int SEARCH_RESULT_EMPTY = 1;
    /**
     * Each menu n takes three consecutive codes in the order dialog, banner, featured entrance.
     * For example, the third menu gets 8, 9 and 10.
     */
    int MENU_FIRST_DIALOG = 2;
    int MENU_FIRST_BANNER = 3;
    int MENU_FIRST_FEATURED_ENTRANCE = 4;
    int MENU_SECOND_DIALOG = 5;
    int MENU_SECOND_BANNER = 6;
    int MENU_SECOND_FEATURED_ENTRANCE = 7;
    int MENU_THIRD_DIALOG = 8;
    int MENU_THIRD_BANNER = 9;
    int MENU_THIRD_FEATURED_ENTRANCE = 10;
    int MENU_FOURTH_DIALOG = 11;
    int MENU_FOURTH_BANNER = 12;
    int MENU_FOURTH_FEATURED_ENTRANCE = 13;
    int MENU_FIFTH_DIALOG = 14;
    int MENU_FIFTH_BANNER = 15;
    int MENU_FIFTH_FEATURED_ENTRANCE = 16;
}
