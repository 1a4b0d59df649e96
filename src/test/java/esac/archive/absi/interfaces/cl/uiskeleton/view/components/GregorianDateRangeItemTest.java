/*
 * Tests GregorianDateRangeItem with the default zone forced to UTC and restored afterwards, so day
 * boundaries fall at multiples of DAY since the epoch. Date fields are reached through reflection,
 * and each step runs on the event dispatch thread through the helpers in DateRangeItemTest. The
 * tests cover defaulting the missing end of the range and the range validation messages.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import esac.archive.absi.modules.cl.widgets.calendar.components.DateField;

public class GregorianDateRangeItemTest {

	/**
	 * MARCH_10 - MARCH_10 % DAY is midnight UTC at the start of its day, which the expected
	 * defaults are built from.
	 */
	private static final long DAY = 86400000L, MARCH_10 = 1583834400000L;
	private final TimeZone zone = TimeZone.getDefault();
	private int notices;
	private GregorianDateRangeItem item;

	@Before
	public void setUp() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		DateRangeItemTest.edt(() -> item = new GregorianDateRangeItem(o -> notices++));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	DateField field(String name) {
		return DateRangeItemTest.field(GregorianDateRangeItem.class, item, name);
	}

	/** One end set defaults the other to the end or the start of the neighbouring day. */
	@Test
	public void defaultsTheOtherEnd() throws Exception {
		DateRangeItemTest.edt(() -> {
			field("comboGregorianBeginDate").setValue(new Date(MARCH_10));
			assertEquals(new Date(MARCH_10), item.getBeginDate());
			// The end defaults to that midnight + 2 DAY - 1, the last millisecond of the following
			// day.
			assertEquals(new Date(MARCH_10 - MARCH_10 % DAY + 2 * DAY - 1), item.getEndDate());
			assertEquals(item.getEndDate(), field("comboGregorianEndDate").getValue());
			assertEquals("", item.getErrorMsg());
			assertTrue(notices > 0);
			item.reset();
			field("comboGregorianEndDate").setValue(new Date(MARCH_10));
			// After reset, setting only the end makes the begin default to midnight of the
			// previous day.
			assertEquals(new Date(MARCH_10 - MARCH_10 % DAY - DAY), item.getBeginDate());
			assertEquals(new Date(MARCH_10), item.getEndDate());
		});
	}

	/** Ends in the wrong order, only one end, or an end after today are errors. */
	@Test
	public void validatesRange() throws Exception {
		DateRangeItemTest.edt(() -> {
			// setDates with the end one DAY before the begin is rejected.
			item.setDates(new Date(MARCH_10), new Date(MARCH_10 - DAY));
			assertTrue(item.getErrorMsg(), item.getErrorMsg().endsWith("must be after the begin date"));
			item.setDates(new Date(MARCH_10 - DAY), new Date(MARCH_10));
			assertEquals("", item.getErrorMsg());
			field("comboGregorianEndDate").setValue(null);
			assertTrue(item.getErrorMsg(), item.getErrorMsg().endsWith("must be all filled or none"));
			// Ten days past the current clock, so the result depends on the time the test runs,
			// not on a fixed date.
			long soon = System.currentTimeMillis() + 10 * DAY;
			item.setDates(new Date(MARCH_10), new Date(soon));
			assertTrue(item.getErrorMsg(), item.getErrorMsg().endsWith("End Date must be before today"));
			// With both dates in the future, the message names the Begin Date.
			item.setDates(new Date(soon), new Date(soon + DAY));
			assertTrue(item.getErrorMsg(), item.getErrorMsg().endsWith("Begin Date must be before today"));
		});
	}
}
