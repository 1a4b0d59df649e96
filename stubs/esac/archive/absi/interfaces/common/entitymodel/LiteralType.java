/*
 * Stand-in for the archive's common entity model module, which is not available here: the kinds
 * of literal an attribute holds and a LiteralItem converts text into.
 */
package esac.archive.absi.interfaces.common.entitymodel;

public enum LiteralType {
	/** Text, kept as a String. */
	STRING,
	/** Whole numbers, kept as a Long. */
	LONG,
	/** Decimal numbers, kept as a Double. */
	DOUBLE,
	/** Dates and times, kept as a java.util.Date. */
	DATE
}
