/*
 * Example of a concrete archive built on the library: its main window docks a login view and a
 * log console of the example's logger. Signing in with a valid user name and password (the login
 * view's validation decides; there is no user database) shows the user on the status bar and
 * writes a line to the log, which the console shows.
 */
package example;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.AbstractUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractLoginView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.ConsoleView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import javax.swing.SwingUtilities;

import net.infonode.docking.SplitWindow;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ExampleArchive extends AbstractUIArchive {

	private static final Logger logger = Logger.getLogger("example");

	public ExampleArchive() throws Exception {
		getRootWindow().setWindow(new SplitWindow(true, 0.4f, new AbstractLoginView(this, false) {
			@Override
			protected void doLoginUser() {
				setLoggedUser((UserTO) getPopulatedObject());
				getStatusBar().updateStatusBar(getLoggedUser());
				logger.info(getLoggedUser().getUserName() + " signed in");
			}
		}, new ConsoleView(Level.ALL, "example")));
	}

	public void update(Observable o) {
		logger.debug("Notified by " + o.getClass().getName());
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					new ExampleArchive().getAssociatedFrame().setVisible(true);
				} catch (Exception e) {
					logger.error("The example archive could not start", e);
				}
			}
		});
	}
}
