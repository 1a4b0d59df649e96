/*
 * The main object of an archive's interface, handed to every view. It observes the views, owns
 * the main frame and floats views in windows of the main window's docking root.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JFrame;

import net.infonode.docking.FloatingWindow;
import net.infonode.docking.View;

public interface IUIArchive extends Observer {

	/**
	 * @return the main frame
	 */
	JFrame getAssociatedFrame();

	/**
	 * Shows the view in a floating window: in the given one when it is still open, otherwise in a
	 * new visible one at location with size (beside the main frame at the view's preferred size
	 * when they are null).
	 * @return the floating window showing the view
	 */
	FloatingWindow createArchiveFloatingWindow(FloatingWindow window, View view, Point location, Dimension size);
}
