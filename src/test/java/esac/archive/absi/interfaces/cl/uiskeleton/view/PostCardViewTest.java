/*
 * Checks the postcard viewer. Previous and next buttons step through a list of image URLs and are
 * disabled at the ends. The shown image is saved through a file chooser and an overwrite
 * confirmation. Images come from a local HTTP server started by another test's helper. The dialogs
 * are found by polling the open windows and are driven from the event dispatch thread.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import esac.archive.absi.interfaces.cl.uiskeleton.controller.AbstractUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.ArchiveTableTest;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import java.awt.*;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import javax.swing.*;
import org.junit.Test;

public class PostCardViewTest {

	/**
	 * The buttons are told apart only by their tooltip text.
	 */
	static void click(PostCardView v, String tip) {
		((JButton) ArchiveTableTest.find(v, c -> c instanceof JButton && tip.equals(((JButton) c).getToolTipText()))).doClick();
	}

	/**
	 * Checks that the current URL ends with the card name, that a label shows that name, and the
	 * enabled state of each arrow button.
	 */
	static void check(PostCardView v, String card, boolean prev, boolean next) {
		assertTrue(v.getCurrentPostcard().endsWith(card));
		assertNotNull(ArchiveTableTest.find(v, c -> c instanceof JLabel && card.equals(((JLabel) c).getText())));
		assertEquals(prev, ArchiveTableTest.find(v, c -> "See previous postcard".equals(((JComponent) c).getToolTipText())).isEnabled());
		assertEquals(next, ArchiveTableTest.find(v, c -> "See next postcard".equals(((JComponent) c).getToolTipText())).isEnabled());
	}

	/**
	 * Polls every 100 ms, for at most about 20 seconds, the showing windows for a component of the
	 * given type. The search runs on the event dispatch thread, and a one-element array carries
	 * the result out of the lambda.
	 */
	static <T> T await(Class<T> type) throws Exception {
		Object[] found = new Object[1];
		for (int i = 0; i < 200 && found[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w.isShowing() && found[0] == null) found[0] = ArchiveTableTest.find(w, type::isInstance);
			});
		}
		assertNotNull(type.getName(), found[0]);
		return type.cast(found[0]);
	}

	/** Previous and next postcards, then saving one through the file chooser over an existing file. */
	@Test
	public void browsesAndSavesPostcards() throws Exception {
		HttpServer server = ResultDetailsViewTest.serve();
		// One-element arrays let the lambdas set values that are used after them.
		AbstractUIArchive[] a = new AbstractUIArchive[1];
		PostCardView[] v = new PostCardView[1];
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			SwingUtilities.invokeAndWait(() -> {
				try {
					// The Runnable cannot throw checked exceptions, so any failure in construction
					// is rethrown as AssertionError.
					a[0] = new AbstractUIArchive() { public void update(Observable s) {} };
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				v[0] = new PostCardView(a[0], new Dimension(40, 40));
				// Starting at the first of three postcards, previous is disabled and next enabled.
				v[0].updatePanel(url + "p0.png", Arrays.asList(url + "p0.png", url + "p1.png", url + "p2.png"), "7");
				check(v[0], "p0.png", false, true);
				click(v[0], "See next postcard");
				click(v[0], "See next postcard");
				check(v[0], "p2.png", true, false);
				click(v[0], "See previous postcard");
				check(v[0], "p1.png", true, true);
			});
			File target = new File(Files.createTempDirectory("card").toFile(), "saved.png");
			// A one-byte file already at the target makes the save ask before overwriting.
			Files.write(target.toPath(), new byte[1]);
			// savePostcard returns while its chooser is still open, and await then finds that
			// chooser.
			v[0].savePostcard(url + "p1.png");
			JFileChooser chooser = await(JFileChooser.class);
			SwingUtilities.invokeAndWait(() -> {
				// The chooser proposes the file name taken from the end of the URL.
				assertEquals("p1.png", chooser.getSelectedFile().getName());
				chooser.setSelectedFile(target);
				chooser.approveSelection();
			});
			JOptionPane confirm = await(JOptionPane.class);
			// Setting YES_OPTION on the pane answers the overwrite question.
			SwingUtilities.invokeAndWait(() -> confirm.setValue(JOptionPane.YES_OPTION));
			// The file is written after the test thread goes on, so the test waits until it
			// reaches the served image's size.
			for (int i = 0; i < 200 && target.length() < ResultDetailsViewTest.png.size(); i++)
				Thread.sleep(100);
			assertArrayEquals(ResultDetailsViewTest.png.toByteArray(), Files.readAllBytes(target.toPath()));
		} finally {
			server.stop(0);
			SwingUtilities.invokeAndWait(() -> {
				// Every window is disposed so dialogs left open do not reach later tests.
				for (Window w : Window.getWindows()) w.dispose();
			});
		}
	}
}
