/*
 * Stand-in for a module of the maker that is not available (its calendar widgets).
 * A text field for a date and time in the pattern yyyy-MM-dd HH:mm:ss. A day typed alone
 * (yyyy-MM-dd) means its start, 00:00:00, or its end, 23:59:59, after setDefaultHourEndOfDay.
 * Empty text means no date; other text that doesn't parse is reverted when the field loses the
 * focus. Change listeners are told, with the field as source, whenever the value changes.
 */
package esac.archive.absi.modules.cl.widgets.calendar.components;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class DateField extends JFormattedTextField {

	private static final long serialVersionUID = 1L;

	private final SimpleDateFormat dateFormat = strict("yyyy-MM-dd HH:mm:ss");
	private final SimpleDateFormat dayFormat = strict("yyyy-MM-dd");
	private boolean endOfDay = false;

	/** Creates an empty date field. */
	public DateField() {
		DefaultFormatter formatter = new DefaultFormatter() {
			private static final long serialVersionUID = 1L;

			public Object stringToValue(String text) throws ParseException {
				return parse(text);
			}

			public String valueToString(Object value) {
				return value == null ? "" : dateFormat.format((Date) value);
			}
		};
		formatter.setOverwriteMode(false);
		setFormatterFactory(new DefaultFormatterFactory(formatter));
		setColumns(dateFormat.toPattern().length());
		addPropertyChangeListener("value", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getOldValue() != null || evt.getNewValue() != null) {
					fireStateChanged();
				}
			}
		});
	}

	private static SimpleDateFormat strict(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		return format;
	}

	/** Parses a date and time, or a day alone, or empty text as null. */
	private Date parse(String text) throws ParseException {
		String s = text == null ? "" : text.trim();
		if (s.length() == 0) {
			return null;
		}
		Date date = parseWhole(dateFormat, s);
		if (date != null) {
			return date;
		}
		date = parseWhole(dayFormat, s);
		if (date == null) {
			throw new ParseException("Not a date in " + dateFormat.toPattern() + ": " + s, 0);
		}
		if (endOfDay) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			date = cal.getTime();
		}
		return date;
	}

	/** @return the date, or null unless the format takes the whole text */
	private static Date parseWhole(SimpleDateFormat format, String text) {
		ParsePosition pos = new ParsePosition(0);
		Date date = format.parse(text, pos);
		return pos.getIndex() == text.length() ? date : null;
	}

	/** @return the format the field shows its date in */
	public SimpleDateFormat getDateFormat() {
		return dateFormat;
	}

	/** A day typed without a time will mean 23:59:59 of that day. */
	public void setDefaultHourEndOfDay() {
		endOfDay = true;
	}

	/** Adds a listener told, with this field as source, whenever the value changes. */
	public void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}

	/** Removes a listener added with addChangeListener. */
	public void removeChangeListener(ChangeListener listener) {
		listenerList.remove(ChangeListener.class, listener);
	}

	private void fireStateChanged() {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
			listener.stateChanged(event);
		}
	}
}
