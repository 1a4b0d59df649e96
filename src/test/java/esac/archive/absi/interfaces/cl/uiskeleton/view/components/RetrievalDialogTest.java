/*
 * Tests the retrieval dialog against a local HTTP server. The server sends a body in two 3 MB
 * halves and holds the second half back until the release latch is counted down, so each test can
 * look at the dialog mid-download. start builds the server, the dialog and the handles on its
 * progress bar and button. await polls a condition on the EDT, and finishAndClose lets the server
 * finish and then checks the finished state. tearDown frees any waiting handler before stopping
 * the server.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class RetrievalDialogTest {

    /**
     * 3 << 20 is 3,145,728 bytes. After the first half of a 6,291,456-byte body the dialog should
     * show 50%, and with no length it should show "3 MB".
     */
    private static final int HALF = 3 << 20;
    /**
     * Shared by the server handler thread and the test; one countDown lets the second half go out.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private RetrievalDialog dialog;
    private JProgressBar progress;
    private JButton button;
    private File dest;

    @After
    public void tearDown() throws Exception {
        // Counting down first frees a handler blocked in release.await, which would otherwise hold
        // its exchange open for up to 20 s.
        release.countDown();
        if (server != null) server.stop(0);
        if (dialog != null) SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /**
     * status and length go straight to sendResponseHeaders, where a length of 0 means a chunked
     * body of unknown size and -1 means no body.
     */
    private void start(int status, long length) throws Exception {
        // Port 0 asks for any free port; the chosen one is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(status, length);
            // Only status 200 writes a body; any other status sends just the headers and closes.
            if (status == 200) {
                ex.getResponseBody().write(new byte[HALF]);
                // flush pushes the first half to the client so the dialog can report it before
                // release.
                ex.getResponseBody().flush();
                try {
                    // The boolean result is ignored, so after a 20 s timeout the second half is
                    // still written.
                    release.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                ex.getResponseBody().write(new byte[HALF]);
            }
            ex.close();
        });
        server.start();
        dest = File.createTempFile("retrieval", ".bin");
        dest.deleteOnExit();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/obs.fits";
        // invokeAndWait builds the dialog on the EDT and makes sure the fields are set before
        // start returns.
        SwingUtilities.invokeAndWait(() -> {
            dialog = new RetrievalDialog(url, dest.getPath());
            progress = find(dialog, JProgressBar.class);
            button = find(dialog, JButton.class);
        });
    }

    /**
     * Depth-first search in component order, descending into nested containers (a dialog's direct
     * child is its root pane); returns the first match or null.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            T found = type.isInstance(c) ? type.cast(c) : c instanceof Container ? find((Container) c, type) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * task.get hands back the result, or the callable's exception wrapped in an
     * ExecutionException.
     */
    private static <T> T onEdt(Callable<T> code) throws Exception {
        FutureTask<T> task = new FutureTask<T>(code);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times at 100 ms, about 20 s, and then asserts once more so that a
        // timeout fails.
        for (int i = 0; i < 200 && !onEdt(condition); i++) Thread.sleep(100);
        assertTrue(onEdt(condition));
    }

    private void finishAndClose() throws Exception {
        release.countDown();
        await(() -> "Close".equals(button.getText()));
        assertEquals(100, progress.getValue());
        assertEquals("Download finished", progress.getString());
        // The whole body, 2 × 3,145,728 = 6,291,456 bytes, must have reached the file.
        assertEquals(2L * HALF, dest.length());
        SwingUtilities.invokeAndWait(button::doClick);
        assertFalse(dialog.isDisplayable());
    }

    /** Job 14: a download of known size shows its percentage, then finishes and Close disposes the dialog. */
    @Test
    public void downloadWithProgressThenClose() throws Exception {
        start(200, 2L * HALF);
        // With a Content-Length of 6,291,456, the first 3,145,728 bytes give 50% in determinate
        // mode.
        await(() -> progress.getValue() == 50 && !progress.isIndeterminate());
        finishAndClose();
    }

    /** Without a content length the megabytes written are shown. */
    @Test
    public void downloadOfUnknownSizeShowsMegabytes() throws Exception {
        // A length of 0 leaves no Content-Length, so the bar shows 3,145,728 / 1,048,576 = 3 MB.
        start(200, 0);
        await(() -> "3 MB".equals(progress.getString()));
        finishAndClose();
    }

    /** A failed download shows an error message and the dialog closes itself. */
    @Test
    public void failedDownloadClosesDialog() throws Exception {
        start(404, -1);
        StringBuilder message = new StringBuilder();
        // The error appears in a dialog holding a JOptionPane. The condition records its message
        // and disposes it, then waits for the retrieval dialog to dispose itself.
        await(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    message.append(find(w, JOptionPane.class).getMessage());
                    w.dispose();
                }
            return !dialog.isDisplayable();
        });
        assertTrue(message.toString(), message.toString().contains("/obs.fits"));
    }
}
