/*
 * Turns numbers into display text: exact float and double comparison, scaling long amounts into
 * larger decimal units, fen-to-yuan conversion, percentages, trimming trailing zeros from prices,
 * and splitting a price string into digit slots. Most scaling and percentage methods call
 * String.format without a locale, so their decimal separator follows the device locale.
 * getSubNumber0 formats with Locale.US before passing the text to getWipeOffPrice, whose
 * BigDecimal parsing needs a dot. float2String and getSubNumber0 both end in getWipeOffPrice, so
 * its fallback of returning the input unchanged also applies to them.
 */
package cn.lanlelin.quicklibrary.util.format;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Random;

public class NumberUtil {

    private NumberUtil() {

    }

    /**
     * float是否相等判断
     *
     * @param a float 数值a
     * @param b float 数值b
     * @return float a b是否相等
     */
    public static boolean isFloatEqual(float a, float b) {

        // The floats widen to double without loss, so the double comparison gives the same result.
        return isDoubleEqual(a, b);
    }

    /**
     * double是否相等判断
     *
     * @param a double 数值a
     * @param b double 数值b
     * @return boolean a b是否相等
     */
    public static boolean isDoubleEqual(double a, double b) {

        // The difference must be exactly zero, so no tolerance is applied. A NaN on either side
        // makes the comparison false.
        return Math.abs(a - b) <= 0;
    }

    /**
     * float不相等判断
     *
     * @param a float 数值a
     * @param b float 数值b
     * @return boolean a b是否不相等
     */
    public static boolean isFloatNotEqual(float a, float b) {

        return isDoubleNotEqual(a, b);
    }

    /**
     * double不相等判断
     *
     * @param a double 数值a
     * @param b double 数值b
     * @return boolean a b是否不相等
     */
    public static boolean isDoubleNotEqual(double a, double b) {

        // NaN on either side also gives false here, so a NaN is neither equal nor not equal.
        return Math.abs(a - b) > 0;
    }

    /**
     * 根据给定的合法范围生成随机数
     */
    public static int random(int start, int end) {

        // 得到一个随机的坐标位置
        Random random = new Random();
        // The bound is end - start + 1, so both ends are inclusive: start 3 and end 5 give
        // nextInt(3), which is 0 to 2, so the result is 3 to 5. nextInt throws when end is less
        // than start.
        return start + random.nextInt(end - start + 1);
    }

    /**
     * 万位单位及小数（十进制）转化
     */
    public static String getUnitW(long priceStandard) {

        // Example: 123456 / 10000 is 12.3456, which formats as "12.35".
        return String.format("%.2f", priceStandard / 10000d);
    }

    public static String getUnitW_1f(long priceStandard) {

        return String.format("%.1f", priceStandard / 10000d);
    }

    /**
     * 特殊处理，适用于十百万位的单位及小数（十进制）转化
     */
    public static String getUnit100W(long priceStandard) {

        return String.format("%.2f", priceStandard / 1000000d);
    }

    public static String getUnit1000W(long priceStandard) {

        return String.format("%.2f", priceStandard / 10000000d);
    }

    /**
     * 亿位单位及小数（十进制）转化
     */
    public static String getUnitB(long priceStandard) {

        return String.format("%.2f", priceStandard / 100000000d);
    }

    public static String getUnitB_1f(long priceStandard) {

        return String.format("%.1f", priceStandard / 100000000d);
    }

    /**
     * 分化元
     */
    public static String getFen2Yuan(int priceStandard) {

        // Example: 1234 fen gives "12.34".
        return String.format("%.2f", priceStandard / 100d);
    }

    public static String get2DecimalString(float number) {

        return String.format("%.2f", number);
    }

    /**
     * 元不带小数
     */
    public static String getYuanNoDecimal(Float number) {

        return number == null ? "" : String.valueOf(number.intValue());
    }

    /**
     * 获取百分比两位小数
     */
    public static String getProcessString(int fen, int total) {

        // Example: fen 1 and total 3 give "33.33". A total of zero makes double division yield
        // Infinity or NaN instead of throwing.
        return String.format("%.2f", fen * 100d / total);
    }

    /**
     * 获取剩余百分比两位小数
     */
    public static String getRemainProcessString(int fen, int total) {

        return String.format("%.2f", 100d - fen * 100d / total);
    }

    /**
     * 获取百分比不带小数点
     */
    public static int getProcessInt(int fen, int total) {

        // The cast truncates toward zero: 1 of 3 gives 33. A NaN from a zero total casts to 0.
        return (int) (fen * 100d / total);
    }

    public static String float2String(float price) {

        // A whole value is passed without its ".0": 5.0f becomes "5", while 2.5f stays "2.5".
        if (isDoubleEqual((int) price, price)) {
            return NumberUtil.getWipeOffPrice(String.valueOf((int) price));
        } else {
            return NumberUtil.getWipeOffPrice(String.valueOf(price));
        }
    }

    public static String getWipeOffPrice(String price_string) {

        String s = price_string;
        try {
            // "###.##" keeps at most two decimals and drops trailing zeros: "12.50" becomes "12.5"
            // and "3.00" becomes "3". DecimalFormat rounds half-even.
            DecimalFormat decimalFormat = new DecimalFormat("###.##");
            s = decimalFormat.format(new BigDecimal(price_string));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String getNumber0(String number) {

        String number0 = "0";

        // Null and empty input both give "0".
        if (!TextUtils.isEmpty(number)) {
            number0 = number;
        }

        return number0;
    }

    public static String getSubNumber0(float number0, Float number1) {

        // A null subtrahend counts as zero, so the result is just number0.
        if (null == number1) {
            number1 = 0f;
        }

        float difference = number0 - number1;

        // 转化为BigDecimal类型, formatted with a dot whatever the device's locale
        return NumberUtil.getWipeOffPrice(String.format(Locale.US, "%.2f", difference));
    }

    public static String[] getPercentArray(String price_string) {

        // The five slots are hundreds, tens, units, first decimal and the remaining decimals, and
        // each starts as "0".
        String[] percentArray = new String[5]; // 金额
        // 若为空并且数据不包含"."
        for (int i = 0; i < percentArray.length; i++) {
            percentArray[i] = "0";
        }
        if (!TextUtils.isEmpty(price_string) && price_string.contains(".")) {
            int index = price_string.indexOf(".");
            percentArray[3] = price_string.substring(index + 1, index + 2);
            percentArray[4] = price_string.substring(index + 2);
            // The length picks how many integer digits sit before the dot when two decimals
            // follow: "1.23" fills the units only, "12.34" gives tens 1 and units 2, and "123.45"
            // fills all three. Other lengths leave the integer slots as "0".
            if (price_string.length() == 4) {
                percentArray[2] = price_string.substring(0, 1);
            } else if (price_string.length() == 5) {
                percentArray[2] = price_string.substring(1, 2);
                percentArray[1] = price_string.substring(0, 1);
            } else if (price_string.length() == 6) {
                percentArray[0] = price_string.substring(0, 1);
                percentArray[1] = price_string.substring(1, 2);
                percentArray[2] = price_string.substring(2, 3);
            }
        }

        return percentArray;
    }
}
