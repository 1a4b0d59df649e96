/*
 * Exercises AbstractToolBar through an inner subclass that reads its layout from the XML resource
 * named by descriptor, supplies a "?" help button and an images path, and records each action
 * command in calls. The tests cover the components built from /toolbar.xml, background painting,
 * click dispatch, enabling by name and the failure path for a missing resource. Because ToolBar is
 * an inner class it reads its test instance's descriptor field, so setting descriptor before
 * construction chooses the file.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import static org.junit.Assert.*;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.model.ButtonTreeNode;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.xml.parsers.DocumentBuilderFactory;

import net.infonode.docking.FloatingWindow;
import net.infonode.docking.View;

import org.junit.Test;
import org.w3c.dom.Document;

public class ToolBarTest {

	private final List<String> calls = new ArrayList<String>();
	/**
	 * Read when loadToolBarDescriptor runs; unreadableDescriptor points it at a resource that does
	 * not exist.
	 */
	private String descriptor = "/toolbar.xml";

	public class ToolBar extends AbstractToolBar {
		public ToolBar(IUIArchive main) throws Exception {
			super(main);
		}

		public Document loadToolBarDescriptor() throws Exception {
			// For a missing resource getResourceAsStream returns null, and DocumentBuilder.parse
			// rejects a null stream with IllegalArgumentException, which unreadableDescriptor
			// expects.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getClass().getResourceAsStream(descriptor));
		}

		public JButton createToolbarHelpButton() {
			return new JButton("?");
		}

		public String getPathImages() {
			return "/images/";
		}

		/**
		 * For descriptor buttons the command equals the button's name, such as "open" or "recent".
		 */
		public void onAction(ActionEvent e) {
			calls.add(e.getActionCommand());
		}
	}

	/** Buttons, separators and sub-buttons come from the descriptor over the background image; clicks call the action method. */
	@Test
	public void buttonsFromDescriptor() throws Exception {
		ToolBar bar = new ToolBar(null);
		// Seven components in order: two separators, open, save, the help button, a sized
		// separator and recent.
		assertEquals(7, bar.getComponentCount());
		assertTrue(bar.getComponent(0) instanceof JToolBar.Separator);
		assertTrue(bar.getComponent(1) instanceof JToolBar.Separator);
		JButton open = (JButton) bar.getComponent(2), save = (JButton) bar.getComponent(3);
		JButton recent = (JButton) bar.getComponent(6);
		assertEquals("open", open.getName());
		assertEquals("Open", open.getToolTipText());
		assertEquals("save", save.getName());
		assertFalse(save.isEnabled());
		// save starts disabled but selected, with an icon.
		assertTrue(save.isSelected());
		assertNotNull(save.getIcon());
		assertEquals("?", ((JButton) bar.getComponent(4)).getText());
		assertEquals(new Dimension(30, 20), ((JToolBar.Separator) bar.getComponent(5)).getSeparatorSize());
		assertEquals("recent", recent.getName());
		// The button tree has three top-level nodes, and recent sits under the first one as a
		// sub-button.
		assertEquals(3, bar.getButtons().getChildren().size());
		ButtonTreeNode first = (ButtonTreeNode) bar.getButtons().getChildren().get(0);
		assertSame(recent, ((ButtonTreeNode) first.getChildren().get(0)).getValue());

		bar.setSize(200, 30);
		BufferedImage drawn = new BufferedImage(200, 30, BufferedImage.TYPE_INT_RGB);
		bar.paint(drawn.getGraphics());
		// Samples the middle of the right edge; masking off alpha with 0xFFFFFF, a non-zero value
		// means a non-black pixel was drawn there.
		assertNotEquals("the background image is drawn, not black", 0, drawn.getRGB(199, 15) & 0xFFFFFF);

		open.doClick();
		recent.doClick();
		// save is disabled, so its click fires nothing and calls holds only open and recent.
		save.doClick();
		assertEquals(Arrays.asList("open", "recent"), calls);
	}

	/** Buttons are enabled and disabled by name. */
	@Test
	public void enableAndDisableByName() throws Exception {
		ToolBar bar = new ToolBar(null);
		// Once enabled, save's click records "save".
		bar.setEnableButton(true, "save");
		bar.getButton("save").doClick();
		assertEquals("[save]", calls.toString());
		bar.setEnableButton(false, "open");
		assertFalse(bar.getButton("open").isEnabled());
		// As the asserts show, setVisibilityButton(false) leaves recent, component 6, disabled.
		bar.setVisibilityButton("recent", false);
		assertFalse(((JButton) bar.getComponent(6)).isEnabled());
		bar.setVisibilityButton("open", true);
		assertTrue(bar.getButton("open").isEnabled());
		assertNull(bar.getButton("none"));
	}

	/** A descriptor that cannot be read is reported and the exception rethrown. */
	@Test
	public void unreadableDescriptor() throws Exception {
		descriptor = "/toolbar-missing.xml";
		boolean[] shown = { false };
		// A Swing Timer runs on the EDT every 200 ms, disposing any showing JDialog so a modal
		// error dialog can't block construction, and notes that one appeared.
		Timer closer = new Timer(200, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					shown[0] = true;
					w.dispose();
				}
		});
		closer.start();
		try {
			// A non-null IUIArchive with no-op members is passed as the main object.
			new ToolBar(new IUIArchive() {
				public void update(Observable o) {
				}

				public JFrame getAssociatedFrame() {
					return null;
				}

				public FloatingWindow createArchiveFloatingWindow(FloatingWindow w, View v, Point l, Dimension s) {
					return null;
				}
			});
			fail();
		} catch (IllegalArgumentException e) {
			// An error dialog must have been shown before the IllegalArgumentException reached the
			// test.
			assertTrue(shown[0]);
		} finally {
			closer.stop();
		}
	}
}
