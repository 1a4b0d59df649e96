package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UnauthorizedAccessException;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public class DataDownloadHandlerTest {

    private HttpServer server;
    private final DataDownloadHandler handler = new DataDownloadHandler();

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    private String serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String auth = "Basic " + Base64.getEncoder().encodeToString("ann:pw".getBytes());
            byte[] body = "payload".getBytes();
            if (!auth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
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
        assertEquals("", handler.getFileNameFromHeader(url, null, null));
    }

    /** A 401 becomes UnauthorizedAccessException; other protocols are refused. */
    @Test
    public void refusedDownloads() throws Exception {
        String url = serve();
        assertThrows(UnauthorizedAccessException.class, () -> handler.downloadData(url, "unused", "ann", "bad"));
        assertThrows(UnauthorizedAccessException.class, () -> handler.downloadDataIntoBytes(url));
        assertThrows(Exception.class, () -> handler.downloadData("file:///etc/hostname", "unused"));
        assertThrows(Exception.class, () -> handler.downloadDataIntoBytes("ftp://127.0.0.1/x"));
    }

    /** FTP download logged in anonymously; a missing remote file fails. */
    @Test
    public void ftpDownload() throws Exception {
        FakeFtpServer ftp = new FakeFtpServer();
        UserAccount account = new UserAccount("anonymous", "", "/");
        account.setPasswordRequiredForLogin(false);
        ftp.addUserAccount(account);
        UnixFakeFileSystem fs = new UnixFakeFileSystem();
        fs.add(new FileEntry("/pub/obs.dat", "ftp data"));
        ftp.setFileSystem(fs);
        ftp.setServerControlPort(21);
        ftp.start();
        try {
            File dest = File.createTempFile("ftp", ".dat");
            dest.deleteOnExit();
            handler.downloadData("ftp://127.0.0.1/pub/obs.dat", dest.getPath());
            assertEquals("ftp data", new String(Files.readAllBytes(dest.toPath())));
            assertThrows(Exception.class, () -> new DataDownloadHandler().downloadData("ftp://127.0.0.1/pub/none", dest.getPath()));
        } finally {
            ftp.stop();
        }
    }
}
