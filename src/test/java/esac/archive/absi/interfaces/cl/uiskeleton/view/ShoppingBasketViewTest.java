/*
 * Drives AbstractShoppingBasketView through adds, removals and its Remove All button, using empty
 * stub panels, and reads the tab titles of both the view and its overview dialog. tabs turns each
 * tab into its first label text, prefixed by "*" when it is selected, and overview returns the
 * first showing JDialog. The archive frame is made visible before the basket is built, and every
 * step runs on the event dispatch thread.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static org.junit.Assert.*;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.AbstractUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.ArchiveTableTest;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.modules.common.resultbean.*;
import java.awt.*;
import java.util.*;
import java.util.List;
import javax.swing.*;
import org.junit.Test;

public class ShoppingBasketViewTest {

	static class Basket extends AbstractShoppingBasketView {
		Basket(AbstractUIArchive a) { super(a); }
		public JPanel createItemsPanel(ResultBean rb) { return new JPanel(); }
		public JPanel createItemsOverviewPanel(ResultBean rb) { return new JPanel(); }
		public void doExit() {}
		public void doShoppingCheckOut() {}
	}

	/**
	 * Renders the tabs as one string, for example "[1 images]*[1 spectra]" for two tabs with the
	 * second one selected; with no tabs it returns "".
	 */
	static String tabs(Component c) {
		JTabbedPane p = (JTabbedPane) ArchiveTableTest.find((Container) c, k -> k instanceof JTabbedPane);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < p.getTabCount(); i++) {
			JLabel l = (JLabel) ArchiveTableTest.find((Container) p.getComponentAt(i), k -> k instanceof JLabel);
			s.append(i == p.getSelectedIndex() ? "*" : "").append(l.getText());
		}
		return s.toString();
	}

	/**
	 * Returns the first JDialog currently showing, or null when none is.
	 */
	static Window overview() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing()) return w;
		return null;
	}

	/** Items added and removed by type, tabs in the view and in the overview window, remove all. */
	@Test
	public void addsRemovesAndClearsItems() throws Exception {
		List<Object> seen = new ArrayList<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				AbstractUIArchive a;
				try {
					a = new AbstractUIArchive() { public void update(Observable s) { seen.add(s); } };
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				a.getAssociatedFrame().setVisible(true);
				Basket b = new Basket(a);
				ResultBeanItem i1 = new ResultBeanItem(), i2 = new ResultBeanItem(), i3 = new ResultBeanItem();
				// Passing true refreshes the panels at once, so the last refreshed type becomes
				// the selected tab; the third item, added with false, is not counted until
				// updateShoppingPanels("images").
				b.addShoppingItem(i1, "images", true);
				b.addShoppingItem(i2, "spectra", true);
				b.addShoppingItem(i3, "images", false);
				assertEquals("[1 images]*[1 spectra]", tabs(b.getMainPanel()));
				b.updateShoppingPanels("images");
				assertEquals("*[2 images][1 spectra]", tabs(b.getMainPanel()));
				assertEquals("*[2 images][1 spectra]", tabs(overview()));
				// Removing the only spectra item drops its tab entirely, leaving one images tab in
				// both the view and the overview.
				b.removeShoppingItem(i1, "images", true);
				b.removeShoppingItem(i2, "spectra", true);
				assertEquals("*[1 images]", tabs(b.getMainPanel()));
				assertEquals("*[1 images]", tabs(overview()));
				assertEquals(Arrays.asList(i3), b.getAllItems());
				// Adding and removing items notify nothing; only Remove All notifies the archive,
				// once, with the basket itself.
				assertTrue(seen.isEmpty());
				((JButton) ArchiveTableTest.find(b.getMainPanel(), c -> c instanceof JButton && "Remove All".equals(((JButton) c).getText()))).doClick();
				assertTrue(b.isShoppingBasketEmpty());
				assertEquals("", tabs(b.getMainPanel()) + tabs(overview()));
				assertEquals(Arrays.asList(b), seen);
			});
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) w.dispose();
			});
		}
	}
}
