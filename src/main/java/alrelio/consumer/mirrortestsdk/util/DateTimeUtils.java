package alrelio.consumer.mirrortestsdk.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers for request headers and stored dates. Not final: DiagnosisDateUtils extends it.
 */
public class DateTimeUtils {

    /** The device's current UTC offset, e.g. "+05:30" (sent as the Timezone header). */
    public static String getOffset() {
        // The offset is taken at the current instant, so daylight saving is included. For example,
        // 19800000 ms / 60000 = 330 minutes.
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        // The sign is taken first so hours and minutes print without a minus. For example, -210
        // becomes "-03:30".
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.ENGLISH, "%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /** calendar's time in pattern; English digits and names, as the server parses them. */
    public static String getFormattedDate(Calendar calendar, String pattern, Context context) {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /** How long ago timeMillis was, in the device language, e.g. "5 minutes ago". */
    public static String getTimeAgo(Context context, long timeMillis) {
        // Minute resolution: nothing finer than minutes is shown.
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
