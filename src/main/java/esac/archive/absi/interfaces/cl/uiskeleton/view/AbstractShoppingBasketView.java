/*
 * Shows a basket of result items grouped by type: one tab per type in the main view and a mirror
 * tab in an overview pane, which is held by an inner view floated to the right of the main frame.
 * The ShoppingBasket field is the single store. Adding or removing an item can rebuild the
 * affected type's tab in both panes, and rebuilding the overview also opens or refreshes the
 * floating window. The overview pane exists only after the inner view's initViewComponent has run,
 * so updating or clearing it earlier finds a null pane. Each button is created with this view and
 * a method name that matches a pair of ActionEvent and KeyEvent handlers below.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UIArchiveRuntimeException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.modules.cl.shoppingbasket.ShoppingBasket;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.infonode.docking.FloatingWindow;
import net.infonode.docking.View;

public abstract class AbstractShoppingBasketView extends AbstractView {

	private static final long serialVersionUID = 4921617515463194727L;
	/**
	 * Horizontal gap, in pixels, between the right edge of the main frame and the overview window.
	 */
	private static final int OFFSET = 10;
	private ShoppingBasket shoppingbasket = new ShoppingBasket();
	private JPanel mainPanel;
	private JTabbedPane shoppingTabbedPane;
	private JTabbedPane shoppingTabbedOverviewPane;
	private JButton buttonCheckOut;
	private JButton buttonRemoveAll;
	private JButton buttonExit;

	private View shoppingBasketOverview;
	private FloatingWindow shoppingBasketOverviewWindow;

	private static CellConstraints cc = new CellConstraints();

	/**
	 * Creates a new instance of AbstractShoppingBasketView
	 */
	public AbstractShoppingBasketView(IUIArchive mainObject) {
		super(mainObject, "Shopping Basket");
		// The overview view is created here, but its tabbed pane is only set later, when its
		// initViewComponent runs.
		shoppingBasketOverview = new ShoppingBasketOverviewView(mainObject);
		attach(getMainObject());
	}

	public Component initViewComponent() {

		Component shoppingPanel = null;
		try {
			shoppingPanel = createMainPanel();
		}
		catch (UIArchiveException uie) {
			// initViewComponent declares no checked exception, so the failure is rethrown as a
			// runtime exception that keeps the cause and the associated property.
			throw new UIArchiveRuntimeException(uie.getCause(), uie
					.getAssociatedProperty());
		}

		return ComponentFactory.getScrollablePanel((JPanel) shoppingPanel);

	}

	public Component createMainPanel() throws UIArchiveException {

		mainPanel = new JPanel();
		// The tabs sit at the top of growing row 2, row 3 is a spacer of at least 4dlu, and the
		// buttons sit at the bottom of growing row 4.
		mainPanel.setLayout(new FormLayout("10dlu, pref:grow, 10dlu",
				"10dlu, top:pref:grow, max(pref;4dlu), bottom:min:grow, 10dlu"));

		shoppingTabbedPane = new JTabbedPane();
		mainPanel.add(shoppingTabbedPane, cc.xy(2, 2));
		mainPanel.add(createButtonsPanel(), cc.xy(2, 4));

		return mainPanel;

	}

	private Component createButtonsPanel() {

		buttonCheckOut = ComponentFactory
				.createBorderIconButtonWithKeyAndActionListeners(
						Utils.getPathImage("download.png"), "Check Out",
						"Check Out Shopping Basket", this, "shoppingCheckOut");

		buttonRemoveAll = ComponentFactory
				.createBorderIconButtonWithKeyAndActionListeners(
						Utils.getPathImage("trash.png"), "Remove All",
						"Remove All Selected Items from Shopping Basket? (Shopping Basket View Will be Closed)",
						this, "removeAll");

		buttonExit = ComponentFactory
				.createBorderIconButtonWithKeyAndActionListeners(
						Utils.getPathImage("stop.png"), "Close",
						"Exit without shopping", this, "exitShoppingView");

		PanelBuilder buttonsPanel = new PanelBuilder(new FormLayout(
				"fill:default:grow", "min"));

		// From left to right the bar shows Close, Remove All and Check Out, aligned to the right.
		buttonsPanel.add(ButtonBarFactory.buildRightAlignedBar(new JButton[] {
				buttonExit, buttonRemoveAll, buttonCheckOut }));

		return buttonsPanel.getPanel();

	}

	protected void addShoppingItem(ResultBeanItem item, String type,
			boolean showUpdatedPanel) {

		// Passing false lets a caller make several changes and then refresh once through
		// updateShoppingPanels.
		shoppingbasket.addItem(type, item);
		if (showUpdatedPanel) {
			updateShoppingPanels(type);
		}
	}

	protected void removeShoppingItem(ResultBeanItem item, String type,
			boolean showUpdatedPanel) {
		shoppingbasket.removeItem(type, item);
		if (showUpdatedPanel) {
			updateShoppingPanels(type);
		}
	}

	protected void updateShoppingPanels(String type) {

		// The main pane is rebuilt before the overview, and rebuilding the overview is what shows
		// the floating window.
		updateShoppingPanel(type);
		updateOverviewShoppingPanel(type);

	}

	private void updateShoppingPanel(String type) {
		updatePanel(type, false);
	}

	private void updateOverviewShoppingPanel(String type) {
		updatePanel(type, true);

	}

	private void updatePanel(String type, boolean overviewPanel) {

		JTabbedPane pane = overviewPanel ? shoppingTabbedOverviewPane
				: shoppingTabbedPane;

		// Any existing tab for the type is removed first, so it is always rebuilt from the current
		// basket contents.
		int tabIndex = pane.indexOfTab(type);

		if (tabIndex > -1) {
			pane.removeTabAt(tabIndex);
		}

		// Shopping basket empty
		if (shoppingbasket.getNumberItems() == 0) {
			// When the basket is empty, observers are notified and no tab is rebuilt.
			doNotify();
			return;
		}

		// None items of that type
		if (shoppingbasket.getResultBeanAssociated(type).size() == 0) {
			// When the basket still has items but none of this type, the tab stays removed and the
			// first tab is selected.
			pane.setSelectedIndex(0);
			return;
		}

		Component newItemsPanel = null;

		// A rebuilt tab keeps its old position and a new type goes last; for example, with tabs
		// [A, B, C], refreshing B removes index 1 and inserts it again at 1, while a new type D
		// goes in at index 3.
		int newTabIndex = tabIndex > -1 ? tabIndex : pane.getTabCount();

		if (overviewPanel) {
			newItemsPanel = createTypeOverviewPanel(shoppingbasket
					.getResultBeanAssociated(type), type);
		}
		else {
			newItemsPanel = createTypePanel(shoppingbasket
					.getResultBeanAssociated(type), type);
		}
		pane.insertTab(type, null, newItemsPanel, null, newTabIndex);

		pane.setSelectedComponent(newItemsPanel);

		if (overviewPanel)
			showShoppingBasketOverview();

	}

	public void showShoppingBasketOverview() {

		// Example: a frame at screen x 100 and 800 wide gives x = 100 + 800 + 10 = 910; the window
		// is placed at y 0 with size 350 by 300.
		int xLocation = getMainObject().getAssociatedFrame()
				.getLocationOnScreen().x
				+ getMainObject().getAssociatedFrame().getWidth() + OFFSET;

		// The previous window is passed in and the returned one is stored, which lets close reach
		// the window that is currently shown.
		shoppingBasketOverviewWindow = getMainObject()
				.createArchiveFloatingWindow(shoppingBasketOverviewWindow,
						shoppingBasketOverview, new Point(xLocation, 0),
						new Dimension(350, 300));

	}

	private JPanel createTypePanel(ResultBean resultbean, String resultbeantype) {

		JPanel containerTypePanel = new JPanel(new FormLayout(
				"2dlu, pref:grow, 2dlu", "2dlu, top:pref:grow, 2dlu"));
		JPanel typePanel = new JPanel(new FormLayout(
				"5dlu, pref:grow, 5dlu", "6dlu, pref, 6dlu, pref:grow, 6dlu"));

		// The header counts the items of the type, for example "[3 images]"; MessageFormat formats
		// the count by locale, so 1234 can show as "1,234".
		typePanel.add(ComponentFactory.createBoldLabelL(MessageFormat.format(
				"[{0} {1}]", new Object[] { new Integer(resultbean.size()),
						resultbeantype })), cc.xy(2, 2, "right, center"));

		typePanel.add(createItemsPanel(resultbean), cc.xy(2, 4));

		containerTypePanel.add(typePanel, cc.xy(2, 2));

		return containerTypePanel;

	}

	/**
	 * Same layout and header as createTypePanel, but the items come from createItemsOverviewPanel.
	 */
	private JPanel createTypeOverviewPanel(ResultBean resultbean,
			String resultbeantype) {

		JPanel containerTypeOverviewPanel = new JPanel(new FormLayout(
				"2dlu, pref:grow, 2dlu", "2dlu, top:pref:grow, 2dlu"));

		JPanel typeOverviewPanel = new JPanel(new FormLayout(
				"5dlu, pref:grow, 5dlu", "6dlu, pref, 6dlu, pref:grow, 6dlu"));

		typeOverviewPanel.add(ComponentFactory.createBoldLabelL(MessageFormat
				.format("[{0} {1}]", new Object[] {
						new Integer(resultbean.size()), resultbeantype })), cc
				.xy(2, 2, "right, center"));

		typeOverviewPanel.add(createItemsOverviewPanel(resultbean), cc.xy(2, 4));

		containerTypeOverviewPanel.add(typeOverviewPanel, cc.xy(2, 2));

		return containerTypeOverviewPanel;

	}

	public abstract JPanel createItemsPanel(ResultBean resultbean);

	public abstract JPanel createItemsOverviewPanel(ResultBean resultbean);

	public boolean isShoppingBasketEmpty() {
		return shoppingbasket.getNumberItems() == 0;
	}

	protected List getAllItems() {
		return shoppingbasket.getAllItems();
	}

	protected Component[] getButtons() {
		return new Component[] { buttonCheckOut, buttonRemoveAll, buttonExit };
	}

	protected void clearShoppingBasket() {

		// Both tabbed panes are emptied as well as the store, but without a notification;
		// doRemoveAll adds the doNotify.
		shoppingbasket.clearAllShoppingBasket();
		shoppingTabbedPane.removeAll();
		shoppingTabbedOverviewPane.removeAll();

	}

	/* EVENT Actions */

	public void exitShoppingView(ActionEvent e) {
		doExit();
	}

	public void exitShoppingView(KeyEvent e) {
		doExit();
	}

	public abstract void doExit();

	public void removeAll(ActionEvent e) {
		doRemoveAll();
	}

	public void removeAll(KeyEvent e) {
		doRemoveAll();
	}

	protected void doRemoveAll() {
		clearShoppingBasket();
		doNotify();
	}

	public void shoppingCheckOut(ActionEvent e) {
		doShoppingCheckOut();
	}

	public void shoppingCheckOut(KeyEvent e) {
		doShoppingCheckOut();
	}

	public abstract void doShoppingCheckOut();

	public void close() {
		super.close();
		// The floating overview window is closed too, if one was ever created.
		if (shoppingBasketOverviewWindow != null) {
			shoppingBasketOverviewWindow.close();
		}
	}

	/**
	 * An inner, non-static class, so its initViewComponent can set the outer view's overview pane.
	 */
	class ShoppingBasketOverviewView extends AbstractView {

		private static final long serialVersionUID = 5341064812712077272L;

		public ShoppingBasketOverviewView(IUIArchive mainObject) {
			super(mainObject, "Shopping Basket Overview");
			// The title is hidden so that only the tabbed pane shows in the floating window.
			getViewProperties().setAlwaysShowTitle(false);
		}

		public Component initViewComponent() {

			JPanel shoppingOverviewPanel = new JPanel();
			shoppingOverviewPanel
					.setLayout(new FormLayout("10dlu, pref:grow, 10dlu",
							"10dlu, top:pref:grow, 10dlu"));

			// The outer field is replaced each time the component is built, so later updates go to
			// the newest pane.
			shoppingTabbedOverviewPane = new JTabbedPane();
			shoppingOverviewPanel.add(shoppingTabbedOverviewPane, cc.xy(2, 2));

			return ComponentFactory.getScrollablePanel(shoppingOverviewPanel);

		}

	}

	/**
	 * @return Returns the mainPanel.
	 */
	protected JPanel getMainPanel() {
		return mainPanel;
	}

}
