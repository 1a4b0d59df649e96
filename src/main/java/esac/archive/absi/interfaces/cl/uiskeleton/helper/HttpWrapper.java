/*
 * Downloads the body of a URL into a file or a byte stream over HttpURLConnection, with HTTP Basic
 * authorization when a login and password are given. Observers are told after each block written,
 * so they can follow getBytesWritten against getSize; closeServer cuts the download under way. An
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
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * HTTP downloader that reports its progress to its observers.
 */
public class HttpWrapper implements Observable {

	private static final int BLOCK_SIZE = 8192;

	private final CopyOnWriteArraySet observers = new CopyOnWriteArraySet();
	private volatile URLConnection connection;
	private volatile InputStream input;
	private volatile long size;
	private volatile long bytesWritten;

	/**
	 * Copies the body of the URL into the file destFile.
	 */
	public void downloadFile(String url, String destFile, String login, String pwd) throws IOException {
		InputStream in = open(url, login, pwd);
		OutputStream out;
		try {
			out = new FileOutputStream(destFile);
		} catch (IOException e) {
			close();
			throw e;
		}
		try {
			copy(in, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Copies the body of the URL into the stream.
	 */
	public void downloadFile(String url, ByteArrayOutputStream out, String login, String pwd) throws IOException {
		copy(open(url, login, pwd), out);
	}

	/** Connects and returns the body's stream; an HTTP error is thrown here. */
	private InputStream open(String url, String login, String pwd) throws IOException {
		size = 0;
		bytesWritten = 0;
		URLConnection conn = new URL(url).openConnection();
		if (!Utils.isEmpty(login) && !Utils.isEmpty(pwd)) {
			String credentials = Base64.getEncoder().encodeToString((login + ":" + pwd).getBytes("UTF-8"));
			conn.setRequestProperty("Authorization", "Basic " + credentials);
		}
		connection = conn;
		try {
			input = conn.getInputStream();
		} catch (IOException e) {
			close();
			throw e;
		}
		size = conn.getContentLengthLong();
		return input;
	}

	private void copy(InputStream in, OutputStream out) throws IOException {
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
			close();
		}
	}

	private void close() {
		InputStream in = input;
		URLConnection conn = connection;
		input = null;
		connection = null;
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
	 * Disconnects the download under way, if any: its copy then fails.
	 */
	public void closeServer() {
		close();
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
