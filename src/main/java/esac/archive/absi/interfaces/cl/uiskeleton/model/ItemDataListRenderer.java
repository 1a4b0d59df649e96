/*
 * List cell renderer of the combo boxes and lists built by ComponentFactory: each item is shown as
 * its entry in the map of values to show, or as itself when the map has none.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import java.awt.Component;
import java.util.Collections;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders each item as its entry in a map.
 */
public class ItemDataListRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = -3127709484316265310L;

	private final Map valuesToShow;

	/**
	 * @param valuesToShow
	 *            the text (or icon) to show for each item
	 */
	public ItemDataListRenderer(Map valuesToShow) {
		this.valuesToShow = valuesToShow == null ? Collections.EMPTY_MAP : valuesToShow;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Object shown = valuesToShow.containsKey(value) ? valuesToShow.get(value) : value;
		return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
