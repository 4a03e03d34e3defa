/*
 * Thin wrappers that send messages and exceptions to Sentry. httpErrorLog, captureMessage and
 * exceptionLog always send, while the three platform error logs send only in test mode and prefix
 * the text with a tag, so ylhErrorLog("x") sends "YLH adError x".
 */
package cn.lanlelin.adunion.util;

import cn.lanlelin.quicklibrary.custom.utils.LibKit;

import io.sentry.core.Sentry;

public class AdunionSentryUtil {

    public static void httpErrorLog(String msg) {
        Sentry.captureMessage(msg);
    }

    public static void captureMessage(String msg) {
        Sentry.captureMessage(msg);
    }

    public static void felinkLog(String msg) {
        if (LibKit.isTestModel()) {
            Sentry.captureMessage("Felink adError " + msg);
        }
    }

    public static void ylhErrorLog(String msg) {
        if (LibKit.isTestModel()) {
            Sentry.captureMessage("YLH adError " + msg);
        }
    }

    public static void ttErrorLog(String msg) {
        if (LibKit.isTestModel()) {
            Sentry.captureMessage("TTAD adError " + msg);
        }
    }

    public static void exceptionLog(Throwable e) {
        Sentry.captureException(e);
    }
}
