/*
 * Detaches a docking view into a floating archive window. perform asks the main object to open a
 * floating window holding the view from getViewClone, then runs postAction. Both of these are
 * overridable hooks; in this class one returns no view and the other does nothing.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.helper;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;

import javax.swing.Icon;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.View;
import net.infonode.docking.action.DockingWindowAction;

public class DetachPanelAction extends DockingWindowAction {
	private static final long serialVersionUID = -5304618772162114852L;
	
	private IUIArchive mainObject;
	
	public DetachPanelAction(IUIArchive mainObject) {
		setMainObject(mainObject);
	}
	
	@Override
	public String getName() {
		return "Detach and freeze this view";
	}
	
	@Override
	public Icon getIcon() {
		return Utils.readAbsiImageIcon("detach.png");
	}
	
	@Override
	public boolean isPerformable(DockingWindow window) {
		// Offered for every docking window, since no state is checked.
		return true;
	}

	@Override
	public void perform(DockingWindow window) {
		// Either checked exception is kept here, so one error dialog covers both, and postAction
		// is skipped on failure.
		UIArchiveException exp= null;
		try {
			getMainObject().createArchiveFloatingWindow(null, getViewClone(), null, null);
		} catch (ActionException e) {
			exp = e;
		} catch (BuildingException e) {
			exp = e;
		}
		if (exp!=null) {
			ViewUtils.showErrorMessage("Error detaching the view", "Detaching View", null);
			return;
		}

		postAction();
	}

	public void postAction() {
	}
	
	/**
	 * Called once per perform, and any exception it throws is reported by perform as a detach
	 * error.
	 */
	public View getViewClone() throws ActionException, BuildingException {
		return null;
	}	
	
	public IUIArchive getMainObject() {
		return mainObject;
	}

	public void setMainObject(IUIArchive mainObject) {
		this.mainObject = mainObject;
	}

}
