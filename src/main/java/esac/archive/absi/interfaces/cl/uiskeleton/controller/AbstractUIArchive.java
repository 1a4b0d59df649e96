/*
 * The main window of an archive's interface, extended by each concrete archive. Creating it
 * configures the look and feel from UIConfig and builds the frame: an InfoNode root window fills
 * it and a status bar (nobody logged in) sits at its foot. The concrete archive places its views
 * in getRootWindow, hands in its toolbar with setToolBar (the toolbar's buttons are disabled while
 * a view is maximized), makes the frame visible and answers the views' notifications in update.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AbstractToolBar;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.StatusBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import net.infonode.docking.FloatingWindow;
import net.infonode.docking.RootWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;

public abstract class AbstractUIArchive implements IUIArchive {

	/** Name of the toolbar's button tree among the tab listener's observers */
	private static final String TOOLBAR_BUTTONS = "toolbar";

	private final JFrame frame;
	private final RootWindow rootWindow;
	private final StatusBar statusBar;
	/** The GlobalComponents that the workers of the views start: the status bar */
	private final List globalComponents = new ArrayList();
	private final TabWindowChangeListener tabListener = new TabWindowChangeListener();
	private AbstractToolBar toolBar;

	/**
	 * Configures the UI and builds the (not yet visible) main frame.
	 * @throws Exception if the UI configuration fails
	 */
	@SuppressWarnings("unchecked")
	public AbstractUIArchive() throws Exception {
		UIConfig config = UIConfig.INSTANCE;
		config.configureUI();

		frame = new JFrame(config.getTitle());
		frame.setSize(config.getScreenSize());
		frame.setResizable(config.getResizable());
		frame.setIconImage(config.getFrameCornerIcon());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLocationRelativeTo(null);

		rootWindow = DockingUtil.createRootWindow(new ViewMap(), true);
		rootWindow.addListener(tabListener);
		statusBar = new StatusBar(null);
		globalComponents.add(statusBar);

		frame.getContentPane().add(rootWindow, BorderLayout.CENTER);
		frame.getContentPane().add(statusBar, BorderLayout.SOUTH);
	}

	public JFrame getAssociatedFrame() {
		return frame;
	}

	/**
	 * @return the docking root window where the views are placed
	 */
	public RootWindow getRootWindow() {
		return rootWindow;
	}

	/**
	 * @return the status bar at the foot of the frame
	 */
	public StatusBar getStatusBar() {
		return statusBar;
	}

	/**
	 * @return the list of GlobalComponents that holds the status bar
	 */
	public List getGlobalComponents() {
		return globalComponents;
	}

	/**
	 * Puts the toolbar above the root window, in place of any previous one, and attaches its
	 * button tree to the listener of maximized views.
	 */
	public void setToolBar(AbstractToolBar toolBar) {
		if (this.toolBar != null) {
			frame.getContentPane().remove(this.toolBar);
			tabListener.detach(TOOLBAR_BUTTONS);
		}
		this.toolBar = toolBar;
		frame.getContentPane().add(toolBar, BorderLayout.NORTH);
		if (toolBar.getButtons() != null) {
			tabListener.attach(TOOLBAR_BUTTONS, toolBar.getButtons());
		}
		frame.validate();
	}

	public FloatingWindow createArchiveFloatingWindow(FloatingWindow window, View view, Point location, Dimension size) {
		if (window != null && window.getRootWindow() != null) {
			if (!DockingUtil.isAncestor(window, view)) {
				window.setWindow(view);
			}
		} else {
			if (location == null) {
				location = new Point(frame.getX() + frame.getWidth(), frame.getY());
			}
			window = rootWindow.createFloatingWindow(location, size != null ? size : UIConfig.INSTANCE.getResultsDetailsPanelDimension(), view);
		}
		view.makeVisible();
		window.getTopLevelAncestor().setVisible(true);
		return window;
	}
}
