/*
 * Stand-in for the archive's common result bean module, which is not available here: the results
 * of a query, kept in the order they were added.
 */
package esac.archive.absi.modules.common.resultbean;

import java.util.ArrayList;
import java.util.List;

public class ResultBean {

	private final List<ResultBeanItem> resultBeanItems = new ArrayList<ResultBeanItem>();

	/** @return the items, a live list */
	public List<ResultBeanItem> getResultBeanItems() {
		return resultBeanItems;
	}

	/** Appends item to the results. */
	public void addResultBeanItem(ResultBeanItem item) {
		resultBeanItems.add(item);
	}

	/** @return the number of items */
	public int size() {
		return resultBeanItems.size();
	}
}
