/*
 * Builds a dockable details view for one result item: a scrollable form with a metadata panel in
 * row 2 and a column of postcard thumbnails in row 4. initViewComponent must run before
 * updatePanel, because updatePanel empties and refills mainPanel, which only createMainPanel
 * creates. Subclasses supply the metadata panel, the clone used when the view is undocked, and
 * what a click on a postcard does. Clicks reach showWindowPostCard through a proxy listener that
 * carries the postcard string.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.ProxyListener;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.PostCardItem;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.DetachPanelAction;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import net.infonode.docking.View;

import org.apache.log4j.Logger;

public abstract class AbstractResultDetailsView extends AbstractView {

	private static final long serialVersionUID = 7118542300587107864L;

	private static Logger logger = Utils
			.getLogger(AbstractResultDetailsView.class);

	private ResultBeanItem itemToShow;

	private List postcards;

	private JPanel mainPanel;

	private JPanel detailsMetadataPanel;

	protected JPanel postcardsPanel;

	private Dimension postcardDimension;

	private static final CellConstraints cc = new CellConstraints();

	/**
	 * Creates a new instance of AbstractResultDetailsView
	 */
	public AbstractResultDetailsView(IUIArchive mainObject,
			Dimension postcardDimension) {
		super(mainObject, "Details");
		setPostcardDimension(postcardDimension);
		// Runs after the postcard size is stored, so that size is already set when the main object
		// is attached.
		attach(getMainObject());
	}

	public Component initViewComponent() {

		// The panel is built before the window properties are configured, and the scroll wrapper
		// is returned rather than mainPanel itself.
		Component thePanel = createMainPanel();
		configureComponents();
		return thePanel;

	}

	public Component createMainPanel() {

		// Three columns with 10dlu margins; rows 2 and 4 grow and hold the metadata and postcard
		// panels, with 10dlu gaps around them.
		mainPanel = new JPanel(new FormLayout(
				"10dlu, pref:grow, 10dlu",
				"10dlu, pref:grow, 10dlu, pref:grow, 10dlu"));

		return ComponentFactory.getScrollablePanel(mainPanel);

	}

	private void configureComponents() {

		// The undock button runs a DetachPanelAction whose clone comes from createClone and whose
		// postAction runs the subclass hook and then closes this view.
		getWindowProperties().getTabProperties().getNormalButtonProperties()
				.getUndockButtonProperties()
				.setTo(new DetachPanelAction(getMainObject()) {

					private static final long serialVersionUID = 0;

					public void postAction() {
						doPostDetaching();
						// Closing happens after doPostDetaching, so the hook still sees this view
						// open.
						AbstractResultDetailsView.this.close();
					}

					public View getViewClone() throws ActionException,
							BuildingException {
						return createClone();
					}
				});

		getWindowProperties().setMinimizeEnabled(false);
		getWindowProperties().setMaximizeEnabled(false);

	}

	public abstract void doPostDetaching();

	public abstract View createClone() throws ActionException,
			BuildingException;

	private void updateMetadataDetailsPanel() throws BuildingException {

		detailsMetadataPanel = createMetadataDetailsPanel();

		// Nothing earlier is removed here; a second panel in the same cell is avoided only because
		// updatePanel calls removeAll first.
		mainPanel.add(detailsMetadataPanel, cc.xy(2, 2, "center, top"));

	}

	public abstract JPanel createMetadataDetailsPanel()
			throws BuildingException;

	protected void updatePostcardsPanel(String login, String pwd) {

		// With a null or empty list, nothing is added and no error is shown; row 4 simply stays
		// empty.
		if (getPostcards() == null || getPostcards().isEmpty())
			return;

		// A single growing column with no fixed rows; the builder adds one row for each appended
		// postcard.
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(
				"pref:grow", ""), new JPanel());

		for (Iterator it = getPostcards().iterator(); it.hasNext();) {
			String postCard = (String) it.next();
			try {

				builder.append(new PostCardItem(postCard,
						getPostcardDimension(),
						createListenerToShowPostcardView(postCard), true,
						login, pwd));

			} catch (Exception se) {
				// A failing postcard is logged (with the stack trace at debug level, the message
				// at error level) and skipped, so the others are still shown.
				logger.debug("Error downloading the postcard " + postCard, se);
				logger.error("Error downloading the postcard " + postCard);
			}
		}

		// Reached only when every postcard failed; for example, three postcards that all throw
		// leave 0 rows, which gives a repaint and an error dialog, and nothing goes in row 4.
		if (builder.getRowCount() == 0) {
			mainPanel.repaint();
			ViewUtils.showErrorMessage("Error downloading the postcards",
					"Updating Details Panel", getMainObject()
							.getAssociatedFrame());
			return;
		}

		// postcardsPanel is not reset on the failure path, so after an all-failed update it still
		// refers to the previous panel.
		postcardsPanel = builder.getPanel();

		mainPanel.add(postcardsPanel, cc.xy(2, 4, "center, top"));

	}

	public void updatePanel(ResultBeanItem resultBeanItem, List postcards,
			String login, String pwd) throws ActionException, BuildingException {

		// A null item throws before any state changes; the instanceof test adds nothing beyond the
		// null check.
		if (resultBeanItem == null
				|| !(resultBeanItem instanceof ResultBeanItem)) {
			throw new ActionException("invalid.result");
		}

		setItemToShow(resultBeanItem);
		// setPostcards calls doNotify, so observers are told about the new list before the panels
		// are rebuilt.
		setPostcards(postcards);

		// Clean main panel
		mainPanel.removeAll();
		// An exception here propagates after removeAll, which leaves the panel empty.
		updateMetadataDetailsPanel();
		updatePostcardsPanel(login, pwd);
		// A repaint followed by validate, so the newly added children are laid out and drawn.
		mainPanel.repaint();
		validate();

		restoreFocus();

	}

	public void updatePanel(ResultBeanItem resultBeanItem, List postcards)
			throws ActionException, BuildingException {
		// The postcards are loaded with null login and password.
		updatePanel(resultBeanItem, postcards, null, null);

	}

	/**
	 * @return Returns the mainPanel.
	 */
	protected JPanel getMainPanel() {
		return mainPanel;
	}

	/**
	 * @param inputMainPanel
	 *            The mainPanel to set.
	 */
	protected void setMainPanel(JPanel inputMainPanel) {
		mainPanel = inputMainPanel;
	}

	/**
	 * @return Returns the detailsMetadataPanel.
	 */
	protected JPanel getDetailsMetadataPanel() {
		return detailsMetadataPanel;
	}

	/**
	 * @param inputDetailsMetadataPanel
	 *            The detailsMetadataPanel to set.
	 */
	protected void setDetailsMetadataPanel(JPanel inputDetailsMetadataPanel) {
		detailsMetadataPanel = inputDetailsMetadataPanel;
	}

	public ResultBeanItem getItemToShow() {
		return itemToShow;
	}

	public void setItemToShow(ResultBeanItem itemToShow) {
		this.itemToShow = itemToShow;
	}

	public List getPostcards() {
		return postcards;
	}

	public void setPostcards(List postcards) {
		this.postcards = postcards;
		doNotify();
	}

	private MouseListener createListenerToShowPostcardView(String postCard) {
		// showWindowPostCard is reached by name through ProxyListener, with postCard as the extra
		// argument.
		return (MouseListener) ProxyListener.makeProxy(this,
				"showWindowPostCard", MouseListener.class,
				new Object[] { postCard });
	}

	public Dimension getPostcardDimension() {
		return postcardDimension;
	}

	public void setPostcardDimension(Dimension postcardDimension) {
		this.postcardDimension = postcardDimension;
	}

	/* EVENT Actions */

	public void showWindowPostCard(MouseEvent e, String postCard) {

		// The modifiers must equal the button mask exactly, so a left click with Shift or Ctrl
		// held matches neither branch; a right click also reacts on MOUSE_PRESSED.
		if (MouseEvent.MOUSE_CLICKED == e.getID()
				&& MouseEvent.BUTTON1_MASK == e.getModifiers()) {
			doShowWindowPostCard(postCard);
		}
		else if ((MouseEvent.MOUSE_CLICKED == e.getID() || MouseEvent.MOUSE_PRESSED == e
				.getID())
				&& MouseEvent.BUTTON3_MASK == e.getModifiers()) {
			doShowPopuMenuPostCard(e, postCard);

		}
	}

	public abstract void doShowWindowPostCard(String postCard);

	public abstract void doShowPopuMenuPostCard(MouseEvent e, String postCard);

}
