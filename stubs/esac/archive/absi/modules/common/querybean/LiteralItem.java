/*
 * Stand-in for the archive's common query bean module, which is not available here: a literal
 * value of a literal type. Text given for a number or date type is converted (dates as
 * "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy HH:mm:ss" or "dd/MM/yyyy"); text that does not
 * convert throws InvalidLiteralItemException. getValueAsString() gives text that converts back to
 * the same value (dates to the second), and the item renders as a query literal: quoted text and dates, bare numbers.
 */
package esac.archive.absi.modules.common.querybean;

import esac.archive.absi.interfaces.common.entitymodel.LiteralType;
import esac.archive.absi.modules.common.querybean.exceptions.InvalidLiteralItemException;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LiteralItem {

	private static final String STRING_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String[] DATE_PATTERNS = {STRING_DATE_PATTERN, "yyyy-MM-dd", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy"};

	private final Object value;
	private final LiteralType type;

	/**
	 * @param value the value, or text to convert to the type's value (null stays null)
	 * @param type the literal type; null keeps the value as given
	 * @throws InvalidLiteralItemException if the value does not convert to the type
	 */
	public LiteralItem(Object value, LiteralType type) throws InvalidLiteralItemException {
		this.type = type;
		this.value = (value == null || type == null) ? value : convert(value, type);
	}

	private static Object convert(Object value, LiteralType type) throws InvalidLiteralItemException {
		String text = value.toString().trim();
		try {
			switch (type) {
			case LONG:
				if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).longValue())
					return Long.valueOf(((Number) value).longValue());
				return Long.valueOf(text);
			case DOUBLE:
				return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : Double.valueOf(text);
			case DATE:
				return value instanceof Date ? value : parseDate(text);
			default:
				return value.toString();
			}
		} catch (NumberFormatException e) {
			throw new InvalidLiteralItemException("'" + value + "' is not a valid " + type + " literal");
		}
	}

	private static Date parseDate(String text) throws InvalidLiteralItemException {
		for (String pattern : DATE_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length())
				return date;
		}
		throw new InvalidLiteralItemException("'" + text + "' is not a valid DATE literal");
	}

	/** @return the value: a String, Long, Double or Date according to the type */
	public Object getValue() {
		return value;
	}

	/** @return the value as text that converts back to it (dates as yyyy-MM-dd HH:mm:ss, to the second), or null */
	public String getValueAsString() {
		if (value instanceof Date)
			return new SimpleDateFormat(STRING_DATE_PATTERN).format((Date) value);
		return value == null ? null : value.toString();
	}

	@Override public String toString() {
		if (value == null)
			return "NULL";
		if (value instanceof Number)
			return value.toString();
		return "'" + getValueAsString().replace("'", "''") + "'";
	}
}
