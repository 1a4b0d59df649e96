/*
 * Lays out a ResultBean as a Swing table: a header row of title buttons, then one item panel per
 * ResultBeanItem holding a row of schematic values and a sub-panel with overview details that can
 * be opened and closed. The constructor stores the main object, results, order-by list and
 * observer container, builds the whole view, then attaches the container as an observer.
 * Subclasses supply the column specs, each item's values, the overview sub-panel and the title
 * map. createPanelsLayout must run before any layout is requested, because it sets columnsLayout
 * and firstColumnData. A sortable header press replaces the sort order and notifies observers, and
 * a press on an item's value toggles that item's sub-panel and refreshes the global show/hide
 * button icon.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.ProxyListener;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AbstractObservableComponent;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AuthenticatedComponent;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.modules.common.querybean.AttributeItem;
import esac.archive.absi.modules.common.querybean.OrderBy;
import esac.archive.absi.modules.common.querybean.ScalarItem;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public abstract class AbstractTabularResultsView extends
		AbstractObservableComponent implements AuthenticatedComponent
{
	private static final long serialVersionUID = -7240554985942476821L;

	/**
	 * Split on commas, "__DATA_COLUMNS__" is element 5 because no space comes before it, so
	 * firstColumnData becomes 6, the 1-based FormLayout column of the first data cell; a subclass
	 * layout must keep the token free of spaces or indexOf returns -1.
	 */
	protected static final String DEF_COLUMNS_LAYOUT = "4dlu, 10dlu, 4dlu, 10dlu, 4dlu,__DATA_COLUMNS__, 10dlu, 4dlu";
	/**
	 * fillSchematicData places its values in row 2; rows 2 and 3 grow while rows 1 and 4 are fixed
	 * 4dlu margins.
	 */
	protected static final String DEF_ROWS_LAYOUT = "4dlu, pref:grow, pref:grow, 4dlu";
	private Observer resultsViewContainer;

	protected ResultBean results;

	protected ResultBeanItem currentResultBeanItem;

	protected ResultBean currentResultBean;

	/**
	 * Holds item panels at the same index their items received in initViewComponent; it is created
	 * on the first addItemToItemList call.
	 */
	protected List itemPanels;

	protected JButton globalShowHideButton;

	protected OrderBy[] orderby;

	protected Map titleMap;

	protected CellConstraints cc = new CellConstraints();

	protected static final String BUTTON_SHOW_SUB_PANEL = "buttonShowSubPanel";

	protected static final String SUB_PANEL = "subPanel";

	protected String columnsLayout;

	protected String itemPanelRowsLayout;

	protected int firstColumnData;
	
	private IUIArchive mainObject; 

	/**
	 * The fields are set before initViewComponent because building the header reads the title map
	 * and order-by, and the item rows read the results.
	 */
	public AbstractTabularResultsView(IUIArchive mainObject, ResultBean results,
			Observer resultsViewContainer, List orderByList) 
	{
		setMainObject(mainObject);
		
		setResults(results);
		
		if (orderByList != null){
			// A null list leaves orderby null, which makes every header button non-sortable.
			setOrderby((OrderBy[]) orderByList.toArray(new OrderBy[orderByList.size()]));
		}


		setResultsViewContainer(resultsViewContainer);

		initViewComponent();

		this.attach(resultsViewContainer);
	}

	public void initViewComponent()
	{
		// Must come first: both the title and item panel layouts read columnsLayout and
		// firstColumnData, which are computed here.
		this.createPanelsLayout();

		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(
				"pref:grow", ""), this);

		//
		// Title table
		//
		builder.append(createTitleTable());

		//
		// Overview information table
		//
		int count = 0;
		// Entries that are not ResultBeanItem are skipped without using up an index, so count
		// stays equal to the position in itemPanels.
		for (Iterator itResultBeanItem = getResults().getResultBeanItems()
				.iterator(); itResultBeanItem.hasNext();)
		{
			Object resultBeanItem = itResultBeanItem.next();

			if (!(resultBeanItem instanceof ResultBeanItem))
			{
				continue;
			}

			builder.append(createItemPanel((ResultBeanItem) resultBeanItem,
					count++));
		}

		builder.appendRelatedComponentsGapRow();

	}// initViewComponent

	protected JPanel createTitleTable()
	{
		this.createTitleMap();

		// Create title table panel
		JPanel titlePanel = new JPanel(this.getTitlePanelLayout());

		// Set same background as table header
		titlePanel.setBackground(UIManager.getColor("TableHeader.background"));

		// Iterate over the title map keys
		int count = 0;
		// Titles go in every other column starting at firstColumnData, leaving gap columns between
		// them, e.g. 6, 8, 10 for the default layout; their order follows the map's key order, so
		// it has to match the order of getSchematicData.
		for (Iterator it = this.getTitleMap().keySet().iterator(); it
				.hasNext();)
		{
			titlePanel.add(new SortingButton((String) it.next()), cc.xy(
					this.firstColumnData + count++ * 2, 1));
		}

		return titlePanel;
	}

	protected void fillSchematicData(JPanel itemPanel, ResultBeanItem item,
			int index, List schematicData)
	{
		// Add schematic data of the study item to the item panel
		int count = 0;
		for (Iterator it = schematicData.iterator(); it.hasNext();)
		{
			String value = (String) it.next();
			// Every label gets a listener bound to this item's index, so a press on any value
			// toggles that item's overview sub-panel.
			JLabel valueLabel = ComponentFactory.createLabel(value,
					createShowHideListener(index));
			itemPanel.add(valueLabel, cc.xy(this.firstColumnData + count++ * 2,
					2));
		}
	}

	protected JPanel createItemPanel(ResultBeanItem item, int index)
	{
		//
		// Create item panel
		//
		JPanel itemPanel = new JPanel(this.getItemPanelLayout());

		//
		// Row: schematic data of the observation item
		//

		// Get schematic data of the item
		fillSchematicData(itemPanel, item, index, this.getSchematicData(item));

		//
		// Row: overview data of the item
		//
		createOverviewDataPanel(itemPanel, item, index);

		//
		// Add item to items list
		//
		this.addItemToItemList(itemPanel, index);

		//
		// Set background color
		//
		itemPanel.setBackground(ViewUtils.getColorBackgroundItemPanel(index));

		return itemPanel;
	}// createItemPanel

	protected void createPanelsLayout()
	{
		// Get columns layout array size
		List itemsLayout = Arrays.asList(this.getColumnsLayout().split(","));
		// List positions are 0-based while FormLayout columns start at 1, hence the +1.
		this.firstColumnData = itemsLayout.indexOf("__DATA_COLUMNS__") + 1;

		//
		// Columns layout
		//
		this.columnsLayout = this.getColumnsLayout().replaceAll(
				"__DATA_COLUMNS__", this.getDataColumnsLayout());

		//
		// Rows layout - SUB_PANEL and SUB_PANEL_BUTTON
		//
		this.itemPanelRowsLayout = DEF_ROWS_LAYOUT;

	}

	protected FormLayout getTitlePanelLayout()
	{
		return new FormLayout(columnsLayout, "pref");
	}

	protected FormLayout getItemPanelLayout()
	{
		return new FormLayout(columnsLayout, itemPanelRowsLayout);
	}

	public abstract String getColumnsLayout();

	public abstract String getDataColumnsLayout();

	public abstract List getSchematicData(ResultBeanItem item);

	public abstract void createOverviewDataPanel(JPanel itemPanel,
			ResultBeanItem item, int index);

	public abstract void createTitleMap();

	protected JButton createShowSubPanelButton(MouseListener listener)
	{

		JButton theButton;
		// The name BUTTON_SHOW_SUB_PANEL is what doShowOverviewPanel looks up inside the item
		// panel to find this button.
		theButton = ComponentFactory.createIconButton(Utils
				.getPathImage("arrow-down-xs.png"), BUTTON_SHOW_SUB_PANEL,
				"See overview details");
		if (listener != null)
		{
			theButton.addMouseListener(listener);
		}
		return theButton;
	}

	protected MouseListener createShowHideListener(int index)
	{
		// The extra Integer argument lets events be routed to showOverviewPanel(MouseEvent,
		// Integer) along with the item index.
		return (MouseListener) ProxyListener.makeProxy(this,
				"showOverviewPanel", MouseListener.class,
				new Object[] { new Integer(index) });
	}

	public ResultBeanItem getCurrentResultBeanItem()
	{
		return currentResultBeanItem;
	}

	public void setCurrentResultBeanItem(ResultBeanItem currentResultBeanItem)
	{
		this.currentResultBeanItem = currentResultBeanItem;
	}

	public ResultBean getCurrentResultBean()
	{
		return currentResultBean;
	}

	public void setCurrentResultBean(ResultBean currentResultBean)
	{
		this.currentResultBean = currentResultBean;
	}

	public List getItemPanels()
	{
		return itemPanels;
	}

	public void setItemPanels(List itemPanels)
	{
		this.itemPanels = itemPanels;
	}

	public ResultBean getResults()
	{
		return results;
	}

	public void setResults(ResultBean results)
	{
		this.results = results;
	}

	public Map getTitleMap()
	{
		return titleMap;
	}

	public void setTitleMap(Map titleMap)
	{
		this.titleMap = titleMap;
	}

	public OrderBy[] getOrderby()
	{
		return orderby;
	}

	public void setOrderby(OrderBy[] orderby)
	{
		this.orderby = orderby;
	}

	public Observer getResultsViewContainer()
	{
		return resultsViewContainer;
	}

	public void setResultsViewContainer(Observer resultsViewContainer)
	{
		this.resultsViewContainer = resultsViewContainer;
	}

	protected void addItemToItemList(JPanel subPanel, int index)
	{
		if (this.getItemPanels() == null)
		{
			this.setItemPanels(new ArrayList());
		}
		// add(index, …) requires index to be at most the current size, which holds because items
		// are added in order 0, 1, 2, …
		this.getItemPanels().add(index, subPanel);
	}

	class SortingButton extends JButton implements MouseListener
	{

		private static final long serialVersionUID = 8072911633484873674L;

		private String iconAssociated;

		SortingButton(String textButton)
		{

			super(textButton);
			configureComponent();
		}

		private void configureComponent()
		{

			this.setIconTextGap(1);
			this.setMargin(new Insets(0, 0, 0, 0));
			this.setBorderPainted(false);
			this.setFont(this.getFont().deriveFont(this.getFont().getStyle()
					| Font.BOLD));

			// Only titles mapped to a ScalarItem or Attribute, with at least one sort criterion
			// present, become sortable; all others fall through to setContentAreaFilled(false).
			if (getTitleMap().containsKey(this.getText()))

			{
				if ((getTitleMap().get(this.getText()) instanceof ScalarItem || getTitleMap()
						.get(this.getText()) instanceof Attribute)
						&& getOrderby() != null
						&& !(getOrderby().length < 1))
				{

					this.addMouseListener(this);
					// A title containing HTML markup would look wrong inside the tooltip text, so
					// a generic phrase is used.
					if (this.getText().indexOf("<html>") != -1)

						this.setToolTipText(MessageFormat.format(
								"Sort results by {0}", "this field"));
					else
						this.setToolTipText(MessageFormat.format(
								"Sort results by {0}", this.getText()));

					Object key = getTitleMap().get(this.getText());
					// An Attribute is wrapped in an AttributeItem so it can be compared with the
					// stored sort item; only the first criterion gets an arrow.
					if (getOrderby()[0].getItem().equals(key instanceof Attribute
							? new AttributeItem((Attribute) key) : key))
					{
						this
								.iconAssociated = getOrderby()[0]
								.getAscOrder().booleanValue() ? "sort_arrow_up.png"
								: "sort_arrow_down.png";

						this.setIcon(this.iconAssociated == null ? null : Utils
								.readImageIcon(Utils.getPathImage(this.iconAssociated)));
					}
					// Returning here keeps the content area filled, so sortable buttons look
					// different from the plain ones below.
					return;
				}
			}
			this.setContentAreaFilled(false);
		}

		public void mouseClicked(MouseEvent e)
		{
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		public void mouseReleased(MouseEvent e)
		{
		}

		/**
		 * Notifies the corresponding observer the new sorting criterion.
		 */
		public void mousePressed(MouseEvent e)
		{
			// Toggles the arrow: with no arrow yet, or a down arrow, it becomes up, so the first
			// press on a column sorts ascending.
			this.iconAssociated = "sort_arrow_up.png"
					.equals(this.iconAssociated) ? "sort_arrow_down.png"
					: "sort_arrow_up.png";

			ScalarItem scalarItem = getTitleMap().get(this.getText()) instanceof Attribute ? new AttributeItem(
					(Attribute) getTitleMap().get(this.getText()))
					: (ScalarItem) getTitleMap().get(this.getText());

			OrderBy orderby = new OrderBy(
					scalarItem,
					new Boolean(
							"sort_arrow_up.png".equals(this.iconAssociated)));

			// Replaces any existing criteria with this single one; secondary sort keys are
			// dropped.
			setOrderby(new OrderBy[] { orderby });

			// Observers attached in the constructor, including the results container, learn about
			// the new order through this call.
			doNotify();
		}// mousePressed

	}// class SortingButton


	public JButton getGlobalShowHideButton() 
	{
		return globalShowHideButton;
	}

	public void setGlobalShowHideButton()
	{
		// The button calls showAllOverviewPanels with no extra arguments; it must be set before
		// any toggle, since doShowOverviewPanel and showAllOverviewPanels use it.
		this.globalShowHideButton = ComponentFactory.createIconButton(Utils
				.getPathImage("arrow-down.png"), "See overview details",
				this, "showAllOverviewPanels", new Object[0]);
	}

	public void showOverviewPanel(ActionEvent e, Integer indexStudyItemPanel)
	{
		this.doShowOverviewPanel(indexStudyItemPanel, null);
	}

	public void showOverviewPanel(MouseEvent e, Integer indexStudyItemPanel)
	{
		// The proxied listener sees press, release and click events; acting only on press toggles
		// the sub-panel once per click.
		if (MouseEvent.MOUSE_PRESSED != e.getID())
		{
			return;
		}

		this.doShowOverviewPanel(indexStudyItemPanel, null);
	}

	public void doShowOverviewPanel(Integer indexItemPanel, 
			Boolean showOverviewPanel)
	{
		JPanel observationItemPanel = (JPanel) getItemPanels().get(
				indexItemPanel);

		// Get the two required components
		Component compButton = ViewUtils.getComponentByName(
				observationItemPanel, AbstractTabularResultsView.BUTTON_SHOW_SUB_PANEL);

		Component compOverviewPanel = ViewUtils.getComponentByName(
				observationItemPanel, AbstractTabularResultsView.SUB_PANEL);

		if (compButton == null || compOverviewPanel == null)
		{
			return;
		}
		JPanel overviewPanel = (JPanel) compOverviewPanel;

		// A null argument means toggle: a visible panel gives true and is hidden. An explicit true
		// forces the panel hidden and false forces it shown.
		boolean showOverviewPanelFlag = showOverviewPanel == null ? overviewPanel
				.isVisible()
				: showOverviewPanel.booleanValue();

		// True means the panel is about to be hidden, so updateIcon puts the down arrow and "See"
		// tooltip on the small button.
		this.updateIcon((JButton)compButton, showOverviewPanelFlag, true); 
		overviewPanel.setVisible(!showOverviewPanelFlag);
		
		// The global button shows the down arrow when no sub-panel is open and the up arrow as
		// soon as any is.
		this.updateIcon(this.getGlobalShowHideButton(), !this
				.isAnySubItemOpen(), false);

	}

	public void showAllOverviewPanels(ActionEvent e)
	{
		// Determine state of button (open or close)
		boolean showOverviewFlag = this
				.getGlobalShowHideButton()
				.getIcon()
				.toString()
				.indexOf("arrow-down.png") < 0;

		// The global button is updated first; each doShowOverviewPanel call below then recomputes
		// it from the sub-panels' final visibility.
		this.updateIcon(this.getGlobalShowHideButton(), showOverviewFlag, false);

		// Update all sub-items
		for (int i = 0; i < this.getItemPanels().size(); i++)
		{
			this
					.doShowOverviewPanel(new Integer(i), new Boolean(showOverviewFlag));
		}
	}

	private boolean isAnySubItemOpen()
	{
		for (int i = 0; i < this.getItemPanels().size(); i++)
		{
			JPanel studyItemPanel = (JPanel) getItemPanels().get(i);
			Component subPanel = ViewUtils.getComponentByName(studyItemPanel,
					AbstractTabularResultsView.SUB_PANEL);
			// Item panels with no component named SUB_PANEL never count as open.
			if (subPanel != null && subPanel.isVisible())
				return true;
		}
		return false;
	}

	private void updateIcon(JButton button, boolean showOverviewPanelFlag, boolean smallIcons)
	{
		// The flag picks the arrow: true shows a down arrow inviting to open, false an up arrow;
		// smallIcons picks the item-sized "-xs" images.
		button.setIcon(Utils.readAbsiImageIcon((showOverviewPanelFlag ? 
				(smallIcons ? "arrow-down-xs.png" : "arrow-down.png")
				: (smallIcons ? "arrow-up-xs.png" : "arrow-up.png"))));
		button.setToolTipText(showOverviewPanelFlag ? "See overview details"
				: "Hide overview details");
	}
	

	@Override
	public void setMainObject(IUIArchive mainObject) 
	{
		this.mainObject = mainObject; 
	}

	@Override
	public IUIArchive getMainObject() 
	{
		return this.mainObject;
	}

	
}// class AbstractTabularResultsView
