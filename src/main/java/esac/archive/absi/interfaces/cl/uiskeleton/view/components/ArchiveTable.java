package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.ProxyListener;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.TableHeaderModel;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.modules.common.querybean.OrderBy;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * a specific table in the data archive search UI to show the metadata and
 * information of the table.
 */
public class ArchiveTable extends AbstractObservableComponent {

    private static final long serialVersionUID = -7240554985942476821L;

    private static final Logger logger = Utils.getLogger(ArchiveTable.class);

    /** rows layout of every item panel */
    private static final String DEF_ROWS_LAYOUT = "4dlu, pref:grow, pref:grow, 4dlu";

    private String columns_layout;

    /** gap column placed before every column */
    private static final String SEP_COLUMN = "2dlu";

    /** String to inform about the length of the view column */
    private static final String DEF_WIDTH = "15dlu";

    /** String to separate values */
    private static final String SEP = ",";

    private static final String LABEL_COLUMN_LAYOUT = "left:{0}dlu:grow";

    /**
     * panels arranged in a list that contains the information about one search
     * result
     */
    private List itemPanels;

    /** schematic panel with detailed information */
    private List overviewPanels;

    /** globlal button that activates and deactivates all the ovewrview panels */
    private JButton globalShowHideButton;

    /**
     * object that provides the state of the results, it means by which fields
     * the results are ordered
     */
    private OrderBy[] orderby;

    /**
     * name of the button that shows and hides a sub panel
     */
    private static final String BUTTON_SHOW_SUB_PANEL = "buttonShowSubPanel";

    /** String to inform about the view of a sub panel */
    private static final String SUB_PANEL = "subPanel";

    private List titleMap;

    private List data;

    private CellConstraints cc = new CellConstraints();

    /**
     * Constructor that contains more parameters than the others. It allows
     * including a column with checkbox in the table header and rows.
     * 
     * @param titleMap
     * @param data
     * @param resultsViewContainer
     * @param orderby
     * @param overviewPanels
     * @param showCheckBoxColumn
     */
    @SuppressWarnings("unchecked")
    public ArchiveTable(List titleMap, List data,
	    Observer resultsViewContainer, List orderby, List overviewPanels,
	    boolean showCheckBoxColumn) {
	super();

	this.overviewPanels = overviewPanels;
	this.titleMap = titleMap;
	this.data = data;
	if (showCheckBoxColumn) {
	    addCheckBoxItem();
	}

	if (orderby != null) {
	    setOrderby((OrderBy[]) orderby.toArray(new OrderBy[0]));
	}

	// creating of the main JComponent of the model
	initViewComponent();
	attach(resultsViewContainer);
    }

    /**
     * Constructor that contains the parameter to attach an ovewrview panel
     * 
     * @param titleMap
     * @param data
     * @param resultsViewContainer
     * @param orderby
     * @param overviewPanels
     */
    public ArchiveTable(List titleMap, List data,
	    Observer resultsViewContainer, List orderby, List overviewPanels) {
	this(titleMap, data, resultsViewContainer, orderby, overviewPanels,
		false);
    }

    /**
     * 
     * Constructor that contains the parameter to attach no ovewrview panel
     * 
     * @param titleMap
     * @param data
     * @param resultsViewContainer
     * @param orderby
     */
    public ArchiveTable(List titleMap, List data,
	    Observer resultsViewContainer, List orderby) {
	this(titleMap, data, resultsViewContainer, orderby, null, false);
    }

    /**
     * 
     * By inserting a column with checkbox it increases the number of column.
     * 
     */
    @SuppressWarnings("unchecked")
    private void addCheckBoxItem() {
	titleMap.add(0, new TableHeaderModel(new CheckBoxHeader()));
	JCheckBox aux;
	for (int i = 0; i < data.size(); i++) {
	    aux = new JCheckBox();
	    aux.setBackground(ViewUtils.getColorBackgroundItemPanel(i));
	    aux.setHorizontalAlignment(SwingConstants.CENTER);
	    ((List) data.get(i)).add(0, aux);
	}
    }

    /**
     * Sets for all the rows the selection. It is based into the information
     * that a row contains with checkbox in the first column.
     * 
     * @param select
     */
    private void selectAllRows(boolean select) {
	Object item;
	for (int i = 0; i < data.size(); i++) {
	    if ((item = ((List) data.get(i)).get(0)) instanceof JCheckBox) {
		((JCheckBox) item).setSelected(select);
	    }
	}
    }

    /**
     * The selected rows are based on the information that a row contains. The
     * first column should be a JCheckBox kind.
     * 
     * @return indexes of the selected rows
     */
    public List getSelectedRows() {
	List rows = new ArrayList();
	Object item;
	for (int i = 0; i < data.size(); i++) {
	    if (((item = ((List) data.get(i)).get(0)) instanceof JCheckBox)
		    && ((JCheckBox) item).isSelected()) {
		rows.add(new Integer(i));
	    }
	}
	return rows;
    }

    /**
     * 
     * Generation the view component where it will apply the contents.
     * 
     */
    @SuppressWarnings("unchecked")
    public void initViewComponent() {

	// set up the general layout
	setPanelsLayout();
	DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(
		"pref:grow", ""), this);

	// 1st row : Table title
	builder.append(createTitleTable());

	// While there is any item to show
	// continue building rows
	for (int i = 0; i < data.size(); i++) {
	    if (!(data instanceof List)) {
		logger
			.error("[ArchiveTable] data has an invalid format.");
		break;
	    }
	    builder.append(createItemPanel((List) data.get(i), i));
	}

	builder.appendRelatedComponentsGapRow();
    }

    /**
     * Creates the table header with all the titles and specific components.
     * 
     * @return JPanel object
     */
    private JPanel createTitleTable() {
	// header of the table
	JPanel titlePanel = new JPanel(new FormLayout(getColumnsLayout(),
		"pref"));
	titlePanel.setBackground(UIManager
		.getColor("TableHeader.background"));
	
	TableHeaderModel item;
	Component component;
	for (int i = 0; i < titleMap.size(); i++) {
	    item = (TableHeaderModel) titleMap.get(i);
	    component = null;
	    // there is a specific component for the title bar;
	    if (!Utils.isEmpty(item.getComponent())) {
		component = item.getComponent();
	    } else if (!Utils.isEmpty(item.getTitle())) {
		component = new SortingButton(item);
	    } else {
		component = new JLabel("");
	    }
	    titlePanel.add(component, cc.xy(((i + 1) * 2), 1));
	}

	// Last column in the header
	if (!Utils.isEmpty(overviewPanels)) {
	    titlePanel.add(createGlobalShowHideButton(), cc.xy(
		    ((titleMap.size() + 1) * 2), 1));
	}
	return titlePanel;
    }

    /**
     * a data row in the table is shaped a subcomponent and a detailed panel
     * schematic overview panel
     * 
     * @param rowData
     * @param index
     * @return JPanel the created object
     */
    @SuppressWarnings("unchecked")
    private JPanel createItemPanel(List rowData, int index) {
	JPanel itemPanel = new JPanel(new FormLayout(getColumnsLayout(),
		DEF_ROWS_LAYOUT));

	int initColumn;
	fillSchematicData(itemPanel, rowData, index);

	// add the panel linked to the generated button
	Component overviewPanel;
	if (!Utils.isEmpty(overviewPanels)
		&& (overviewPanel = (Component) overviewPanels.get(index)) != null) {
	    overviewPanel.setName(SUB_PANEL);
	    itemPanel.add(overviewPanel, cc.xywh(
		    (initColumn = getFirstNotComponentColumnIndex()), 3,
		    (titleMap.size() * 2 - initColumn), 1));
	}
	addItemToItemList(itemPanel, index);
	itemPanel.setBackground(ViewUtils.getColorBackgroundItemPanel(index));
	return itemPanel;
    }

    /**
     * Showing the schematic details of a table row
     * 
     * @param itemPanel
     * @param rowData
     * @param index
     */
    private void fillSchematicData(JPanel itemPanel, List rowData, int index) {
	Component component;
	for (int i = 0; i < rowData.size(); i++) {
	    if (!(rowData.get(i) instanceof Component)) {
		// add the generated lable
		component = ComponentFactory
			.createLabel(
				(rowData.get(i) == null) ? "" : rowData.get(i)
					.toString(),
				createShowHideListener(index));
	    } else {
		component = (Component) rowData.get(i);
	    }
	    itemPanel.add(component, cc.xy(((i + 1) * 2), 2));
	}

	// Add the button associated to the dynamic panel
	if (!Utils.isEmpty(overviewPanels)) {
	    itemPanel.add(createShowSubPanelButton(
		    createShowHideListener(index)),
		    cc.xy(((rowData.size() + 1) * 2), 2));
	}
    }

    /**
     * It is important in what column the overviewPanel can be starting when the
     * more components are defined.
     * 
     * @return index of the column where starting JLabel instances
     */
    private int getFirstNotComponentColumnIndex() {
	TableHeaderModel item;
	for (int i = 0; i < titleMap.size(); i++) {
	    item = (TableHeaderModel) titleMap.get(i);
	    if ((item.getComponent() == null)
		    && (!Utils.isEmpty(item.getTitle()))) {
		return ((i + 1) * 2);
	    }
	}
	return 1;
    }

    /**
     * Method that applies/sets for each column the width that the user
     * customizes in the @titleMap collection. In case there is no information,
     * it assigns the default one @DEF_WIDTH.
     */
    private void setPanelsLayout() {
	StringBuffer layout = new StringBuffer();
	TableHeaderModel item;
	for (int i = 0; i < titleMap.size(); i++) {
	    item = (TableHeaderModel) titleMap.get(i);
	    if (!Utils.isEmpty(layout.toString())) {
		layout.append(SEP);
	    }

	    layout.append(SEP_COLUMN).append(SEP);
	    // in case there is not width configured
	    // get the default width
	    layout
		    .append((item.getWidth() < 0) ? DEF_WIDTH
			    : MessageFormat.format(LABEL_COLUMN_LAYOUT,
				    new Integer[] { new Integer(item
					    .getWidth()) }));

	}
	if (!Utils.isEmpty(overviewPanels)) {
	    layout.append(SEP).append(SEP_COLUMN).append(SEP).append(DEF_WIDTH);
	}
	layout.append(SEP).append(SEP_COLUMN);
	setColumnsLayout(layout.toString());
    }

    /**
     * button that extend or collapse the subPanel
     * 
     * @return JButton
     */
    private JButton createShowSubPanelButton(MouseListener listener) {
	final JButton theButton = ComponentFactory.createIconButton(Utils
		.getPathImage("arrow-down-xs.png"), BUTTON_SHOW_SUB_PANEL,
		"See overview details");
	if (listener != null) {
	    theButton.addMouseListener(listener);
	}
	return theButton;
    }

    /**
     * Creates a MouseListener according to the index with the method
     * showOverviewPanel
     * 
     * @param index
     *            index of the item panel
     * @return MouseListener proxy object.
     */
    private MouseListener createShowHideListener(int index) {
	return (MouseListener) ProxyListener.makeProxy(this,
		"showOverviewPanel", MouseListener.class,
		new Object[] { new Integer(index) });
    }

    private List getItemPanels() {
	return itemPanels;
    }

    private void setItemPanels(List itemPanels) {
	this.itemPanels = itemPanels;
    }

    public OrderBy[] getOrderby() {
	return orderby;
    }

    public void setOrderby(OrderBy[] orderby) {
	this.orderby = orderby;
    }

    public String getColumnsLayout() {
	return columns_layout;
    }

    private void setColumnsLayout(String columns_layout) {
	this.columns_layout = columns_layout;
    }

    /**
     * in case it is not defined it is added on the list of subitems
     * 
     * @param subPanel
     * @param index
     */
    private void addItemToItemList(JPanel subPanel, int index) {
	if (getItemPanels() == null) {
	    setItemPanels(new ArrayList());
	}
	getItemPanels().add(index, subPanel);
    }

    /**
     * Creates the header button that shows or hides all the overview panels.
     * 
     * @return the global show-hide button
     */
    private JButton createGlobalShowHideButton() {
	globalShowHideButton = ComponentFactory.createIconButton(Utils
		.getPathImage("arrow-down.png"), "See overview details", this,
		"showAllOverviewPanels", new Object[] {});
	return globalShowHideButton;
    }

    /**
     * Method to show the overviewPanel panel when the user presses the
     * ActionEvent for the @indexPanel. It looks for the associated panel and
     * show its value.
     * 
     * @param indexPanel
     * @param e
     */
    public void showOverviewPanel(ActionEvent e, Integer indexPanel) {
	doShowOverviewPanel(indexPanel, null);
    }

    /**
     * Method to show the overviewPanel panel when the user presses the
     * MouseListener for the @indexPanel. It looks for the associated panel and
     * show its value.
     * 
     * @param indexPanel
     * @param e
     */
    public void showOverviewPanel(MouseEvent e, Integer indexPanel) {
	if (MouseEvent.MOUSE_PRESSED != e.getID()) {
	    return;
	}
	doShowOverviewPanel(indexPanel, null);
    }

    /**
     * Does the necessary changes for showing the overviewPanel panel.
     * 
     * @param indexPanel
     * @param showItem
     */
    private void doShowOverviewPanel(Integer indexPanel, Boolean showItem) {
	JPanel itemPanel = (JPanel) getItemPanels().get(indexPanel.intValue());

	Component compButton = ViewUtils.getComponentByName(itemPanel,
		BUTTON_SHOW_SUB_PANEL);
	Component compOverviewPanel = ViewUtils.getComponentByName(itemPanel,
		SUB_PANEL);

	if ((compButton == null) || (compOverviewPanel == null)) {
	    return;
	}

	JPanel overviewPanel = (JPanel) compOverviewPanel;
	boolean showObservationItem = (showItem == null) ? overviewPanel
		.isVisible() : showItem.booleanValue();

	// update icon for the local show-hide details button(the one that shows
	// and hides the detailed schema panel)
	updateIcon((JButton) compButton, showObservationItem, true);
	overviewPanel.setVisible(!showObservationItem);

	// update icon for the global show-hide details button (the one visible
	// on the table head)
	updateIcon(globalShowHideButton, !isAnySubItemOpen(), false);
    }

    /**
     * When the user press the global button it will collapse or extend depending
     * of its icon.
     * 
     * @param e
     */
    public void showAllOverviewPanels(ActionEvent e) {
	// checked which is the current icon
	boolean show = globalShowHideButton.getIcon().toString().indexOf(
		"arrow-down.png") < 0;

	updateIcon(globalShowHideButton, show, false);
	for (int i = 0; i < getItemPanels().size(); i++) {
	    this.doShowOverviewPanel(new Integer(i), new Boolean(show));
	}
    }

    /**
     * verifies if any item panel is being showed
     * 
     * @return boolean
     */
    private boolean isAnySubItemOpen() {
	Component subPanel;
	for (int i = 0; i < getItemPanels().size(); i++) {
	    subPanel = ViewUtils.getComponentByName(
		    (JPanel) getItemPanels().get(i), SUB_PANEL);
	    if (subPanel != null && subPanel.isVisible()) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Sets the arrow icon and tooltip of a show-hide button.
     * 
     * @param button
     *            the button to update
     * @param arrow_down
     *            true to show the down arrow (details hidden)
     * @param smallIcons
     *            true to use the small icon set
     */
    private void updateIcon(final JButton button, final boolean arrow_down,
	    final boolean smallIcons) {
	button.setIcon(Utils.readAbsiImageIcon((arrow_down ? ((smallIcons ? "arrow-down-xs.png"
		: "arrow-down.png"))
		: (smallIcons ? "arrow-up-xs.png" : "arrow-up.png"))));
	button.setToolTipText(arrow_down ? "See overview details"
		: "Hide overview details");
    }

    class SortingButton extends JButton implements MouseListener {

	private static final long serialVersionUID = 8072911633484873674L;

	private String iconAssociated;

	private TableHeaderModel headerModel;

	SortingButton(TableHeaderModel pItem) {
	    super(pItem.getTitle());
	    headerModel = pItem;
	    configureComponent();
	}

	private void configureComponent() {
	    setIconTextGap(2);
	    setMargin(new Insets(0, 0, 0, 0));
	    this.setBorderPainted(false);
	    setFont(getFont().deriveFont(getFont().getStyle() | Font.BOLD));

	    if (Utils.isEmpty(headerModel.getItem())) {
		// this component does not have attributive to be order
		// accessibly
		setContentAreaFilled(false);
		return;
	    }
	    addMouseListener(this);
	    final String toolTip;
	    // only HTML syntax (between lables <html> supports multiline text
	    if (getText().indexOf("<html>") != -1) {
		toolTip = MessageFormat.format("Sort results by {0}",
			"this field");
	    } else {
		toolTip = MessageFormat.format("Sort results by {0}",
			getText());
	    }

	    setToolTipText(toolTip);

	    if ((getOrderby() != null) && (getOrderby().length > 0)
		    && (getOrderby()[0].getItem()).equals(headerModel.getItem())) {
		iconAssociated = (getOrderby()[0].getAscOrder().booleanValue()) ? "sort_arrow_up.png"
			: "sort_arrow_down.png";
		setIcon((iconAssociated == null) ? null : Utils
			.readImageIcon(Utils.getPathImage(iconAssociated)));
	    }
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {

	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {

	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
	    iconAssociated = ("sort_arrow_up.png".equals(iconAssociated)) ? "sort_arrow_down.png"
		    : "sort_arrow_up.png";

	    OrderBy orderby = new OrderBy(headerModel.getItem(),
		    new Boolean("sort_arrow_up.png".equals(iconAssociated)));
	    setOrderby(new OrderBy[] { orderby });
	    doNotify();
	}
    }

    private class CheckBoxHeader extends JCheckBox implements ItemListener {

	private static final long serialVersionUID = 3176075396093287402L;

	/** Creates a new instance of CheckBoxHeader */
	public CheckBoxHeader() {
	    super();
	    addItemListener(this);
	    setBackground(UIManager.getColor("TableHeader.background"));
	    setHorizontalAlignment(SwingConstants.CENTER);

	}

	/**
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
	    selectAllRows(e.getStateChange() == ItemEvent.SELECTED);
	}
    }
}
