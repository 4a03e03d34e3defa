/*
 * Lists the host strings for in-app scheme links to the invite-friend feature and two games.
 */
package cn.ixsatro.applibrary.data.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means only the String constants survive compilation.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AppScheme {
    String HOST_FUNCTION_INVITE_FRIEND = "app.function.invite_friend";
    String HOST_GAME_TURNTABLE = "app.game.turntable";
    String HOST_GAME_COLLECT_CARD = "app.game.collect_card";
}
