/*
 * Stand-in for the archive's common query bean module, which is not available here: the ordering
 * of results by one item, ascending unless told otherwise, rendered like "obs.id ASC".
 */
package esac.archive.absi.modules.common.querybean;

public class OrderBy {

	private final ScalarItem item;
	private final Boolean ascOrder;

	/** Orders by item, ascending. */
	public OrderBy(ScalarItem item) {
		this(item, Boolean.TRUE);
	}

	/**
	 * @param item the item ordered by
	 * @param ascOrder true for ascending, false for descending (null means ascending)
	 */
	public OrderBy(ScalarItem item, Boolean ascOrder) {
		this.item = item;
		this.ascOrder = ascOrder == null ? Boolean.TRUE : ascOrder;
	}

	/** @return the item ordered by */
	public ScalarItem getItem() {
		return item;
	}

	/** @return whether the order is ascending */
	public Boolean getAscOrder() {
		return ascOrder;
	}

	@Override public String toString() {
		return item + (ascOrder.booleanValue() ? " ASC" : " DESC");
	}
}
