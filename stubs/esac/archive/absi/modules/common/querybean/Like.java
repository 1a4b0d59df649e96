/*
 * Stand-in for the archive's common query bean module, which is not available here: an attribute
 * matching a pattern ('%' for any text), rendered like "target.name LIKE '%M31%'".
 */
package esac.archive.absi.modules.common.querybean;

public class Like implements Condition {

	private final AttributeItem item;
	private final LiteralItem pattern;

	/**
	 * @param item the attribute tested
	 * @param pattern the pattern it must match
	 */
	public Like(AttributeItem item, LiteralItem pattern) {
		this.item = item;
		this.pattern = pattern;
	}

	@Override public String toString() {
		return item + " LIKE " + pattern;
	}
}
