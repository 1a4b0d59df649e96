/*
 * Tree of buttons that follows a tab window's maximized state: when notified, each node disables
 * its button while the window is maximized and enables it otherwise, then passes the same subject
 * down to its children.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.TabWindowChangeListener;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.TabObservable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.TabObserver;
import esac.archive.absi.interfaces.common.model.AbstractTreeNode;

import java.util.List;

import javax.swing.JButton;

public class ButtonTreeNode extends AbstractTreeNode implements TabObserver{

	private static final long serialVersionUID = -5364338587170468325L;

	public ButtonTreeNode(JButton button){
        super.setAttribute("button", button);
	}

	public ButtonTreeNode(ButtonTreeNode parent, JButton button){
		super(parent);
        super.setAttribute("button", button);
	}
	
    /**
     * The subject must be a TabWindowChangeListener and every child a ButtonTreeNode, or the casts
     * throw ClassCastException.
     */
    public void update(TabObservable subject){
		boolean maximized = ((TabWindowChangeListener)subject).getState();

		Object o = super.getAttribute("button");
		if(o!=null && o instanceof JButton)
			((JButton) o).setEnabled(!maximized);
		
		List children = super.getChildren();
		for (int i = 0; i < children.size(); i++) {
			((ButtonTreeNode)children.get(i)).update(subject);
		}
    }	
    
    public Object getValue(){
    	return super.getAttribute("button");
    }
}
