/*
 * Tests AbstractTabularResultsView through a subclass with two columns: Id maps to an Attribute
 * and can be sorted, while Name maps to a plain string. Each row's overview panel gets a
 * show-subpanel button and, except for row index 2, a hidden sub panel named SUB_PANEL. The
 * observer records the first OrderBy each time it is notified. The test checks the sort
 * notifications and arrow icons, then opening and closing sub panels row by row and through the
 * global button.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static org.junit.Assert.*;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.ArchiveTableTest;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.resultbean.*;
import java.awt.Component;
import java.util.*;
import javax.swing.*;
import org.junit.Test;

public class TabularResultsViewTest {

	/**
	 * Attribute shared by the title map and the initial OrderBy, so the Id column starts sorted
	 * ascending.
	 */
	static final Attribute ID = new Attribute("obs", "id", null);

	static class Results extends AbstractTabularResultsView {
		Results(ResultBean r, Observer o, List orderBy) {
			super(null, r, o, orderBy);
		}
		public void postAuthentication() {}
		public String getColumnsLayout() { return DEF_COLUMNS_LAYOUT; }
		public String getDataColumnsLayout() { return "40dlu, 4dlu, 40dlu"; }
		public List getSchematicData(ResultBeanItem item) { return Arrays.asList(item.toString(), "x"); }
		public void createTitleMap() {
			Map m = new LinkedHashMap();
			m.put("Id", ID);
			m.put("Name", "name");
			setTitleMap(m);
		}
		/**
		 * Creates the global show and hide button and places it in column 4 of the title row.
		 */
		protected JPanel createTitleTable() {
			JPanel p = super.createTitleTable();
			setGlobalShowHideButton();
			p.add(getGlobalShowHideButton(), cc.xy(4, 1));
			return p;
		}
		public void createOverviewDataPanel(JPanel itemPanel, ResultBeanItem item, int index) {
			itemPanel.add(createShowSubPanelButton(createShowHideListener(index)), cc.xy(2, 2));
			// Row index 2 gets a button but no sub panel, so the global toggle must cope with a
			// row that has nothing to show.
			if (index == 2) return;
			JPanel p = new JPanel();
			p.setName(SUB_PANEL);
			p.setVisible(false);
			itemPanel.add(p, cc.xyw(6, 3, 3));
		}
	}

	static ResultBeanItem item(String s) {
		return new ResultBeanItem() { public String toString() { return s; } };
	}

	static JButton button(Component c, String text) {
		return (JButton) ArchiveTableTest.find((JComponent) c, k -> k instanceof JButton && text.equals(((JButton) k).getText()));
	}

	/**
	 * Relies on the item panel's component order putting the sub panel at index 3; only valid for
	 * rows 0 and 1, which have one.
	 */
	static Component sub(Results v, int i) {
		return ((JComponent) v.getItemPanels().get(i)).getComponent(3);
	}

	/** A caller's subclass: sorting buttons to the observer, overview panels (a row may have none) one by one and all together. */
	@Test
	public void sortsAndShowsOverviews() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ResultBean rb = new ResultBean();
			rb.addResultBeanItem(item("1"));
			rb.addResultBeanItem(item("2"));
			rb.addResultBeanItem(item("3"));
			List<OrderBy> seen = new ArrayList<>();
			// The notifying source is cast to Results, so the observer only works with this
			// subclass.
			Observer o = s -> seen.add(((Results) s).getOrderby()[0]);
			Results v = new Results(rb, o, Arrays.asList(new OrderBy(new AttributeItem(ID), true)));

			// Pressing Name does not notify because it maps to a string; pressing Id flips the
			// ascending order to descending and notifies once.
			ArchiveTableTest.press(button(v, "Name"));
			ArchiveTableTest.press(button(v, "Id"));
			assertEquals(1, seen.size());
			assertEquals(new AttributeItem(ID), seen.get(0).getItem());
			assertFalse(seen.get(0).getAscOrder());
			// A view built with the descending OrderBy shows the down arrow, and pressing Id flips
			// it back to ascending.
			Results sorted = new Results(rb, o, Arrays.asList(seen.get(0)));
			assertTrue(button(sorted, "Id").getIcon().toString().endsWith("sort_arrow_down.png"));
			ArchiveTableTest.press(button(sorted, "Id"));
			assertTrue(seen.get(1).getAscOrder());
			seen.clear();
			// With a null orderBy list, pressing Id notifies nothing.
			ArchiveTableTest.press(button(new Results(rb, o, null), "Id"));
			assertTrue(seen.isEmpty());

			// Pressing the row's "2" label opens row 1's sub panel and switches the global icon to
			// arrow-up.
			ArchiveTableTest.press(ArchiveTableTest.find((JComponent) v.getItemPanels().get(1),
					k -> k instanceof JLabel && "2".equals(((JLabel) k).getText())));
			assertTrue(sub(v, 1).isVisible());
			assertTrue(v.getGlobalShowHideButton().getIcon().toString().endsWith("arrow-up.png"));
			ArchiveTableTest.press(ArchiveTableTest.find((JComponent) v.getItemPanels().get(1),
					k -> "buttonShowSubPanel".equals(k.getName())));
			assertFalse(sub(v, 1).isVisible());
			assertTrue(v.getGlobalShowHideButton().getIcon().toString().endsWith("arrow-down.png"));
			// From the arrow-down state, the first global click opens every sub panel and the
			// second closes them all.
			v.getGlobalShowHideButton().doClick();
			assertTrue(sub(v, 0).isVisible() && sub(v, 1).isVisible());
			v.getGlobalShowHideButton().doClick();
			assertFalse(sub(v, 0).isVisible() || sub(v, 1).isVisible());
		});
	}
}
