/*
 * Tests a minimal AbstractResultDetailsView subclass against a local HTTP server that serves one
 * generated PNG. serve starts the server, archive records every observable passed to update, and
 * Details fills in the abstract hooks so the test can read the metadata label and the postcard
 * URLs it is asked to open. The test first checks the metadata panel, the thumbnails and the click
 * handling on the event dispatch thread. It then runs an update whose only postcard fails, which
 * raises an error dialog that the test waits for and dismisses. The finally block stops the server
 * and disposes every window so no dialog outlives the test.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.ArchiveTableTest;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.PostCardItem;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.*;
import net.infonode.docking.*;
import org.junit.Test;

public class ResultDetailsViewTest {

	/**
	 * Shared buffer holding the encoded image; serve resets it so that repeated calls do not
	 * append a second image.
	 */
	static final ByteArrayOutputStream png = new ByteArrayOutputStream();

	static HttpServer serve() throws IOException {
		// Port 0 lets the system pick a free port, which callers read back through getAddress.
		png.reset();
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			// Any path starting with "/p" gets 200 and the PNG bytes, and every other path gets
			// 404 with length -1, meaning no body: "/p1.png" and "/p2.png" succeed, "/missing.png"
			// fails.
			boolean ok = x.getRequestURI().getPath().startsWith("/p");
			x.sendResponseHeaders(ok ? 200 : 404, ok ? png.size() : -1);
			if (ok) x.getResponseBody().write(png.toByteArray());
			x.close();
		});
		s.start();
		return s;
	}

	/**
	 * Stub archive whose update appends the notifying observable to seen, so the test can count
	 * notifications; the floating window call returns its argument unchanged.
	 */
	static IUIArchive archive(List<Object> seen) {
		return new IUIArchive() {
			public void update(Observable s) { seen.add(s); }
			public JFrame getAssociatedFrame() { return null; }
			public FloatingWindow createArchiveFloatingWindow(FloatingWindow w, View v, Point l, Dimension d) { return w; }
		};
	}

	static class Details extends AbstractResultDetailsView {
		List<String> shown = new ArrayList<>();
		/**
		 * The 20x20 size bounds the thumbnails: the 40x20 image keeps its 2:1 ratio and is shown
		 * as 20x10.
		 */
		Details(IUIArchive a) { super(a, new Dimension(20, 20)); }
		public void doPostDetaching() {}
		public View createClone() { return null; }
		public JPanel createMetadataDetailsPanel() {
			JPanel p = new JPanel();
			p.add(new JLabel("Item " + getItemToShow()));
			return p;
		}
		/**
		 * Records the full URL of the clicked postcard instead of opening a window.
		 */
		public void doShowWindowPostCard(String postCard) { shown.add(postCard); }
		public void doShowPopuMenuPostCard(MouseEvent e, String postCard) {}
	}

	/** The metadata panel and the postcard thumbnails downloaded over HTTP; a failing postcard is skipped, all failing is an error. */
	@Test
	public void showsMetadataAndPostcards() throws Exception {
		HttpServer server = serve();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			List<Object> seen = new ArrayList<>();
			// One-element array so that the lambda running on the event dispatch thread can hand
			// the view back to the test thread.
			Details[] d = new Details[1];
			SwingUtilities.invokeAndWait(() -> {
				try {
					d[0] = new Details(archive(seen));
					d[0].updatePanel(new ResultBeanItem() { public String toString() { return "42"; } },
							Arrays.asList(url + "p1.png", url + "missing.png", url + "p2.png"));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				// One updatePanel call notifies the archive exactly once, passing the view itself.
				assertEquals(Arrays.asList(d[0]), seen);
				assertNotNull(ArchiveTableTest.find(d[0].getDetailsMetadataPanel(),
						c -> c instanceof JLabel && "Item 42".equals(((JLabel) c).getText())));
				// Of the three URLs the 404 one is skipped, leaving two cards in request order, so
				// cards[1] belongs to p2.png.
				Component[] cards = d[0].postcardsPanel.getComponents();
				assertEquals(2, cards.length);
				PostCardItem second = (PostCardItem) cards[1];
				assertNotNull(ArchiveTableTest.find(second, c -> c instanceof JLabel && "p2.png".equals(((JLabel) c).getText())));
				JLabel thumb = (JLabel) ArchiveTableTest.find(second, c -> c instanceof JLabel && ((JLabel) c).getIcon() != null);
				assertEquals(20, thumb.getIcon().getIconWidth());
				assertEquals(10, thumb.getIcon().getIconHeight());
				Component image = second.getComponent(0);
				// A left click on the card's first child calls doShowWindowPostCard with the full
				// URL, not just the file name shown in the label.
				image.dispatchEvent(new MouseEvent(image, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, 1, 1, 1, false));
				assertEquals(Arrays.asList(url + "p2.png"), d[0].shown);
				try {
					// A null item and a null URL list must fail with ActionException rather than
					// any other exception.
					d[0].updatePanel(null, null);
					fail();
				} catch (Exception e) {
					assertTrue(e instanceof ActionException);
				}
			});
			// invokeLater rather than invokeAndWait, because the modal error dialog blocks this
			// update; the test thread must stay free to find and close it.
			SwingUtilities.invokeLater(() -> {
				try {
					d[0].updatePanel(new ResultBeanItem(), Arrays.asList(url + "missing.png"));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
			JOptionPane error = PostCardViewTest.await(JOptionPane.class);
			assertEquals("Error downloading the postcards", error.getMessage());
			// Setting the option pane's value closes its dialog, which lets the blocked
			// updatePanel finish.
			SwingUtilities.invokeAndWait(() -> error.setValue(JOptionPane.OK_OPTION));
			// When every postcard fails, the main panel is left holding a single component.
			SwingUtilities.invokeAndWait(() -> assertEquals(1, d[0].getMainPanel().getComponentCount()));
		} finally {
			server.stop(0);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) w.dispose();
			});
		}
	}
}
