/*
 * Turns server timestamps into display text.
 */
package helperutil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtil {

	/**
	 * 服务器时间"2016-05-04T08:30:00"转为"2016-05-04 08:30:00"。null gives ""; text that does not
	 * parse is returned unchanged.
	 */
	public static String stringToTime(String time) {
		if (time == null) {
			return "";
		}
		try {
			// The formats are made on each call because SimpleDateFormat is not thread-safe.
			// Trailing text such as fractional seconds still parses, because parse stops after the
			// seconds.
			SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
			SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			return out.format(in.parse(time));
		} catch (ParseException e) {
			return time;
		}
	}
}
