/*
 * Downloads the body of a URL into a file or a byte stream over HttpURLConnection, with HTTP Basic
 * authorization when a login and password are given. Observers are told after each block written,
 * so they can follow getBytesWritten against getSize; closeServer cuts the downloads under way. An
 * HTTP error surfaces as the IOException that HttpURLConnection raises (e.g. "Server returned
 * HTTP response code: 401 for URL: ...").
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Base64;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * HTTP downloader that reports its progress to its observers.
 */
public class HttpWrapper implements Observable {

	private static final int BLOCK_SIZE = 8192;

	private final CopyOnWriteArraySet observers = new CopyOnWriteArraySet();
	/** Connections of the downloads under way, each read and closed by its own download. */
	private final Set connections = ConcurrentHashMap.newKeySet();
	private volatile long size;
	private volatile long bytesWritten;

	/**
	 * Copies the body of the URL into the file destFile.
	 */
	public void downloadFile(String url, String destFile, String login, String pwd) throws IOException {
		URLConnection conn = connect(url, login, pwd);
		InputStream in = open(conn);
		OutputStream out;
		try {
			out = new FileOutputStream(destFile);
		} catch (IOException e) {
			close(conn, in);
			throw e;
		}
		try {
			copy(conn, in, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Copies the body of the URL into the stream.
	 */
	public void downloadFile(String url, ByteArrayOutputStream out, String login, String pwd) throws IOException {
		URLConnection conn = connect(url, login, pwd);
		copy(conn, open(conn), out);
	}

	/** Makes the connection, with the credentials if given, and keeps it until its download closes. */
	private URLConnection connect(String url, String login, String pwd) throws IOException {
		size = 0;
		bytesWritten = 0;
		URLConnection conn = new URL(url).openConnection();
		if (!Utils.isEmpty(login) && !Utils.isEmpty(pwd)) {
			String credentials = Base64.getEncoder().encodeToString((login + ":" + pwd).getBytes("UTF-8"));
			conn.setRequestProperty("Authorization", "Basic " + credentials);
		}
		connections.add(conn);
		return conn;
	}

	/** Returns the body's stream; an HTTP error is thrown here. */
	private InputStream open(URLConnection conn) throws IOException {
		InputStream in;
		try {
			in = conn.getInputStream();
		} catch (IOException e) {
			close(conn, null);
			throw e;
		}
		size = conn.getContentLengthLong();
		return in;
	}

	private void copy(URLConnection conn, InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[BLOCK_SIZE];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				bytesWritten += read;
				doNotify();
			}
			out.flush();
		} finally {
			close(conn, in);
		}
	}

	private void close(URLConnection conn, InputStream in) {
		connections.remove(conn);
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			// already closed
		}
		if (conn instanceof HttpURLConnection) {
			((HttpURLConnection) conn).disconnect();
		}
	}

	/**
	 * Disconnects the downloads under way, if any: their copies then fail.
	 */
	public void closeServer() {
		for (Iterator it = connections.iterator(); it.hasNext();) {
			close((URLConnection) it.next(), null);
		}
	}

	/**
	 * Content length of the download, 0 or less when unknown.
	 */
	public long getSize() {
		return size;
	}

	/**
	 * Bytes copied so far.
	 */
	public long getBytesWritten() {
		return bytesWritten;
	}

	public void attach(Observer o) {
		observers.add(o);
	}

	public void detach(Observer o) {
		observers.remove(o);
	}

	public void doNotify() {
		for (Iterator it = observers.iterator(); it.hasNext();) {
			((Observer) it.next()).update(this);
		}
	}
}
