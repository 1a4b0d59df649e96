/*
 * Shows a one-row status bar with who is logged in, the last error message in red, a busy
 * indicator and a logo. updateStatusBar and updateErrorMsg change the labels in place, and the
 * error change also notifies observers through doNotify. doStart and doStop pair the active flag
 * with an indeterminate progress bar, and rePaint throws away every child and rebuilds them from
 * currentUser.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class StatusBar extends AbstractObservableComponent implements GlobalComponent {

	private static final long serialVersionUID = 1648182371652756568L;
	
	private UserTO currentUser;
	private JLabel loginStatusLabel;
	private JLabel errorMsgLabel;
	private JProgressBar progressBar;

	private boolean active = false;
	private static CellConstraints cc = new CellConstraints();

	public StatusBar(UserTO user) {
		super();
		this.currentUser = user;
		// Initialize Components
		initViewComponent();
	}

	public void initViewComponent() {
		// Nine columns; components sit in columns 2, 4, 6 and 8, and the others are margins and
		// spacers.
		setLayout(new FormLayout(
				"2dlu, left:pref:grow, max(pref;5dlu):grow, pref:grow, max(pref;5dlu):grow, min(pref;50dlu), 5dlu, right:pref, 2dlu",
				/* rows */
				"12dlu"));

		loginStatusLabel = ComponentFactory.createLabel("");
		errorMsgLabel = ComponentFactory.createLabel("");
		errorMsgLabel.setForeground(Color.RED);
		progressBar = new JProgressBar(0, 100);
		progressBar.setIndeterminate(false);

		add(loginStatusLabel, cc.xy(2, 1));
		add(errorMsgLabel, cc.xy(4, 1));
		add(progressBar, cc.xy(6, 1));
		add(ComponentFactory.createLabelWithIcon(Utils.getPathImage("statusbar-esa-logo.jpg")), cc.xy(8, 1));

		// Runs on construction and on every rePaint, so the label text and icon always match
		// currentUser.
		updateStatusBar(currentUser);
	}

	private String getTextLabel() {
		if (currentUser == null) {
			return "Not Logged In";
		} else {
			// The time comes from when the label is built, so every updateStatusBar or rePaint
			// stamps it with the current time, not the original login time.
			String date = DateFormat.getTimeInstance(DateFormat.MEDIUM).format(new Date());
			return MessageFormat.format("{0} has logged in at {1}", currentUser.getUserName(), date);
		}
	}

	public void updateStatusBar(UserTO user) {
		currentUser = user;
		loginStatusLabel.setText(getTextLabel());
		updateIcon();
	}

	public void updateErrorMsg(String errorMsg) {
		errorMsgLabel.setText(errorMsg);
		errorMsgLabel.setToolTipText(errorMsg);
		// Observers are notified on every call, including one that clears the message.
		doNotify();
	}

	public boolean isAnyError() {
		// The answer depends only on the label text, so passing an empty message to updateErrorMsg
		// is what makes this false again.
		return !Utils.isEmpty(errorMsgLabel.getText());
	}

	private void updateIcon() {
		ImageIcon icon = Utils.readAbsiImageIcon(currentUser == null ? "statusbar-user-off.png" : "statusbar-user-on.png");
		loginStatusLabel.setIcon(icon);
	}

	public void showProgressBar(boolean state) {
		progressBar.setIndeterminate(state);
	}

	public void rePaint() {
		removeAll();
		initViewComponent();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void doStart() {
		setActive(true);
		showProgressBar(true);
	}

	public void doStop() {
		showProgressBar(false);
		setActive(false);
	}

	public boolean isActive() {
		return active;
	}

	public Component getComponent() {
		return this;
	}
}
