/*
 * Stand-in for a module of the maker that is not available (its date widgets).
 * An Observable around a formatted text field holding a date in a given pattern. The whole text
 * must match the pattern; empty text means no date, and other text that doesn't parse is
 * reverted when the field loses the focus. Observers are told (with the new date) whenever the
 * date changes, whether typed and committed or set through setDate.
 */
package esac.archive.absi.modules.cl.widgets.date;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;

public class DateField extends Observable {

	private final JFormattedTextField textField;

	/**
	 * Creates an empty field.
	 * @param pattern the SimpleDateFormat pattern of the dates
	 */
	public DateField(String pattern) {
		final SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		DefaultFormatter formatter = new DefaultFormatter() {
			private static final long serialVersionUID = 1L;

			public Object stringToValue(String text) throws ParseException {
				if (text == null || text.trim().length() == 0) {
					return null;
				}
				ParsePosition pos = new ParsePosition(0);
				Date date = format.parse(text.trim(), pos);
				if (date == null || pos.getIndex() != text.trim().length()) {
					throw new ParseException("Not a date in " + format.toPattern() + ": " + text,
							pos.getErrorIndex());
				}
				return date;
			}

			public String valueToString(Object value) {
				return value == null ? "" : format.format((Date) value);
			}
		};
		formatter.setOverwriteMode(false);
		textField = new JFormattedTextField(formatter);
		textField.setColumns(pattern.length());
		textField.setToolTipText(pattern);
		textField.addPropertyChangeListener("value", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getOldValue() == null && evt.getNewValue() == null) {
					return;
				}
				setChanged();
				notifyObservers(evt.getNewValue());
			}
		});
	}

	/** @return the date of the field, or null when it has none */
	public Date getDate() {
		return (Date) textField.getValue();
	}

	/** Sets the date of the field (null clears it); observers are told if it changes. */
	public void setDate(Date date) {
		textField.setValue(date);
	}

	/** @return the Swing component to lay out */
	public JComponent getComponent() {
		return textField;
	}
}
