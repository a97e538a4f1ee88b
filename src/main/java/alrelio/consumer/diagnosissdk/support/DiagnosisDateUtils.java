/*
 * Date helpers for diagnosis records: parsing a record's creation time and testing whether a
 * moment falls within a number of hours before now.
 */
package alrelio.consumer.diagnosissdk.support;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.logging.AppLog;
import alrelio.consumer.diagnosissdk.diagnosis.model.DiagnosisData;
import alrelio.consumer.mirrortestsdk.data.AlrelioPref;
import alrelio.consumer.mirrortestsdk.util.DateTimeUtils;

public class DiagnosisDateUtils extends DateTimeUtils {
    public static final int TWENTY_FOUR_HOURS = 24;

    /**
     * Tries a pattern with a T separator, milliseconds and a numeric zone offset first, then a
     * space-separated pattern with no zone or milliseconds; returns null when neither matches.
     */
    public static Date parseCreatedDate(DiagnosisData diagnosisData) {
        Date dtCreatedAt = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
            dtCreatedAt = format.parse(diagnosisData.getCreatedDate());
        } catch (ParseException e) {
            AppLog.log(e.getLocalizedMessage());
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                dtCreatedAt = format.parse(diagnosisData.getCreatedDate());
            } catch (ParseException ex) {
                AppLog.log("Date Parsing Error");
            }
        }
        return dtCreatedAt;
    }

    /**
     * True only when dtFrom lies between noOfHours ago and now, both ends inclusive; a future date
     * gives a negative difference and returns false. For 24 hours the limit is 24*60*60*1000 =
     * 86,400,000 ms.
     */
    public static boolean isWithinHours(Date dtFrom, int noOfHours) {
        long millis = System.currentTimeMillis() - dtFrom.getTime();
        return 0 <= millis && millis <= noOfHours * 60 * 60 * 1000;
    }

    /**
     * Checks the logged rating time against a 24 hour window.
     */
    public static boolean isRatingDue(AlrelioPref alrelioPrefs) {
        // A rating time that was never stored reads as 0 before the freshness test.
        long ratingTime = alrelioPrefs.getLong("LoggedRatingTime", 0);
        return DiagnosisUtilsKt.isTimestampFresh(ratingTime, TWENTY_FOUR_HOURS);
    }

}
