/*
 * Tests DateRangeItem through its private fields, read by reflection with field, which other tests
 * reuse. Before each test the default zone becomes UTC and afterwards it is restored, so epoch
 * millisecond constants give the same dates on any machine. edt runs code on the event dispatch
 * thread and rethrows the real failure; click picks a calendar type in panelDateType, and type
 * sets a text field and fires focusLost as the commit.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import esac.archive.absi.modules.cl.widgets.date.DateField;

public class DateRangeItemTest {

	/**
	 * DAY is one day in milliseconds; J2000 is the instant the JD view shows as 2451545.00000.
	 */
	private static final long DAY = 86400000L, J2000 = 946728000000L;
	private final TimeZone zone = TimeZone.getDefault();
	private int notices;
	private DateRangeItem item;

	@Before
	public void setUp() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		edt(() -> item = new DateRangeItem(o -> notices++, true, true, "Dates"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Unwraps InvocationTargetException so assertion errors and exceptions thrown on the dispatch
	 * thread reach JUnit unchanged.
	 */
	static void edt(Runnable r) throws Exception {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	/** Reads the private field of that name that type declares in owner. */
	static <T> T field(Class type, Object owner, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	<T> T get(String name) {
		return field(DateRangeItem.class, item, name);
	}

	void click(String text) {
		// Every child of panelDateType is cast to AbstractButton, so a child of another kind would
		// throw ClassCastException.
		for (java.awt.Component c : ((java.awt.Container) get("panelDateType")).getComponents()) {
			if (text.equals(((AbstractButton) c).getText())) {
				((AbstractButton) c).doClick();
			}
		}
	}

	void type(String field, String text) {
		JTextField f = get(field);
		f.setText(text);
		// No window has focus in this test, so focusLost is sent to each listener directly to
		// trigger the field's commit.
		for (FocusListener l : f.getFocusListeners()) {
			l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
		}
	}

	String text(String field) {
		return ((JTextField) get(field)).getText();
	}

	/** A begin date defaults the end a day later; JD and MJD show the range and convert typed values back. */
	@Test
	public void convertsRangeBetweenCalendars() throws Exception {
		edt(() -> {
			((DateField) get("comboGregorianBeginDate")).setDate(new Date(J2000));
			assertEquals(new Date(J2000), item.getBeginDate());
			assertEquals(new Date(J2000 + DAY), item.getEndDate());
			assertEquals(new Date(J2000 + DAY), ((DateField) get("comboGregorianEndDate")).getDate());
			assertEquals("", item.getErrorMsg());
			assertTrue(notices > 0);
			click("JD");
			assertEquals("2451545.00000", text("noGregorianBeginDate"));
			assertEquals("2451546.00000", text("noGregorianEndDate"));
			click("MJD");
			// MJD is JD minus 2400000.5: 2451545 becomes 51544.5 and 2451546 becomes 51545.5.
			assertEquals("51544.50000", text("noGregorianBeginDate"));
			assertEquals("51545.50000", text("noGregorianEndDate"));
			int before = notices;
			// 51540.25 is 4.25 days before 51544.5, giving J2000 - 17 DAY / 4; 51541 is 3.5 days
			// before, giving J2000 - 7 DAY / 2.
			type("noGregorianBeginDate", "51540.25");
			type("noGregorianEndDate", "51541");
			assertEquals(new Date(J2000 - 17 * DAY / 4), item.getBeginDate());
			assertEquals(new Date(J2000 - 7 * DAY / 2), item.getEndDate());
			assertTrue(notices > before);
			// Switching back to ISO 8601 copies the converted dates into the Gregorian date
			// fields.
			click("ISO 8601");
			assertEquals(item.getBeginDate(), ((DateField) get("comboGregorianBeginDate")).getDate());
			assertEquals(item.getEndDate(), ((DateField) get("comboGregorianEndDate")).getDate());
		});
	}

	/** Outside ISO a lone begin gets an end a day later; bad numbers, reversed or half ranges are errors. */
	@Test
	public void defaultsAndValidatesTypedDates() throws Exception {
		edt(() -> {
			click("JD");
			// JD 2451545.5 is half a day after J2000; the lone begin gets an end one day later,
			// shown as 2451546.50000.
			type("noGregorianBeginDate", "2451545.5");
			assertEquals(new Date(J2000 + DAY / 2), item.getBeginDate());
			assertEquals(new Date(J2000 + 3 * DAY / 2), item.getEndDate());
			assertEquals("2451546.50000", text("noGregorianEndDate"));
			assertEquals("", item.getErrorMsg());
			// A negative number, an end before the begin and a blank end with a begin set each
			// give a different error message.
			type("noGregorianEndDate", "-3");
			assertTrue(item.getErrorMsg(), item.getErrorMsg().endsWith("must be a positive number"));
			type("noGregorianEndDate", "2451540");
			assertTrue(item.getErrorMsg(), item.getErrorMsg().endsWith("must be after the begin date"));
			type("noGregorianEndDate", "");
			assertNull(item.getEndDate());
			assertTrue(item.getErrorMsg(), item.getErrorMsg().endsWith("must be all filled or none"));
			// reset clears both dates and the error message.
			item.reset();
			assertNull(item.getBeginDate());
			assertEquals("", item.getErrorMsg());
		});
	}
}
