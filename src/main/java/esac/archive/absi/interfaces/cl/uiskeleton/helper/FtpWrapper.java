/*
 * FTP client of the data downloads, built on Apache commons-net's FTPClient: connects to a host on
 * FTP's default port and logs in, switches to passive mode and binary transfers, and copies a
 * remote file into a local one. isConnected, logout and disconnect are FTPClient's.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTPClient with the few operations of the data downloads.
 */
public class FtpWrapper extends FTPClient {

	/**
	 * Connects to the host on port 21 and logs in; returns whether it logged in (disconnected if not).
	 */
	public boolean connectAndLogin(String host, String user, String password) throws IOException {
		connect(host);
		if (FTPReply.isPositiveCompletion(getReplyCode()) && login(user, password)) {
			return true;
		}
		disconnect();
		return false;
	}

	/**
	 * Uses passive mode when true, active mode otherwise.
	 */
	public void setPassiveMode(boolean passive) {
		if (passive) {
			enterLocalPassiveMode();
		} else {
			enterLocalActiveMode();
		}
	}

	/**
	 * Transfers files as binary.
	 */
	public boolean setBinary() throws IOException {
		return setFileType(FTP.BINARY_FILE_TYPE);
	}

	/**
	 * Copies the remote file into the local file.
	 * 
	 * @throws IOException when the server refuses the transfer
	 */
	public void downloadFile(String remotePath, String localFile) throws IOException {
		OutputStream out = new FileOutputStream(localFile);
		try {
			if (!retrieveFile(remotePath, out)) {
				throw new IOException("Cannot retrieve " + remotePath + ": " + getReplyString());
			}
		} finally {
			out.close();
		}
	}
}
