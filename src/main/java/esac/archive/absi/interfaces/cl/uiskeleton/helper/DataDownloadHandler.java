/*
 * Downloads a resource named by a URL, over FTP into a file or over HTTP into a file or a byte
 * array, using the FTP and HTTP wrapper objects. Both download entry points log failures and turn
 * an exception whose message reports HTTP status 401 into UnauthorizedAccessException. The handler
 * also relays progress: attaching an observer registers the handler on the HTTP wrapper, whose
 * updates update() forwards to every registered observer. getFileNameFromHeader opens its own
 * connection to read a file name from the Content-Disposition header.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.UnauthorizedAccessException;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.apache.xerces.impl.dv.util.Base64;

public class DataDownloadHandler implements Observable, Observer {

    /**
     * Created eagerly when the class loads. The constructor is public, so other instances with
     * their own wrappers can also exist.
     */
    private static DataDownloadHandler INSTANCE = new DataDownloadHandler();
    protected HttpWrapper http;
    protected FtpWrapper ftp;
    private static Logger logger = Utils.getLogger(DataDownloadHandler.class);
    private List observers = new LinkedList();

    public DataDownloadHandler(){
        ftp = new FtpWrapper();
        http = new HttpWrapper();
    }

    public static DataDownloadHandler getInstance(){
        return INSTANCE;
    }

    public void downloadData(String srcFile, String destFile, String login, String pwd) throws UnauthorizedAccessException, Exception {

        try {
            // A malformed URL throws here and goes through the same catch below. The protocol
            // check ignores case, but any protocol other than ftp or http, including https, is
            // rejected.
            String protocol = new URL(srcFile).getProtocol();

            if (protocol.equalsIgnoreCase("ftp"))
                downloadFtpData(srcFile, destFile);
            else if (protocol.equalsIgnoreCase("http"))
                downloadHttpData(srcFile, destFile, login, pwd);
            else
                throw new Exception("Unknown protocol: " + protocol);
        }
        catch(Exception e){
            logger.error("Error in downloadData", e);
            // A 401 is recognised only by this text in the exception message, in any case. Every
            // other failure is rethrown unchanged after being logged.
            if(!Utils.isEmpty(e.getMessage()) && e.getMessage().toLowerCase().indexOf("http response code: 401") > -1)
                throw new UnauthorizedAccessException(null);
            else throw e;
        }
    }

    public void downloadData(String srcFile, String destFile) throws UnauthorizedAccessException, Exception {
        this.downloadData(srcFile, destFile, null, null);
    }

    public byte[] downloadDataIntoBytes(String srcFile, String login, String pwd) throws UnauthorizedAccessException, Exception {
        ByteArrayOutputStream baos = null;
        try {

            String protocol = new URL(srcFile).getProtocol();

            // Only HTTP can download into memory, and ftp URLs are rejected here.
            if (protocol.equalsIgnoreCase("http")) {
                baos = new ByteArrayOutputStream();
                this.downloadHttpData(srcFile, baos, login, pwd);
            } else {
                throw new Exception("Unsupported protocol: " + protocol);
            }

            // baos cannot be null here, because every non-http path has already thrown.
            return baos.toByteArray();

        } catch(Exception e){
            logger.error("Error in downloadDataIntoBytes for " + srcFile + " (" + login + ")", e);
            if(!Utils.isEmpty(e.getMessage()) && e.getMessage().toLowerCase().indexOf("http response code: 401") > -1)
                throw new UnauthorizedAccessException(null);
            else throw e;
        }
    }

    public byte[] downloadDataIntoBytes(String srcFile) throws UnauthorizedAccessException, Exception {
        return this.downloadDataIntoBytes(srcFile, null, null);
    }

    private void downloadFtpData(String srcFile, String destFile) throws Exception {

            // Logs in anonymously with an empty password to the host named in the URL. A failed
            // login aborts the download before any transfer settings are made.
            if(!ftp.connectAndLogin(new URL(srcFile).getHost(),"anonymous","")){
                    throw new Exception("Error retrieving the file " + srcFile);
            }

            ftp.setPassiveMode(true);
            ftp.setBinary();
            // URL.getFile returns the path together with any query string, and that is what is
            // requested from the server.
            ftp.downloadFile(new URL(srcFile).getFile(), destFile);
    }

    private void downloadHttpData(String srcFile, String destFile, String login, String pwd) throws Exception {
        http.downloadFile(srcFile,destFile, login, pwd);
    }

    private void downloadHttpData(String srcFile, ByteArrayOutputStream baos, String login, String pwd) throws Exception {
        http.downloadFile(srcFile, baos, login, pwd);
    }

    /**
     * Errors are logged rather than thrown, so callers can use this in cleanup code. The FTP
     * session is closed only when it is connected.
     */
    public void stopDownloading() {
        try{
            if(ftp != null && ftp.isConnected()){
               ftp.logout();
               ftp.disconnect();
            }
            if(http != null)
                http.closeServer();
        }
        catch(Exception e){
            logger.error("Error in stopDownloading", e);
        }
    }

    /**
     * The handler registers itself with the HTTP wrapper each time an observer is attached. Detach
     * unregisters it only once the last observer is gone.
     */
    public void attach(Observer observer) {
        observers.add(observer);
        http.attach(this);
    }

    public void detach(Observer observer) {
        if(observers.contains(observer)){
            observers.remove(observer);
        }
        if(observers.isEmpty())
            http.detach(this);
    }

    public void doNotify() {
    }

    /**
     * Passes the wrapper's subject on unchanged to each observer, in the order they were attached.
     */
    public void update(Observable subject) {
        Iterator it = observers.iterator();
        while(it.hasNext()){
            Observer observer = (Observer) it.next();
            observer.update(subject);
        }
    }

    /**
     * Returns "" when the header is missing or has no filename, or when anything fails; failures
     * are logged only at debug level. Basic authentication is sent only when both login and pwd
     * are non-empty. For "attachment; filename=data.fits" the tokens are "attachment" and "
     * filename=data.fits", which gives "data.fits". Any quotes around the name are kept.
     */
    public String getFileNameFromHeader(String urlStr, String login, String pwd){
        //Get the file/resource on the given url
        String selectedFile = "";
        try {
            URL url = new URL(urlStr);
            URLConnection connection = url.openConnection();
            if(!Utils.isEmpty(login) && !Utils.isEmpty(pwd)){
                String unencoded = login + ":" + pwd;
                String encoded = new String(Base64.encode(unencoded.getBytes()));
                connection.setRequestProperty("Authorization", "Basic " + encoded);
            }
            connection.connect();
            // Header names are case-insensitive: getHeaderField finds "content-disposition" too.
            String header = connection.getHeaderField("Content-Disposition");
            List contentDisposition = header == null ? null : Collections.singletonList(header);
            if(contentDisposition != null ){
                // The list holds at most one header value, and the loop stops as soon as a file
                // name has been found.
                for(Iterator it = contentDisposition.iterator(); it.hasNext() && selectedFile == "";){
                    String value = (String) it.next();
                    StringTokenizer st = new StringTokenizer(value, ";");
                    while(st.hasMoreTokens()){
                        String token = st.nextToken();
                        if(token.indexOf("filename=") != -1){
                            selectedFile = token.substring(token.indexOf("filename=") + "filename=".length(), token.length());
                            break;
                        }
                    }
                }
            }
        }
        catch(Exception e){
            logger.debug("Error when getting the file name from the header", e);
        }
        return selectedFile;
    }
}
