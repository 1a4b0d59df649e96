/*
 * Stand-in for the archive's common query bean module, which is not available here: a query made
 * of the items selected, a search filter, and the items to group and order by. It renders as
 * "SELECT ... WHERE ... GROUP BY ... ORDER BY ...", leaving out the empty clauses ("SELECT *" when
 * nothing is selected).
 */
package esac.archive.absi.modules.common.querybean;

import java.util.ArrayList;
import java.util.List;

public class QueryBean {

	private List<SelectionItem> selectionItems = new ArrayList<SelectionItem>();
	private List<ScalarItem> groupByList = new ArrayList<ScalarItem>();
	private List<OrderBy> orderByList = new ArrayList<OrderBy>();
	private Condition searchFilter;

	/** Sets the items selected, in order. */
	public void setSelectionItems(List<? extends SelectionItem> selectionItems) {
		this.selectionItems = copy(selectionItems);
	}

	/** Sets the items grouped by, in order. */
	public void setGroupByList(List<? extends ScalarItem> groupByList) {
		this.groupByList = copy(groupByList);
	}

	/** Sets the orderings, the first one ruling. */
	public void setOrderByList(List<? extends OrderBy> orderByList) {
		this.orderByList = copy(orderByList);
	}

	/** Sets the condition results must meet, or null for none. */
	public void setSearchFilter(Condition searchFilter) {
		this.searchFilter = searchFilter;
	}

	private static <T> List<T> copy(List<? extends T> list) {
		return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
	}

	private static String join(List<?> list) {
		StringBuilder text = new StringBuilder();
		for (Object item : list)
			text.append(text.length() == 0 ? "" : ", ").append(item);
		return text.toString();
	}

	@Override public String toString() {
		StringBuilder text = new StringBuilder("SELECT ").append(selectionItems.isEmpty() ? "*" : join(selectionItems));
		if (searchFilter != null)
			text.append(" WHERE ").append(searchFilter);
		if (!groupByList.isEmpty())
			text.append(" GROUP BY ").append(join(groupByList));
		if (!orderByList.isEmpty())
			text.append(" ORDER BY ").append(join(orderByList));
		return text.toString();
	}
}
