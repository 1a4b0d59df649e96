/*
 * Stand-in for the archive's common result bean module, which is not available here: which page
 * of a paged result is wanted or shown, its size, and the total count of items (null when not
 * known).
 */
package esac.archive.absi.modules.common.resultbean;

public class PaginationRB {

	private final Integer pageSize;
	private final Integer page;
	private final Integer countItems;

	/**
	 * @param pageSize the number of items a page holds
	 * @param page the page number
	 * @param countItems the total number of items, or null
	 */
	public PaginationRB(Integer pageSize, Integer page, Integer countItems) {
		this.pageSize = pageSize;
		this.page = page;
		this.countItems = countItems;
	}

	/** @return the number of items a page holds */
	public Integer getPageSize() {
		return pageSize;
	}

	/** @return the page number */
	public Integer getPage() {
		return page;
	}

	/** @return the total number of items, or null */
	public Integer getCountItems() {
		return countItems;
	}
}
