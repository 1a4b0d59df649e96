/*
 * Checks conversions between Gregorian dates and Julian and Modified Julian Day numbers, as well
 * as the begin-of-day, end-of-day and add-days helpers. The default time zone is fixed before each
 * test and restored after. Expected dates are built in that zone, and the conversions read local
 * fields, so the results depend on it.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateUtilsTest {

	/**
	 * Captured when the test instance is created, before setZone runs, so restoreZone puts back
	 * the JVM's original zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setZone() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * m is 1-based and shifted for Calendar's 0-based months; clear first zeroes every field that
	 * is not set.
	 */
	static Date date(int y, int m, int d, int h, int min, int s, int ms) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d, h, min, s);
		c.set(Calendar.MILLISECOND, ms);
		return c.getTime();
	}

	/** Gregorian dates to JD and MJD and back, and JD to MJD and back. */
	@Test
	public void convertsBetweenGregorianJdAndMjd() {
		Date noon = date(2000, 1, 1, 12, 0, 0, 0);
		// Local noon on 2000-01-01 is JD 2451545.0. MJD is JD minus 2400000.5, giving 51544.5.
		// Results are strings with five decimals.
		assertEquals("2451545.00000", DateUtils.convertFromGregorianDateToJD(noon));
		assertEquals("51544.50000", DateUtils.convertFromGregorianDateToMJD(noon));
		assertEquals("2451544.50000", DateUtils.convertFromGregorianDateToJD(date(2000, 1, 1, 0, 0, 0, 0)));
		assertEquals("2459031.75000", DateUtils.convertFromGregorianDateToJD(date(2020, 7, 1, 6, 0, 0, 0)));
		assertEquals(noon, DateUtils.convertFromJDToGregorianDate("2451545.0"));
		assertEquals(noon, DateUtils.convertFromMJDToGregorianDate("51544.5"));
		assertEquals(date(2020, 7, 1, 6, 0, 0, 0), DateUtils.convertFromJDToGregorianDate("2459031.75"));
		// 0.77083 of a day is 66599.7 seconds, 0.3 s short of 18:30, so the conversion has to
		// round to the nearest second to give this date.
		assertEquals(date(1999, 12, 31, 18, 30, 0, 0), DateUtils.convertFromMJDToGregorianDate("51543.77083"));
		assertEquals(date(1000, 1, 1, 0, 0, 0, 0), DateUtils.convertFromJDToGregorianDate("2086307.5"));
		// JD 2299160.0 and 2299160.5 lie on either side of the Julian-to-Gregorian switch, so the
		// date jumps from 4 to 15 October 1582, as GregorianCalendar does.
		assertEquals(date(1582, 10, 4, 12, 0, 0, 0), DateUtils.convertFromJDToGregorianDate("2299160.0"));
		assertEquals(date(1582, 10, 15, 0, 0, 0, 0), DateUtils.convertFromJDToGregorianDate("2299160.5"));
		assertEquals("51544.50000", DateUtils.convertFromJDToMJD("2451545"));
		assertEquals("2451545.00000", DateUtils.convertFromMJDToJD("51544.5"));
	}

	/** Begin and end of a day, and whole days added across a daylight saving change. */
	@Test
	public void movesWithinAndAcrossDays() {
		Date d = date(2020, 3, 28, 10, 20, 30, 400);
		assertEquals(date(2020, 3, 28, 0, 0, 0, 0), DateUtils.setBeginningOfDay(d));
		assertEquals(date(2020, 3, 28, 23, 59, 59, 999), DateUtils.setEndOfDay(d));
		// 29 March 2020 is a daylight saving change in this zone, yet the time of day stays
		// 10:20:30.400, so days are added as calendar days and not as 24-hour spans.
		assertEquals(date(2020, 3, 29, 10, 20, 30, 400), DateUtils.getNDaysLater(d, 1));
		// Going 28 days back from 28 March lands on 29 February of the leap year.
		assertEquals(date(2020, 2, 29, 10, 20, 30, 400), DateUtils.getNDaysLater(d, -28));
	}
}
