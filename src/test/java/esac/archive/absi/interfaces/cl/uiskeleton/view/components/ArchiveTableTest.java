/*
 * find and press are helpers shared by other view tests for locating and pressing components. The
 * test builds an ArchiveTable with a sortable Id title, a plain Name title, three data rows,
 * overview panels for rows 0 and 1 and none for row 2, and a final true that adds a check box to
 * every row. It checks sort notifications, opening sub panels per row and all together, and the
 * rows selected through the check boxes.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import static org.junit.Assert.*;

import esac.archive.absi.interfaces.cl.uiskeleton.model.TableHeaderModel;
import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.*;
import java.util.function.Predicate;
import javax.swing.*;
import org.junit.Test;

public class ArchiveTableTest {

	/**
	 * Depth-first, pre-order search of c's descendants, not c itself; returns the first match, or
	 * null when nothing matches.
	 */
	public static Component find(Container c, Predicate<Component> p) {
		for (Component k : c.getComponents()) {
			Component f = p.test(k) ? k : k instanceof Container ? find((Container) k, p) : null;
			if (f != null) return f;
		}
		return null;
	}

	/**
	 * Dispatches a synthetic left-button MOUSE_PRESSED at (1, 1) straight to the component, so no
	 * shown window is needed; it fires mouse listeners only, not action listeners.
	 */
	public static void press(Component c) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * The icon's toString is compared by suffix against an image file name.
	 */
	static String icon(Component b) {
		return ((AbstractButton) b).getIcon().toString();
	}

	/** Sorting buttons, overview panels one by one and all together (a row may have none), check box column and selected rows. */
	@Test
	public void sortsShowsOverviewsAndSelectsRows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AttributeItem id = new AttributeItem(new Attribute("obs", "id", null));
			List titles = new ArrayList(Arrays.asList(new TableHeaderModel("Id", id), new TableHeaderModel("Name")));
			List data = new ArrayList(Arrays.asList(new ArrayList(Arrays.asList("1", "M31")), new ArrayList(Arrays.asList("2", "M33")), new ArrayList(Arrays.asList("3", "M51"))));
			JPanel p0 = new JPanel(), p1 = new JPanel();
			p0.setVisible(false);
			p1.setVisible(false);
			List<OrderBy> seen = new ArrayList<>();
			ArchiveTable t = new ArchiveTable(titles, data, s -> seen.add(((ArchiveTable) s).getOrderby()[0]),
					Arrays.asList(new OrderBy(id, true)), Arrays.asList(p0, p1, null), true);

			// Starting ascending, two Id presses notify descending then ascending, while pressing
			// Name notifies nothing.
			Component idButton = find(t, c -> c instanceof JButton && "Id".equals(((JButton) c).getText()));
			assertTrue(icon(idButton).endsWith("sort_arrow_up.png"));
			press(idButton);
			press(idButton);
			press(find(t, c -> c instanceof JButton && "Name".equals(((JButton) c).getText())));
			assertEquals(2, seen.size());
			assertEquals(id, seen.get(0).getItem());
			assertFalse(seen.get(0).getAscOrder());
			assertTrue(seen.get(1).getAscOrder());

			// The global button shares the row buttons' tool tip and is told apart by not carrying
			// their name.
			JButton all = (JButton) find(t, c -> c instanceof JButton && "See overview details".equals(((JButton) c).getToolTipText())
					&& !"buttonShowSubPanel".equals(c.getName()));
			Component row0Button = find(p0.getParent(), c -> "buttonShowSubPanel".equals(c.getName()));
			press(row0Button);
			assertTrue(p0.isVisible());
			assertTrue(icon(row0Button).endsWith("arrow-up-xs.png"));
			assertTrue(icon(all).endsWith("arrow-up.png"));
			// Pressing a row's label, here M33 in row 1, also opens that row's panel.
			press(find(p1.getParent(), c -> c instanceof JLabel && "M33".equals(((JLabel) c).getText())));
			assertTrue(p1.isVisible());
			press(row0Button);
			assertFalse(p0.isVisible());
			// The global icon stays arrow-up while any panel is open; one click closes all and
			// shows arrow-down, the next opens all.
			assertTrue(icon(all).endsWith("arrow-up.png"));
			all.doClick();
			assertFalse(p0.isVisible() || p1.isVisible());
			assertTrue(icon(all).endsWith("arrow-down.png"));
			all.doClick();
			assertTrue(p0.isVisible() && p1.isVisible());

			// The true flag put a JCheckBox first in every data row list, and the Id title's
			// component is a header check box that selects or clears all rows.
			assertEquals(Collections.emptyList(), t.getSelectedRows());
			((JCheckBox) ((List) data.get(1)).get(0)).setSelected(true);
			assertEquals(Arrays.asList(1), t.getSelectedRows());
			JCheckBox header = (JCheckBox) ((TableHeaderModel) titles.get(0)).getComponent();
			header.setSelected(true);
			assertEquals(Arrays.asList(0, 1, 2), t.getSelectedRows());
			header.setSelected(false);
			assertEquals(Collections.emptyList(), t.getSelectedRows());
		});
	}
}
