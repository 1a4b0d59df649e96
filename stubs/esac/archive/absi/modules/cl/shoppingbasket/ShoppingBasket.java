/*
 * Stand-in for a module of the maker that is not available (its shopping basket).
 * Keeps the result items chosen by the user, grouped by type: one ResultBean per type, in the
 * order the types were first used. An item is kept once per type; a type whose last item is
 * removed is dropped.
 */
package esac.archive.absi.modules.cl.shoppingbasket;

import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShoppingBasket {

	private final Map<String, ResultBean> beans = new LinkedHashMap<String, ResultBean>();

	/** Adds an item under a type, unless that type already holds it. */
	public void addItem(String type, ResultBeanItem item) {
		ResultBean bean = beans.get(type);
		if (bean == null) {
			bean = new ResultBean();
			beans.put(type, bean);
		}
		if (!bean.getResultBeanItems().contains(item)) {
			bean.addResultBeanItem(item);
		}
	}

	/** Removes an item from a type; nothing happens if the type doesn't hold it. */
	public void removeItem(String type, ResultBeanItem item) {
		ResultBean bean = beans.get(type);
		if (bean != null && bean.getResultBeanItems().remove(item) && bean.size() == 0) {
			beans.remove(type);
		}
	}

	/** @return the number of items of all types */
	public int getNumberItems() {
		int count = 0;
		for (ResultBean bean : beans.values()) {
			count += bean.size();
		}
		return count;
	}

	/** @return the items of a type, or an empty ResultBean when it has none */
	public ResultBean getResultBeanAssociated(String type) {
		ResultBean bean = beans.get(type);
		return bean != null ? bean : new ResultBean();
	}

	/** @return a new list of the items of all types, type by type */
	public List<ResultBeanItem> getAllItems() {
		List<ResultBeanItem> all = new ArrayList<ResultBeanItem>();
		for (ResultBean bean : beans.values()) {
			all.addAll(bean.getResultBeanItems());
		}
		return all;
	}

	/** Empties the basket. */
	public void clearAllShoppingBasket() {
		beans.clear();
	}
}
