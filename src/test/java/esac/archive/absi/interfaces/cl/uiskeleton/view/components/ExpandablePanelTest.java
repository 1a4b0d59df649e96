/*
 * Tests ExpandablePanel both through its collapse and expand methods and through clicks, then
 * after the expandable feature is removed, and finally inside a packed window. Only enabled
 * children are hidden when it collapses.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.border.TitledBorder;

import org.junit.Test;

public class ExpandablePanelTest {

	private static void clickIcon(ExpandablePanel panel) {
		// Paints the panel once into an off-screen 200x100 image, then dispatches a click at (12,
		// 2) near its top-left corner.
		panel.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 12, 2, 1, false));
	}

	/** Collapse and expand show and hide the enabled contents; then the feature is removed. */
	@Test
	public void collapseExpandAndNoLongerExpandable() {
		ExpandablePanel panel = new ExpandablePanel("Filters");
		JLabel label = new JLabel("x");
		JButton disabled = new JButton("y");
		disabled.setEnabled(false);
		panel.add(label);
		panel.add(disabled);
		panel.setSize(200, 100);
		panel.collapse();
		assertFalse(label.isVisible());
		// A disabled child stays visible when the panel collapses.
		assertTrue(disabled.isVisible());
		panel.expand();
		assertTrue(label.isVisible());
		clickIcon(panel);
		assertFalse(label.isVisible());
		clickIcon(panel);
		assertTrue(label.isVisible());
		// While expandable, the border title is padded with leading spaces; removing the feature
		// restores the plain text.
		assertEquals("       Filters", ((TitledBorder) panel.getBorder()).getTitle());

		panel.collapse();
		// Removal shows the collapsed content again, and clicks no longer toggle it.
		panel.removeExpandableFeature();
		assertTrue(label.isVisible());
		assertEquals("Filters", ((TitledBorder) panel.getBorder()).getTitle());
		clickIcon(panel);
		assertTrue(label.isVisible());

		ExpandablePanel shown = new ExpandablePanel("Dates");
		JLabel content = new JLabel("z");
		shown.add(content);
		JWindow window = new JWindow();
		window.add(shown);
		window.pack();
		// Packed into a window, the content starts hidden; one click shows it.
		assertFalse(content.isVisible());
		shown.setSize(200, 100);
		clickIcon(shown);
		assertTrue(content.isVisible());
		window.dispose();
	}
}
