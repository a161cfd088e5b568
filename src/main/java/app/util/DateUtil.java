/*
 * Formats, parses and compares date strings with SimpleDateFormat, mostly in the "yyyy-MM-dd
 * HH:mm:ss" layout. parseDateTime is the shared parser: formatDate and daysUntil run their input
 * through it and treat a null result as unparseable. Every method builds a new formatter per call,
 * and each method that uses sharedFormat overwrites it before formatting.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

    private static SimpleDateFormat sharedFormat;

    /**
     * Returns "" for null or empty input and returns the input unchanged when it does not parse,
     * so the result can always be shown.
     */
    public static String formatDate(String datetime, String pattern) {
        if (TextUtils.isEmpty(datetime)) {
            return "";
        }
        final Date normalizedDateTime = parseDateTime(datetime);
        if (normalizedDateTime == null) {
            return datetime;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(normalizedDateTime);
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String currentDateTime() {
        sharedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sharedFormat.format(new Date());
    }

    public static String currentTime() {
        sharedFormat = new SimpleDateFormat("HH:mm:ss");
        return sharedFormat.format(new Date());
    }

    public static String currentDateTimeChinese() {
        sharedFormat = new SimpleDateFormat("yyyy 年 MM 月 dd 日 HH 时 mm 分 ss 秒 SSS 毫秒");
        return sharedFormat.format(new Date());
    }

    public static String formatShortDateTime(Date date) {
        sharedFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        return sharedFormat.format(date);
    }

    /**
     * A day of 31 plus 3 rolls into the next month because the default Calendar is lenient, and
     * negative values move backwards.
     */
    public static String dateAfterDays(int afterDays) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + afterDays);
        // 在日历的天数上 +afterDays（向后推移日期）
        Date afterDay = null;
        try {
            // The format and parse round trip keeps only the year, month and day, and the method
            // returns that as "yyyy-MM-dd".
            afterDay = sdf.parse(sdf.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(afterDay);
    }

    /**
     * Adding the raw zone offset turns UTC milliseconds into local wall time, so dividing by
     * 86,400,000 gives a local day number. The result is 0 for today and positive for future days,
     * and daylight saving is not part of the raw offset. Unparseable input returns -1.
     */
    public static int daysUntil(String datetime) {
        Date date = parseDateTime(datetime);
        if (date != null) {
            int timeZoneOffset = Calendar.getInstance().getTimeZone().getRawOffset();

            long today = (System.currentTimeMillis() + timeZoneOffset) / (1000 * 60 * 60 * 24);
            long day = (date.getTime() + timeZoneOffset) / (1000 * 60 * 60 * 24);
            return (int) (day - today);
        }
        return -1;
    }

    /**
     * Parsing with a ParsePosition returns null on failure instead of throwing, and any text after
     * the seconds field is ignored.
     */
    public static Date parseDateTime(String datetime) {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateTimeFormat.parse(datetime, new ParsePosition(0));
    }


    /**
     * Inputs use "yyyy-MM-ddHH:mm:ss", with no space between date and time. The difference is
     * absolute, so argument order does not matter, and a parse failure returns 0.
     */
    public static Long minutesBetween(String startTime, String endTime) {// 得到两个日期相差的分钟数
        long minutes = 0, days = 0, hours = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        try {
            Date d1 = df.parse(startTime);
            Date d2 = df.parse(endTime);
            long diff = d1.getTime() > d2.getTime() ? d1.getTime() - d2.getTime() : d2.getTime() - d1.getTime();
            days = diff / (1000 * 60 * 60 * 24);
            hours = (diff / (1000 * 60 * 60)) - (days * 24);
            minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
            long seconds = (diff / 1000);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // Hours and minutes are remainders, so this equals the whole minutes of the difference: 90
        // minutes 30 seconds gives days 0, hours 1 and minutes 30, which returns 90.
        return (days * 60 * 24 + hours * 60 + minutes);
    }


}
