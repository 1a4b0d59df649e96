/*
 * Tests PaginationItem through its private fields, read by reflection with
 * DateRangeItemTest.field. The observer turns each notification into "pageSize/page/countItems" in
 * got, so the tests compare the requested pages as strings. typePage puts the item in a shown
 * JWindow on its first use and presses Enter in the page field; close disposes that window after
 * each test. Every step runs on the event dispatch thread.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import esac.archive.absi.interfaces.cl.uiskeleton.model.PaginationModel;
import esac.archive.absi.modules.common.resultbean.PaginationRB;

public class PaginationItemTest {

	/**
	 * One "size/page/count" entry per observer notification, in order.
	 */
	private final List<String> got = new ArrayList<>();
	private PaginationItem item;
	private JWindow window;

	<T> T get(String name) {
		return DateRangeItemTest.field(PaginationItem.class, item, name);
	}

	void click(String button) {
		((AbstractButton) get(button)).doClick();
	}

	/** Types the page and Enter through the shown field, as a user does. */
	void typePage(String page) {
		JTextField f = get("pageNumber");
		// The window is created on the first typed page and reused by later calls within the same
		// test.
		if (window == null) {
			window = new JWindow();
			window.add(item);
			window.pack();
			window.setVisible(true);
		}
		f.setText(page);
		// A KEY_PRESSED Enter dispatched to the field submits the typed page.
		f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
	}

	@After
	public void close() throws Exception {
		if (window != null) SwingUtilities.invokeAndWait(window::dispose);
	}

	String last() {
		// Returns "" when nothing has been notified yet.
		return got.isEmpty() ? "" : got.get(got.size() - 1);
	}

	String label(String name) {
		return ((JLabel) get(name)).getText();
	}

	boolean enabled(String name) {
		return ((java.awt.Component) get(name)).isEnabled();
	}

	/** Previous, next, typed page, page size and refresh each send the observer the wanted page. */
	@Test
	public void movesBetweenPages() throws Exception {
		DateRangeItemTest.edt(() -> {
			// 100 items at 25 per page make 4 pages, starting on page 2; building the item
			// notifies nothing.
			item = new PaginationItem(new PaginationRB(25, 2, 100), o -> {
				PaginationRB rb = ((PaginationItem) o).getPagination();
				got.add(rb.getPageSize() + "/" + rb.getPage() + "/" + rb.getCountItems());
			});
			assertEquals("2", ((JTextField) get("pageNumber")).getText());
			assertEquals("[ 100 Results ]", label("labelTotalResults"));
			assertEquals("of 4", label("labelTotalPages"));
			assertTrue(got.isEmpty());
			click("buttonNext");
			assertEquals("25/3/100", last());
			click("buttonPrevious");
			click("buttonPrevious");
			assertEquals("25/1/100", last());
			// On page 1 Previous is disabled, and a freeze followed by unFreeze keeps it disabled.
			assertFalse(enabled("buttonPrevious"));
			item.freeze();
			item.unFreeze();
			assertFalse(enabled("buttonPrevious"));
			typePage("4");
			assertEquals("25/4/100", last());
			// Page 4 is the last, so Next is disabled and Previous enabled.
			assertFalse(enabled("buttonNext"));
			assertTrue(enabled("buttonPrevious"));
			((JComboBox) get("comboPageSize")).setSelectedItem("50");
			// Choosing page size 50 jumps back to page 1 and recomputes 100 / 50 = 2 pages.
			assertEquals("50/1/100", last());
			assertEquals("of 2", label("labelTotalPages"));
			click("refreshButton");
			// Six notifications: next, two previous, typed page 4, page size and refresh.
			assertEquals(6, got.size());
			assertEquals("50/1/100", last());
		});
	}

	/** A page out of [1, pages] or not a number is an error that freezes the buttons and Enter. */
	@Test
	public void rejectsBadPageNumbers() throws Exception {
		DateRangeItemTest.edt(() -> {
			// 35 items at 10 per page round up to 4 pages, so valid pages run from 1 to 4.
			item = new PaginationItem(new PaginationRB(10, 1, 35), o -> got.add("notified"));
			PaginationModel model = (PaginationModel) item.getModel();
			for (String page : new String[] { "5", "0", "x", "" }) {
				typePage(page);
				// Too high, zero, non-numeric and empty input all give the same range message,
				// disable every control and notify nothing.
				assertEquals(page, "Pagination.Page Number range is [1, 4]", model.getErrorMsg());
				for (String c : new String[] { "buttonPrevious", "buttonNext", "refreshButton", "comboPageSize" }) {
					assertFalse(c, enabled(c));
				}
			}
			assertTrue(got.isEmpty());
			// A valid page clears the error, notifies once and re-enables the controls.
			typePage("3");
			assertEquals("", model.getErrorMsg());
			assertEquals("[notified]", got.toString());
			assertTrue(enabled("buttonPrevious") && enabled("buttonNext") && enabled("refreshButton"));
		});
	}
}
