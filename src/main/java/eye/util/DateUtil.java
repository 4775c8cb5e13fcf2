/*
 * Formats date ranges as year-month-day text and tests dates against the local calendar day in the
 * system default time zone.
 */
package eye.util;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public class DateUtil {

	public static String format(Date from, Date to) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// A null end date prints as the word now instead of a date.
		return f.format(from) + " to " + (to == null ? "now" : f.format(to));
	}

	/** The start of yesterday. */
	public static Date getYesterday() {
		return Date.from(LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	public static boolean isToday(Date date) {
		// A null date is never today; others compare by calendar day, ignoring the time.
		return date != null
				&& date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
	}
}
