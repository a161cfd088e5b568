/*
 * Provides BigDecimal parsing and display formatting, a digits-only check and a time-based id
 * generator. formatDecimalOrDefault relies on isInteger and stripTrailingZeros to print whole
 * values without decimals and all other values with at most two.
 */
package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtil {
    final static BigDecimal BAISHI = new BigDecimal("100");
    final static BigDecimal RELAX_EQUALS = new BigDecimal("0.00001");
    final static BigDecimal ZERO = new BigDecimal("0.01");
    final static BigDecimal NEGATIVE_ONE = new BigDecimal("-1");
    final static BigDecimal ONE_THOUSAND = new BigDecimal("1000");

    /**
     * The plain string decides the route: 1.500 strips to 1.5 and that is returned, while 100.00
     * strips to "100" and is rebuilt from the plain string so it has scale 0 rather than being
     * 1E+2.
     */
    public static BigDecimal stripTrailingZeros(BigDecimal bigDecimal) {
        String stripedBigDecimal = bigDecimal.stripTrailingZeros().toPlainString();
        if (stripedBigDecimal.indexOf(".") == -1) {
            return new BigDecimal(stripedBigDecimal);
        } else {
            if (bigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                return BigDecimal.ZERO;
            } else {
                return bigDecimal.stripTrailingZeros();
            }
        }

    }

    /**
     * 生成唯一编号（当前毫秒数后接6位随机数）
     */
    public static long generateId() {
        // For a random value of 42 the id is the 13-digit current millis followed by 000042; the
        // padding gives every id the same number of digits.
        Random rd = new Random();
        int rand = rd.nextInt(1000000);
        DecimalFormat df = new DecimalFormat("000000");
        return Long.parseLong(System.currentTimeMillis() + df.format(rand));
    }

    public static String formatDecimal(BigDecimal value) {
        return formatDecimalOrDefault(value, "0");
    }

    public static String formatDecimalOrDefault(BigDecimal value, String valueForNull) {
        if (value == null) {
            return valueForNull;
        } else {
            // 12.00 counts as an integer and prints "12".
            if (isInteger(value)) {
                return value.intValue() + "";
            } else {
                // 3.456 rounds to 3.46, and 2.50 prints as "2.5".
                BigDecimal valueBigDecimal = value.setScale(2, RoundingMode.HALF_UP);
                return stripTrailingZeros(valueBigDecimal).toPlainString();
            }
        }
    }

    /**
     * Compares against the truncated int value, so 7.0 counts as an integer and 7.5 does not.
     */
    public static boolean isInteger(BigDecimal value) {
        int intValue = value.intValue();
        return value.compareTo(new BigDecimal(intValue)) == 0;
    }

    /**
     * 判断一个字符串是不是数字
     */
    public static boolean isNumeric(String string) {
        // "[0-9]*" accepts only ASCII digits, so "-1" and "1.5" return false while the empty
        // string returns true.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher m = pattern.matcher(string);
        if (!m.matches()) {
            return false;
        }
        return true;
    }

    public static BigDecimal parseDecimal(String value) {
        return parseDecimalOrDefault(value, BigDecimal.ZERO);
    }

    /**
     * Null or empty input returns defaultValue; text that BigDecimal cannot parse, such as "abc",
     * prints a stack trace and also returns defaultValue.
     */
    public static BigDecimal parseDecimalOrDefault(String value, BigDecimal defaultValue) {
        BigDecimal result = defaultValue;
        if(!(value == null || value.equals(""))) {
            try {
                result = new BigDecimal(value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
}
