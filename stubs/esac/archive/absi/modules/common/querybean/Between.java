/*
 * Stand-in for the archive's common query bean module, which is not available here: an attribute
 * within an inclusive range, rendered like "obs.ra BETWEEN 10.0 AND 20.0".
 */
package esac.archive.absi.modules.common.querybean;

public class Between implements Condition {

	private final AttributeItem item;
	private final LiteralItem lower;
	private final LiteralItem upper;

	/**
	 * @param item the attribute tested
	 * @param lower the lower bound
	 * @param upper the upper bound
	 */
	public Between(AttributeItem item, LiteralItem lower, LiteralItem upper) {
		this.item = item;
		this.lower = lower;
		this.upper = upper;
	}

	@Override public String toString() {
		return item + " BETWEEN " + lower + " AND " + upper;
	}
}
