/*
 * Date helpers that parse strings in fixed patterns with SimpleDateFormat, in the default locale
 * and time zone, and compare them with the current time. They give text for elapsed days and
 * hours, a compact breakdown of a millisecond duration, and a whole-month count that Utils' date
 * picker uses through CalcPMonths. They also check for a day before today and order two timestamps
 * in a caller-given pattern. Each call creates its own formatter, so no parser state is shared
 * between calls. Most parse failures are caught and turned into a fixed result; calculateTimeLapse
 * instead throws ParseException.
 */
package franchisee.fc.fcfranchisee.View;

import android.annotation.TargetApi;
import android.os.Build;

import franchisee.fc.fcfranchisee.Utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    private static String TAG = "DateUtils";

    /**
     * Parses startDate as MM/dd/yyyy hh:mm:ss a, a 12-hour clock with an AM/PM marker, and
     * describes the time since then in whole days and leftover hours, dropping minutes: 50 hours
     * ago gives "2 days 2 Hours". Less than one hour, or a start in the future, leaves both parts
     * out and returns the empty string.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String calculateTimeLapse(String startDate) throws ParseException {
        String inputFormat = "MM/dd/yyyy hh:mm:ss a";
        SimpleDateFormat format = new SimpleDateFormat(inputFormat);
        Date d1 = format.parse(startDate);
        Date d2 = new Date();

        //in milliseconds
        Logger.getInstanceLogger().printVerbose(" StartDate  ", "" + d1);
        Logger.getInstanceLogger().printVerbose(" d2  ", "" + d2);
        long diff = d2.getTime() - d1.getTime();
        Logger.getInstanceLogger().printVerbose(" CurrentDate  ", "" + diff);

        long diffHours = TimeUnit.MILLISECONDS.toHours(diff);
        Logger.getInstanceLogger().printVerbose("Days", " = " + (diffHours / 24));
        int diffInDays = (int) (diffHours / 24);
        int hr = (int) (diffHours % 24);
        Logger.getInstanceLogger().printVerbose("hours", " = " + (diffHours % 24));
        StringBuilder builder = new StringBuilder();
        if (diffInDays > 0)
            builder.append(diffInDays + " days ");
        if (hr > 0)
            builder.append(hr + " Hours");
        return builder.toString();
    }

    /**
     * Splits a duration into days, hours and minutes by subtracting each whole unit in turn;
     * seconds are dropped. With a day or more, minutes are omitted: 90,061,000 ms (1 day, 1 hour,
     * 1 minute, 1 second) gives "1d:1h". Under a day, minutes are shown with a floor of 1, so 30
     * seconds gives "0h:1m".
     */
    public static CharSequence getDurationBreakdown(long millis) {
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        millis -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hours);
        // Only negative input can leave a negative remainder, since toDays and toHours truncate
        // toward zero; clamping it to 0 keeps negative minutes out of the text.
        if (millis < 0)
            millis = 0;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);

        Logger.getInstanceLogger().printVerbose(TAG, "!!!!!!!!!!!!!!!!!!!Miliiss" + millis + "************Minutes" + minutes);
        StringBuilder sb;
        if (days == 0) {
            sb = new StringBuilder(64);
            sb.append(hours);
            sb.append("h");
            sb.append(":");
            if (minutes == 0) {
                sb.append(1);
                sb.append("m");
            } else {
                sb.append(minutes);
                sb.append("m");
            }


        } else {
            sb = new StringBuilder(64);
            sb.append(days);
            sb.append("d");
            sb.append(":");
            sb.append(hours);
            sb.append("h");


        }
        return (sb.toString());
    }

    /**
     * This method calculates the months between the given date and now
     */
    public static int calculateMonthsLapse(String startDate) {
        // Steps the parsed start one month at a time toward now and counts only the steps that
        // still fall short of now, so the result is whole elapsed months. A start 3 months and 10
        // days back gives 3; a future start gives a negative count, here -3.
        Logger.getInstanceLogger().printVerbose("input ", startDate);
        String inputFormat = "dd-MMM-yyyy";
        SimpleDateFormat format = new SimpleDateFormat(inputFormat);
        int diff = 0;
        try {
            Date d1 = format.parse(startDate);
            Date d2 = new Date();
            Calendar c1 = Calendar.getInstance();
            c1.setTime(d1);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(d2);
            if (c2.after(c1)) {
                while (c2.after(c1)) {

                    // Calendar.add keeps the day of month where it can but clamps it to the last
                    // day of a shorter month, and the clamped day carries into later steps.
                    c1.add(Calendar.MONTH, 1);
                    if (c2.after(c1)) {
                        diff++;
                    }
                }
            } else if (c2.before(c1)) {
                while (c2.before(c1)) {
                    c1.add(Calendar.MONTH, -1);
                    if (c2.before(c1)) {
                        diff--;
                    }
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.getInstanceLogger().printVerbose(TAG, "diff " + diff);
        // A gap under one whole month, equal times and any parse failure all leave 0, which is
        // reported as 1, so the result is never 0.
        if (diff == 0)
            diff = 1;


        return diff;
    }

    /**
     * Returns the month count as a string, or the empty string for empty input without parsing it.
     */
    public static String CalcPMonths(String date) {
        String pMonth = "";

        if (date.length() != 0) {

            pMonth = String.valueOf(calculateMonthsLapse(date));
        }
        return pMonth;
    }

    /**
     * True only when savedDate, parsed as dd-MMM-yyyy, names a calendar day before today. Today
     * and future days give false, blank input gives false, and an unparseable date gives true.
     */
    public static Boolean isDayBefore(String savedDate) {

        Boolean dateValue = false;

        if (savedDate.trim().equalsIgnoreCase("")) {
            dateValue = false;
        } else {

            Logger.getInstanceLogger().printVerbose(TAG, "isDayBefore savedDate: " + savedDate);
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
            Date d1;
            try {
                d1 = format.parse(savedDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return true;
            }

            Calendar calSavedDate = Calendar.getInstance();
            if (d1 != null) {
                calSavedDate.setTime(d1);
            } else {
                return true;
            }

            Date currentDate = new Date();

            Calendar calCurrentDate = Calendar.getInstance();
            calCurrentDate.setTime(currentDate);

            Logger.getInstanceLogger().printVerbose("isDayBefore", "Current Date: " + calCurrentDate);
            Logger.getInstanceLogger().printVerbose("isDayBefore", "Saved Date: " + calSavedDate);
            Logger.getInstanceLogger().printError("", "isDayBefore calCurrentDate.DAY_OF_YEAR : " + calCurrentDate.get(Calendar.DAY_OF_YEAR));
            Logger.getInstanceLogger().printError("", "isDayBefore calSavedDate.DAY_OF_YEAR : " + calSavedDate.get(Calendar.DAY_OF_YEAR));

            int currentDay = calCurrentDate.get(Calendar.DAY_OF_YEAR);
            int savedDay = calSavedDate.get(Calendar.DAY_OF_YEAR);
            int currentYear = calCurrentDate.get(Calendar.YEAR);
            int savedYear = calSavedDate.get(Calendar.YEAR);

            // The same-day test must come first: the parsed date sits at midnight, so the current
            // time is after it all through today, and the after() branch alone would report today
            // as a previous day.
            if (currentYear == savedYear && currentDay == savedDay) {
                //Current day
                dateValue = false;
            } else if (calCurrentDate.after(calSavedDate)) {
                //Previous day
                dateValue = true;
            } else {
                //Futue Day
                dateValue = false;
            }
        }
        return dateValue;
    }

    /**
     * @param simpleDateFormat as one of the
     *                         "yyyy.MM.dd G 'at' HH:mm:ss z" -  1996.07.10 AD at 15:08:56 PDT
     *                         "EEE, MMM d, ''yy" =  Wed, Jul 10, '96
     *                         "h:mm a"  = 12:08 PM
     *                         "hh 'o''clock' a, zzzz" =  12 o'clock PM, Pacific Daylight Time
     *                         "K:mm a, z" =   0:08 PM, PDT
     *                         "yyyyy.MMMMM.dd GGG hh:mm aaa" =   02452.July.10 AD 12:08 PM
     *                         "EEE, d MMM yyyy HH:mm:ss Z" =  Wed, 10 Jul 1996 15:08:56 -0700
     *                         "yyMMddHHmmssZ" =  960710150856-0700
     *                         "yyyy-MM-dd'T'HH:mm:ss.SSSZ"  = 1996-07-10T15:08:56.235-0700
     *                         "hh 'o''clock' a, zzzz" =  12 o'clock PM, Pacific Daylight Time
     * @param dateAndTime1
     * @param dateAndTime2
     * @return true if date 1 is earlier than date 2, false otherwise or if parsing fails
     */
    public static boolean isTime1BeforeTime2(String simpleDateFormat, String dateAndTime1, String dateAndTime2) {
        // Equal instants fall through to false, so only a strictly earlier dateAndTime1 returns
        // true. The formatter is lenient by default, so out-of-range fields roll over rather than
        // fail to parse.
        boolean isTime1BeforeTime2 = false;
        SimpleDateFormat sdf = new SimpleDateFormat(simpleDateFormat);
        Date date1;
        try {
            date1 = sdf.parse(dateAndTime1);
            Date date2 = sdf.parse(dateAndTime2);
            Logger.getInstanceLogger().printVerbose(TAG, "isDateAndTime1Before date1: " + date1 );
            Logger.getInstanceLogger().printVerbose(TAG, "isDateAndTime1Before date2: " + date2 );
            if (date1.before(date2)) {
                isTime1BeforeTime2 = true;
            } else if (date1.after(date2)) {
                isTime1BeforeTime2 = false;
            } else {
                isTime1BeforeTime2 = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isTime1BeforeTime2;
    }
}
