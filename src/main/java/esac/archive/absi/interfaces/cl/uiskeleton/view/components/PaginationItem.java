/*
 * Builds a one-row Swing bar for paging through results: Previous and Next buttons, an editable
 * page number with a refresh button, an "of N" total-pages label, a page-size combo and a bold
 * total-results label, which can be split around components the caller supplies. The page number
 * and page size come from values of a PaginationModel. The button, Enter and combo handlers change
 * the model, call its updatePagination and then doNotify to reach the attached observer.
 * Validation results from PaginationValidator become the model's error message, and a non-empty
 * message freezes the controls until the input passes again.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.ProxyListener;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.PaginationModel;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.PaginationValidator;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractValidatedView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.modules.common.resultbean.PaginationRB;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Pagination bar: previous/next buttons, page number, total pages, page size and total results.
 */

public class PaginationItem extends AbstractValidatedView {


	private static final long serialVersionUID = -6322292160476223371L;
	
	/**
	 * Observer given to the constructor; kept so that createClone can pass the same one to the
	 * copy.
	 */
	private Observer  observer;
	/**
	 * Shared by every instance: each cc.xy call below sets this object and returns it for a single
	 * add.
	 */
	public static final CellConstraints cc = new CellConstraints();
	/**
	 * MessageFormat patterns in which {0} takes the item count or the page total; the prefix and
	 * suffix pair splits the results label around extra components, as in "[" followed by the
	 * components and then " 42 Results ]".
	 */
	private static final String PATTERN_TOTAL_RESULTS = "[ {0} Results ]";
	private static final String PATTERN_TOTAL_RESULTS_PREFIX = "[";
	private static final String PATTERN_TOTAL_RESULTS_SUFFIX = " {0} Results ]";
	private static final String PATTERN_TOTAL_PAGES = "of {0}";
	/**
	 * True only while updatePagination loads a PaginationRB; changePageSize checks it so that a
	 * loaded page number is not reset to 1.
	 */
	private boolean         loadingPaginationStatus = false;
	
	/**
	 * Optional extra components: when non-null they sit between the "[" prefix and the results
	 * suffix, take two layout columns each and are disabled and enabled by freeze and unFreeze.
	 * When null, the results are shown as one label.
	 */
	private List components;
	
	// ########## COMPONENTS:
	
	private JPanel mainPanel;	
	private JButton buttonPrevious;
	private JLabel labelPageNumber;
	private JButton buttonNext;
	private JLabel labelPageSize;
	private JComboBox comboPageSize;
	private JLabel labelTotalResults;
	private JLabel labelTotalResultsPrefix;
	private JLabel labelTotalResultsSuffix;
	private JLabel labelTotalPages;	
	private JTextField pageNumber;
	private JButton refreshButton;

	// ########## Construction & Creation ##################################
	

	
	public PaginationItem(	PaginationRB pagination,
					Observer    observer){
		// No extra components, so the results appear in a single label.
		this(pagination,observer, null);
	}
	
	public PaginationItem(
			Observer    observer){
		// No initial pagination, so the labels stay empty until updatePagination is called.
		this(null,observer, null);
	}

	public PaginationItem(	PaginationRB pagination,
			Observer    observer,
			List components){
		// Order matters here. initialize places the widgets on mainPanel, so mainPanel and the
		// widgets from createPanel must already exist and components must already be set.
		// configureComponents then wires the listeners, and the observer is attached last, after
		// any initial pagination has been loaded.
		super(null,"Pagination", new PaginationModel(), new PaginationValidator());
		this.components = components;
		initialize();
		configureComponents();
		setObserver(observer);
		if(pagination != null){
			this.updatePagination(pagination);
		}
		this.attach(observer);
	}

	public void updatePagination(PaginationRB pagination){
		// The flag brackets the load, so a combo action fired while the page size is set does not
		// reset the page through changePageSize. A null pagination is stored, but
		// setPaginationData then returns early and leaves the labels unchanged.
		setLoadingPaginationStatus(true);
		getCastedModel().setPaginationRB(pagination);
		setPaginationData();
		setLoadingPaginationStatus(false);
	}
	
	/**
	 * returns new PaginationItem
	 * has the same Observer, PaginationRB and components as the instance
	 */
	public PaginationItem createClone(){
		return new PaginationItem(this.getPagination(), this.getObserver(), components);
	}
	
	@Override
	public Component initViewComponent() {
		
		Component paginationPanel = this.createPanel();
		
		return paginationPanel;
	}

	/**
	 * Initialize the components in the panel
	 */
	private void configureComponents(){
		// The handlers are given by method name as strings, so renaming goPreviousPage,
		// goNextPage, refreshPage or changePageSize breaks this wiring.
		this.buttonPrevious.addActionListener((ActionListener) ProxyListener.makeProxy(this, "goPreviousPage", ActionListener.class, new Object[0]));
		this.buttonNext.addActionListener((ActionListener) ProxyListener.makeProxy(this, "goNextPage", ActionListener.class, new Object[0]));
		this.refreshButton.addActionListener((ActionListener) ProxyListener.makeProxy(this, "refreshPage", ActionListener.class, new Object[0]));
		this.comboPageSize.addActionListener((ActionListener) ProxyListener.makeProxy(this, "changePageSize", ActionListener.class, new Object[0]));
		this.pageNumber.addFocusListener(new FocusAdapter() {
			 public void focusLost(FocusEvent evt) {
				 
				 // Before any pagination is loaded there is no page to restore.
				 if(getPagination() == null){
					 return;
				 }
				 
				 JTextComponent c = (JTextComponent)evt.getSource();
				 // By operator precedence this reads as (an error is present) OR (focus did not go
				 // to refreshButton). The field reverts to the last loaded page unless focus moved
				 // to refresh with no error, which keeps the typed value for refreshPage to
				 // submit. A null opposite component also causes a revert.
				 if( c != null && getCastedModel() != null && ! Utils.isEmpty(getCastedModel().getErrorMsg())
					 || (!refreshButton.equals(evt.getOppositeComponent()))){ 
					 c.setText(getPagination().getPage().toString()); 
				 }
			 }
		});
        this.pageNumber.addKeyListener(new KeyAdapter(){
        	public void keyPressed(KeyEvent evt){
        		
        		// Enter is ignored while the typed page fails validation, so an invalid number
        		// never reaches the model's updatePagination.
        		if( ! Utils.isEmpty(getCastedModel().getErrorMsg())){
        			return;
        		}
        		
        		int key = evt.getKeyCode();
        		if(key == KeyEvent.VK_ENTER){
        			notifyPageNumberChange();
        		}
        	}
        });
        
		// Keeps Previous and Next in step with every pageNumber change in the model, including
		// edits in the page field.
		getCastedModel().addPropertyChangeListener("pageNumber", new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt) {
					updateStatusButtons();
			}
		});
		
	}
	
	/**
	 * Sets the Data to the diferent PRB components
	 */
	private void setPaginationData(){

		
		if(getPagination() == null){
			return;
		}
		
		// A null page size or page leaves the model's current value as it is.
		if(getPagination().getPageSize() != null){
			this.getCastedModel().setPageSize(getPagination().getPageSize().toString());
		}
		
		if(getPagination().getPage() != null){
			this.getCastedModel().setPageNumber(getPagination().getPage().toString());
			updateStatusButtons();				
		}
		
		// Which results label exists depends on components, matching the choice made in
		// initialize.
		if(this.components == null){
			this.labelTotalResults.setText(MessageFormat.format(PATTERN_TOTAL_RESULTS, this.getPagination().getCountItems()));
		} else {
			this.labelTotalResultsSuffix.setText(MessageFormat.format(PATTERN_TOTAL_RESULTS_SUFFIX, this.getPagination().getCountItems()));
		}
		
		// The page total is read from the model after the page size above has been set.
		this.labelTotalPages.setText(MessageFormat.format(PATTERN_TOTAL_PAGES , this.getCastedModel().getNumberOfPages()));		
	}
	
	/**
	 * Updates the status of the buttons according to the model
	 */
	private void updateStatusButtons(){
		// Nothing changes when the page or the total is missing or an error is set, so buttons
		// disabled by freeze stay disabled. The comparison is between strings: page "1" disables
		// Previous, and page "5" of 5 disables Next, but a page written as "05" would not match.
		if( ! Utils.isEmpty(this.getCastedModel().getPageNumber()) 
				&&  (this.getCastedModel().getNumberOfPages() != null)
				&& Utils.isEmpty(this.getCastedModel().getErrorMsg())){
			this.buttonPrevious.setEnabled(!"1".equals(this.getCastedModel().getPageNumber()));
			this.buttonNext.setEnabled(! this.getCastedModel().getPageNumber().equals(this.getCastedModel().getNumberOfPages().toString()));

		}
	}
	
	/**
	 * Internal method to create the Principal Panel
	 * given all the "Results" that can be received
	 */
	private Component createPanel() {
		
		
		// Only creates the widgets; initialize places them on mainPanel and must run after this.
		this.mainPanel = new JPanel();
		
		this.labelTotalPages = ComponentFactory.createLabel("");
		
		this.buttonPrevious = ComponentFactory.createIconButton(Utils.getPathImage("previous.png"), "Previous Page");
		
		this.labelPageNumber = ComponentFactory.createLabel("Page");		
		
		this.buttonNext = ComponentFactory.createIconButton(Utils.getPathImage("next.png"), "Next Page");
		
		this.labelPageSize = ComponentFactory.createLabel("Page Size:");
		
		this.pageNumber = ComponentFactory.createTextField(this.getAttributeValue("pageNumber"));

		this.refreshButton = ComponentFactory.createIconButton(Utils.getPathImage("refresh.png"), "Refresh Page Number");
		
		// The choices are PaginationModel.PAGINATION_SIZE_COMBO, and the selection is the model's
		// pageSize value, so picking a size changes the model and fires changePageSize.
		SelectionInList cba = new SelectionInList(PaginationModel.PAGINATION_SIZE_COMBO, 
				    getAttributeValue("pageSize"));		
		
		this.comboPageSize =  ComponentFactory.createComboBox(cba);

		
		return mainPanel;
	}
	
	
	private void initialize(){

		
		// This branch on components must agree with the ones in setPaginationData, freeze,
		// unFreeze and the add calls below.
		if(components == null){
			this.labelTotalResults = ComponentFactory.createLabel("");
		} else {
			this.labelTotalResultsPrefix = ComponentFactory.createLabel(PATTERN_TOTAL_RESULTS_PREFIX);
			this.labelTotalResultsSuffix = ComponentFactory.createLabel("");			
		}
		List columnSpec = new LinkedList<>();
		
		// Two columns for the "[" prefix and two for each extra component, each a minimum-width
		// cell followed by a gap.
		if(components != null){
			columnSpec.add(FormFactory.MIN_COLSPEC);
			columnSpec.add(FormFactory.LABEL_COMPONENT_GAP_COLSPEC);

			for(int i = 0; i < components.size();i++){
				columnSpec.add(FormFactory.MIN_COLSPEC);
				columnSpec.add(FormFactory.LABEL_COMPONENT_GAP_COLSPEC);					
			}

		}
		// Seventeen fixed columns, numbered here for the case with no components. Odd columns hold
		// widgets and even columns are gaps, except column 12, an unused minimum-width cell.
		// Column 7 is the 50-pixel page field and column 9 the 18-pixel refresh button. In total
		// the bar spans 17 columns, or 19 + 2n with n components.
		columnSpec.add(FormFactory.MIN_COLSPEC);
		columnSpec.add(FormFactory.LABEL_COMPONENT_GAP_COLSPEC);
		columnSpec.add(FormFactory.MIN_COLSPEC);
		columnSpec.add(FormFactory.LABEL_COMPONENT_GAP_COLSPEC);
		columnSpec.add(FormFactory.MIN_COLSPEC);
		columnSpec.add(FormFactory.LABEL_COMPONENT_GAP_COLSPEC);
		columnSpec.add(new ColumnSpec(Sizes.pixel(50)));
		columnSpec.add(FormFactory.LABEL_COMPONENT_GAP_COLSPEC);
		columnSpec.add(new ColumnSpec(Sizes.pixel(18)));		
		columnSpec.add(FormFactory.LABEL_COMPONENT_GAP_COLSPEC);
		columnSpec.add(FormFactory.MIN_COLSPEC);
		columnSpec.add(FormFactory.MIN_COLSPEC);
		columnSpec.add(FormFactory.MIN_COLSPEC);
		columnSpec.add(FormFactory.LABEL_COMPONENT_GAP_COLSPEC);
		columnSpec.add(FormFactory.MIN_COLSPEC);
		columnSpec.add(FormFactory.LABEL_COMPONENT_GAP_COLSPEC);
		columnSpec.add(FormFactory.MIN_COLSPEC);
		
		// FormLayout takes an array, so the list is copied into one element by element.
		int size = columnSpec.size();
	    ColumnSpec[] columnSpecArray = new ColumnSpec[size];
	    for (int i = 0; i < size; i++) {
	            columnSpecArray[i] = (ColumnSpec)columnSpec.get(i);
	    }

		// A single row at least 20dlu high.
		mainPanel.setLayout(new FormLayout(
				columnSpecArray,
				RowSpec.decodeSpecs("max(default;20dlu)")));
		mainPanel.setBorder(null);
		
		if(components == null){
			// Adds bold to the label's current style instead of replacing that style.
			this.labelTotalResults.setFont(this.labelTotalResults.getFont().deriveFont(this.labelTotalResults.getFont().getStyle() | Font.BOLD));
		} else {
			this.labelTotalResultsPrefix.setFont(this.labelTotalResultsPrefix.getFont().deriveFont(this.labelTotalResultsPrefix.getFont().getStyle() | Font.BOLD));
			this.labelTotalResultsSuffix.setFont(this.labelTotalResultsSuffix.getFont().deriveFont(this.labelTotalResultsSuffix.getFont().getStyle() | Font.BOLD));
		}
		// Widgets go in every other column starting at 1, which skips the gaps. With two
		// components: prefix at 1, components at 3 and 5, suffix at 7, Previous at 9, and the
		// combo at 23, which matches 19 + 2*2 columns.
		int index = 1;
		
		if(components == null){
			mainPanel.add(labelTotalResults,    cc.xy(index, 1));
		} else {
			mainPanel.add(labelTotalResultsPrefix,    cc.xy(index, 1));
			Iterator it = components.iterator();
			while(it.hasNext()){
				index += 2;
				mainPanel.add((Component)it.next(),    cc.xy(index, 1));
			}
			index += 2;
			mainPanel.add(labelTotalResultsSuffix,    cc.xy(index, 1));			
		}
		index += 2;
		mainPanel.add(buttonPrevious,       cc.xy(index, 1));
		index += 2;
		mainPanel.add(labelPageNumber,      cc.xy(index, 1));
		index += 2;
		mainPanel.add(pageNumber,           cc.xy(index, 1));
		index += 2;
		// Centred both ways in its fixed 18-pixel column.
		mainPanel.add(refreshButton, new CellConstraints(index, 1, 1, 1, CellConstraints.CENTER, CellConstraints.CENTER));
		index += 2;
		mainPanel.add(labelTotalPages,      cc.xy(index, 1));
		index += 2;
		mainPanel.add(buttonNext,           cc.xy(index, 1));
		index += 2;
		mainPanel.add(labelPageSize,        cc.xy(index, 1));
		index += 2;
		mainPanel.add(comboPageSize,        cc.xy(index, 1));

    
	}
	

	/**
	 * Method to be called when we are requested to go to previous page
	 */
	public void goPreviousPage(ActionEvent e){

		// Parses the page string, so "4" becomes "3" and a non-numeric page throws
		// NumberFormatException. updateStatusButtons disables this button on page "1".
		this.getCastedModel().setPageNumber(Integer.toString(Integer.valueOf(this.getCastedModel().getPageNumber()) - 1));
		updateStatusButtons();
		notifyPageNumberChange();
	}

	/**
	 * Method to be called when we are requested to go to next page
	 */
	public void goNextPage(ActionEvent e) {
		
		// "4" becomes "5"; updateStatusButtons disables Next when the page equals the total.
		this.getCastedModel().setPageNumber(Integer.toString(Integer.valueOf(this.getCastedModel().getPageNumber()) + 1));
		updateStatusButtons();
		notifyPageNumberChange();
	}
	
	public void refreshPage(ActionEvent e) {
		// Submits the page currently in the model without changing it.
		notifyPageNumberChange();
	}
	
	private void notifyPageNumberChange(){

		// The model is updated before observers are notified, so they read the new pagination.
		this.getCastedModel().updatePagination();
		this.doNotify();
	}
	
	/**
	 * Logic when Page Size is changed
	 */
	public void changePageSize(ActionEvent e){
		
		// A PaginationRB being loaded brings its own size and page, which are kept
		if(! this.isLoadingPaginationStatus()){
			this.getCastedModel().setPageNumber("1"); // All queries start in page 1
			// The page total is recomputed at once for the new size.
			this.labelTotalPages.setText(MessageFormat.format(PATTERN_TOTAL_PAGES , this.getCastedModel().getNumberOfPages()));		
			this.getCastedModel().updatePagination();
			this.doNotify();
		}
	}
	

	
	/**
	 * Marks the components as Disabled, including the page number field.
	 */
	public void deepFreeze(){
		// freeze leaves the page field enabled; this also disables it.
		freeze();
		this.pageNumber.setEnabled(false);
	}

	/**
	 * Marks the components as Disabled. We need to take
	 * care when a validation has ended, because
	 * the enabled components are loaded from the Model
	 */
	public void freeze(){
		// The page field stays enabled so an invalid value can be corrected; entries in components
		// that are not Components are skipped.
		this.buttonPrevious.setEnabled(false);
		this.buttonNext.setEnabled(false);
		this.comboPageSize.setEnabled(false);
		this.refreshButton.setEnabled(false);
		
		if(components == null){
			return;
		}
		
		Iterator it = components.iterator();
		while(it.hasNext()){
			Object item = it.next();
			if(item instanceof Component){
				((Component)item).setEnabled(false);
			}
		}
		
		
	}
	

	/**
	 * Marks the components as Enabled. We need to take
	 * care when a validation has ended, because
	 * the enabled components are loaded from the Model
	 */
	public void unFreeze(){
		// Enables everything, then updateStatusButtons disables Previous or Next again on the
		// first or last page; without that call both would stay enabled at the edges.
		this.buttonPrevious.setEnabled(true);
		this.buttonNext.setEnabled(true);
		this.comboPageSize.setEnabled(true);
		this.pageNumber.setEnabled(true);
		this.refreshButton.setEnabled(true);
		updateStatusButtons();
		
		if(components == null){
			return;
		}
		
		Iterator it = components.iterator();
		while(it.hasNext()){
			Object item = it.next();
			if(item instanceof Component){
				((Component)item).setEnabled(true);
			}
		}
	}
	
	/* ********** ENTITY SPECIFIC ***************************/
	
	
	/***
	 * Returns model casted to proper Class
	 */
	private PaginationModel getCastedModel(){
		return (PaginationModel) this.getModel();
	}

	public PaginationRB getPagination() {
		return this.getCastedModel().getPaginationRB();
		
	}
	

	/* ******************************************************* */
	
	
	
	
	

	@Override
	public void updateValidationDisplay(ValidationResult result) {
		
		// Only the first message is shown, and only when the result has errors; otherwise the
		// stored message is empty.
		String resultInfo ="";
		if(result.hasErrors()){
			 resultInfo = result.getMessages().get(0).formattedText();
		 }
		 // The message is stored before freeze or unFreeze because updateStatusButtons and the
		 // focus and key listeners all read it.
		 this.getCastedModel().setErrorMsg(resultInfo);
		
		 if(! Utils.isEmpty(resultInfo)){
			 this.freeze();
		 } else {
			 this.unFreeze(); 
		 }
		
		// Colours the annotated components inside mainPanel by the severity of the result's
		// messages.
		ValidationComponentUtils.updateComponentTreeSeverityBackground(mainPanel, result);
	}
	
	/**
	 * Initializes the Component Annotations for Validation
	 */
	@Override
	public void initComponentAnnotations(){
		
		// The message key ties the validator's messages to the page field, so the severity
		// colouring reaches it.
		ValidationComponentUtils.setMandatory(this.pageNumber,true);
		ValidationComponentUtils.setMessageKey(this.pageNumber, "Pagination.Page Number");		
		
	}

	public Observer getObserver() {
		return observer;
	}

	public void setObserver(Observer observer) {
		this.observer = observer;
	}


	public boolean isLoadingPaginationStatus() {
		return loadingPaginationStatus;
	}


	public void setLoadingPaginationStatus(boolean loadingPaginationStatus) {
		this.loadingPaginationStatus = loadingPaginationStatus;
	}


	@Override
	public void reset() {
		getCastedModel().reset();
		
	}


}
