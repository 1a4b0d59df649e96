/*
 * Runs the download helper against a local HTTP server and a fake FTP server. The tests save to a
 * file, read into bytes, take the file name from Content-Disposition, turn a 401 into
 * UnauthorizedAccessException and reject unsupported URLs. One test runs two downloads at once
 * through the shared instance. Latches and an attached observer force their stream reads to
 * interleave, and the test checks that each file holds only its own body.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UnauthorizedAccessException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public class DataDownloadHandlerTest {

    /**
     * Set only by tests that start an HTTP server, so stop has to check for null.
     */
    private HttpServer server;
    /**
     * A fresh handler for the single-download tests; the overlap test uses the shared instance
     * from getInstance instead.
     */
    private final DataDownloadHandler handler = new DataDownloadHandler();

    @After
    public void stop() {
        // Delay 0 stops the server at once, without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    /**
     * Starts a server on a free loopback port, since port 0 lets the system pick one. Every path
     * gets the body and a file name only when the Basic credentials are ann:pw, and 401 otherwise.
     * Returns a URL on the chosen port.
     */
    private String serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String auth = "Basic " + Base64.getEncoder().encodeToString("ann:pw".getBytes());
            byte[] body = "payload".getBytes();
            if (!auth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                // A length of -1 means the 401 carries no response body.
                ex.sendResponseHeaders(401, -1);
            } else {
                ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=obs1.fits");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data";
    }

    /** Job 15: HTTP download with Basic authorization into a file and into bytes, file name from the header. */
    @Test
    public void httpDownloadWithBasicAuthorization() throws Exception {
        String url = serve();
        File dest = File.createTempFile("dload", ".bin");
        dest.deleteOnExit();
        handler.downloadData(url, dest.getPath(), "ann", "pw");
        assertEquals("payload", new String(Files.readAllBytes(dest.toPath())));
        assertEquals("payload", new String(handler.downloadDataIntoBytes(url, "ann", "pw")));
        assertEquals("obs1.fits", handler.getFileNameFromHeader(url, "ann", "pw"));
        // Without credentials the server answers 401, yet the file name lookup returns an empty
        // string instead of throwing.
        assertEquals("", handler.getFileNameFromHeader(url, null, null));
    }

    /** A 401 becomes UnauthorizedAccessException; other protocols are refused. */
    @Test
    public void refusedDownloads() throws Exception {
        String url = serve();
        // A wrong password and a call with no credentials both meet the 401 branch of the server.
        assertThrows(UnauthorizedAccessException.class, () -> handler.downloadData(url, "unused", "ann", "bad"));
        assertThrows(UnauthorizedAccessException.class, () -> handler.downloadDataIntoBytes(url));
        assertThrows(Exception.class, () -> handler.downloadData("file:///etc/hostname", "unused"));
        // No FTP server runs in this test, so this only shows that the bytes call fails for this
        // ftp URL.
        assertThrows(Exception.class, () -> handler.downloadDataIntoBytes("ftp://127.0.0.1/x"));
    }

    /** Two overlapping downloads through the shared handler each read and close their own stream. */
    @Test
    public void overlappingDownloads() throws Exception {
        // releaseFirst holds server path 0 after its first 400 bytes. secondBetweenReads is
        // counted down once download1 pauses between reads. firstDone lets download1 read on after
        // download 0 has completed.
        CountDownLatch releaseFirst = new CountDownLatch(1), secondBetweenReads = new CountDownLatch(1), firstDone = new CountDownLatch(1);
        byte[][] bodies = { new byte[20000], new byte[20000] };
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets both exchanges be served at the same time; the default executor runs
        // them on the single dispatcher thread.
        server.setExecutor(Executors.newCachedThreadPool());
        for (int i = 0; i < 2; i++) {
            int n = i;
            // Seeding with the path number gives each path a different, repeatable 20000-byte
            // body.
            new Random(n).nextBytes(bodies[n]);
            server.createContext("/" + n, ex -> {
                ex.sendResponseHeaders(200, bodies[n].length);
                OutputStream out = ex.getResponseBody();
                // Only the first 400 bytes are flushed before path 0 blocks, so download 0 is left
                // with a partly written file and an open stream.
                out.write(bodies[n], 0, 400);
                out.flush();
                try {
                    if (n == 0) releaseFirst.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // send the rest
                }
                out.write(bodies[n], 400, bodies[n].length - 400);
                ex.close();
            });
        }
        server.start();
        // the second download waits between two reads of its stream until the first has ended
        Observer holdSecond = subject -> {
            if (Thread.currentThread().getName().equals("download1") && secondBetweenReads.getCount() > 0) {
                secondBetweenReads.countDown();
                try {
                    firstDone.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // go on reading
                }
            }
        };
        // The same instance serves both threads, so the observer is detached in finally and does
        // not stay attached after the test.
        DataDownloadHandler shared = DataDownloadHandler.getInstance();
        shared.attach(holdSecond);
        try {
            File[] dest = new File[2];
            List<FutureTask<Object>> downloads = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + i;
                File file = dest[i] = File.createTempFile("dload" + i, ".bin");
                file.deleteOnExit();
                downloads.add(new FutureTask<>(() -> {
                    shared.downloadData(url, file.getPath());
                    return null;
                }));
                // The thread names download0 and download1 are what the observer matches on.
                new Thread(downloads.get(i), "download" + i).start();
                // Waits up to about 10 seconds for 400 bytes to reach the file, so each download
                // is surely mid-stream before the next step.
                for (int wait = 0; wait < 1000 && file.length() < 400; wait++) Thread.sleep(10);
            }
            // The order is: download 1 pauses between reads, server 0 sends the rest, download 0
            // finishes, then download 1 resumes. The first stream is therefore closed while the
            // second is still open.
            secondBetweenReads.await(10, TimeUnit.SECONDS);
            releaseFirst.countDown();
            downloads.get(0).get();
            firstDone.countDown();
            downloads.get(1).get();
            for (int i = 0; i < 2; i++)
                assertArrayEquals(bodies[i], Files.readAllBytes(dest[i].toPath()));
        } finally {
            shared.detach(holdSecond);
        }
    }

    /** FTP download logged in anonymously; a missing remote file fails. */
    @Test
    public void ftpDownload() throws Exception {
        // Anonymous login with no password, and a single file in a fake Unix file system.
        FakeFtpServer ftp = new FakeFtpServer();
        UserAccount account = new UserAccount("anonymous", "", "/");
        account.setPasswordRequiredForLogin(false);
        ftp.addUserAccount(account);
        UnixFakeFileSystem fs = new UnixFakeFileSystem();
        fs.add(new FileEntry("/pub/obs.dat", "ftp data"));
        ftp.setFileSystem(fs);
        // Port 21 is the FTP default, which the URLs rely on because they name no port; binding a
        // port below 1024 may need extra rights on Unix systems.
        ftp.setServerControlPort(21);
        ftp.start();
        try {
            File dest = File.createTempFile("ftp", ".dat");
            dest.deleteOnExit();
            handler.downloadData("ftp://127.0.0.1/pub/obs.dat", dest.getPath());
            assertEquals("ftp data", new String(Files.readAllBytes(dest.toPath())));
            // A missing remote file makes downloadData throw.
            assertThrows(Exception.class, () -> new DataDownloadHandler().downloadData("ftp://127.0.0.1/pub/none", dest.getPath()));
        } finally {
            ftp.stop();
        }
    }
}
