/*
 * Downloads one source file to a destination in a pooled background worker and shows its progress
 * in a small window. The constructor lays out read-only source and destination fields, a progress
 * bar and a button, then registers the dialog on a DataDownloadHandler and hands a SwingWorker to
 * ThreadPool. The handler's progress notifications reach update, which turns bytes written into a
 * percentage or a megabyte count. The worker's finish hook renames the button to "Close", so the
 * button asks for confirmation only while the download runs, and every exit path detaches the
 * dialog from the handler before disposing it.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.ThreadPool;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.DataDownloadHandler;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.HttpWrapper;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.interfaces.common.model.exceptions.UnavailableThreadsException;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * This class Swing Frame implements the observer (this will be a Dialogue window): 
 * after filling in the fields, this new Dialogue window appears and the 
 * percentage of file retrieval will be shown.
 */
public class RetrievalDialog extends JFrame implements Observer {

	private static final long serialVersionUID = 7183095907580972169L;
	/* Logger */
	private static Logger logger = Utils.getLogger(RetrievalDialog.class);
	private SwingWorker workerTask;
	private JButton cancelButton;
	private JProgressBar progress;
	
	private String srcFile = null;
	private String destFile = null;
	
	/**
	 * Both are null when the two-argument constructor is used and are passed unchanged to
	 * downloadData.
	 */
	private String login;
	private String pwd;

	private DataDownloadHandler dataHandler;

	public RetrievalDialog(String fileToRetrieve, String fileToSave, String login, String pwd) {
		super();
		this.srcFile = fileToRetrieve;
		this.destFile = fileToSave;
		this.login = login;
		this.pwd = pwd;
		// initComponents must run first because the worker hooks created in initDownload write to
		// progress and cancelButton.
		initComponents();
		initDownload();
	}
	
	public RetrievalDialog(String fileToRetrieve, String fileToSave) {
		this(fileToRetrieve, fileToSave, null, null);
	}
	
	private void initComponents() {
	
		cancelButton = new JButton("Cancel Operation");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
	
		PanelBuilder buttonsPanel = new PanelBuilder(new FormLayout("fill:default:grow", "m"));
		buttonsPanel.add(ButtonBarFactory.buildCenteredBar(cancelButton));

		JTextField srcField = new JTextField(250);
		srcField.setText(srcFile);
		srcField.setEditable(false);
		JTextField destField = new JTextField(250);
		destField.setText(destFile);
		destField.setEditable(false);
	
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});
	
		progress = new JProgressBar(0, 100);
		progress.setStringPainted(true);
		progress.setIndeterminate(false);
		
		JPanel containerPanel = new JPanel(new FormLayout("pref", "pref"));
		containerPanel.setBorder(ViewUtils.createDefaultPanelBorder("Direct Download"));
		// Three columns (label, 5px gap, field); rows 1, 3, 5 and 7 hold source, destination,
		// progress bar and button, separated by 5px gap rows.
		FormLayout layout = new FormLayout("left:120:grow, 5px, left:420:grow", "top:20:grow, 5px, top:20:grow, 5px, top:20:grow, 5px, center:30:grow, 5px");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.addLabel("Source", cc.xy(1, 1));
		builder.add(srcField, cc.xy(3, 1));
		builder.addLabel("Destination", cc.xy(1, 3));
		builder.add(destField, cc.xy(3, 3));
		
		// xyw spans the progress bar across all three columns, including the gap.
		builder.add(progress, cc.xyw(1, 5, 3));
		builder.add(buttonsPanel.getPanel(), cc.xy(3, 7, CellConstraints.RIGHT, CellConstraints.CENTER));
		
		containerPanel.add(builder.getPanel(), new CellConstraints(1, 1, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT, new Insets(5, 5, 5, 5)));
		
		getContentPane().add(containerPanel);
		
		setTitle("Direct Download");
		setResizable(false);
		pack();
	}
	
	private void initDownload() {
		try {
			dataHandler = new DataDownloadHandler();
			// The dialog is attached before the worker is handed to the pool, so notifications
			// about the first bytes already reach update.
			dataHandler.attach(this);
			ThreadPool.getInstance().assign(workerTask = createSwingWorkerAssociatedToDownloadFile());
		} catch (UnavailableThreadsException e) {
			logger.error("Error in initDownload", e);
			ViewUtils.showErrorMessage("Error downloading the data", "Data Retrieval", this);
		}
	}

	
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// After finish has renamed the button to "Close", pressing it skips the question and goes
		// straight to cleanup; only a "No" answer leaves the download running.
		if (!"Cancel Operation".equals(cancelButton.getText())) {
			/* Only ask to cancel the operation if the Cancel Download button appears, otherwise close the dialog */
		} else {
			if (JOptionPane.showConfirmDialog(this, "Please confirm you want to cancel the data retrieval.",
											  "Cancel Data Retrieval", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
				return;
			}
		}
		// Detaching first stops further update calls on a dialog that is about to be disposed.
		detachObserver();
		if (dataHandler != null) {
			dataHandler.stopDownloading();
		}
		/* Interrupt the task unless it is already interrupted */
		if (workerTask != null && !workerTask.workInterrupted()) {
			workerTask.interrupt();
			workerTask = null;
		}
		this.dispose();
	}

	private void closeDialog(WindowEvent evt) {
		// Unlike cancelling, closing the window only detaches and disposes; stopDownloading is not
		// called and the worker is not interrupted.
		detachObserver();
		this.dispose();
	}
	
	private void detachObserver() {
		if (dataHandler != null) {
			dataHandler.detach(this);
		}
	}
	
	
	private SwingWorker createSwingWorkerAssociatedToDownloadFile() {

		SwingWorker task = new SwingWorker() {

			@Override
			public void init() {
				// The bar stays indeterminate until update receives a wrapper that reports a
				// positive size.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				progress.setIndeterminate(true);
			}

			@Override
			public void finish() {
				detachObserver();
				// The bar is forced to its maximum whatever percentage was last reported, and the
				// finished text replaces any megabyte text.
				progress.setValue(progress.getMaximum());
				progress.setString("Download finished"); 
				cancelButton.setText("Close");
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				progress.setIndeterminate(false);
			}

			@Override
			public void work() throws Exception {
				dataHandler.downloadData(srcFile, destFile, login, pwd);
			}
			
			@Override
			public void update() { }
			
			@Override
            public void showError(Exception e) {
				// On failure the error is logged, a message naming srcFile is shown, and the
				// dialog detaches and closes itself.
				logger.error("Error in createSwingWorkerAssociatedToDownloadFile: ", e); 
				ViewUtils.showDataDownloadErrorMessage(e, srcFile, RetrievalDialog.this);
				detachObserver();
				RetrievalDialog.this.dispose();
			}
		};
		return task;
	}

	
	public void update(Observable subject) {
		if (subject instanceof HttpWrapper) {
			HttpWrapper wrapper = (HttpWrapper) subject;
			
			/* Case when we have the size of the file */
			if (wrapper.getSize() > 0) {
				progress.setIndeterminate(false);
				// Example: 5,242,880 of 20,971,520 bytes gives 524,288,000 / 20,971,520 = 25, so
				// the bar shows 25%.
				progress.setValue(new Long((wrapper.getBytesWritten() * 100) / wrapper.getSize()).intValue());
			} else {
				// With no size known, only the whole megabytes written so far are shown: 3,500,000
				// bytes gives 3 (integer division by 1,048,576), displayed as "3 MB".
				String text = Long.toString(wrapper.getBytesWritten() / (1024 * 1024)) + " MB";
				progress.setString(text);
			}
		}
	}

}
