package esac.archive.absi.interfaces.cl.uiskeleton.view.helper;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.SpinnerAdapterFactory;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.formatter.RelativeDateFormatter;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.ComboDataModel;
import esac.archive.absi.interfaces.cl.uiskeleton.model.ItemDataListRenderer;
import esac.archive.absi.modules.cl.widgets.help.HelpFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Type-safe, convenient factory for core JComponents.
 * Additional in-house widgets are also provided.
 */
public final class ComponentFactory extends BasicComponentFactory {
	
	/** Constant field representing the <b>ALL</b> value (<b>ALL</b> value placed on the box's top) in a combo box. */
	public static final int ALL_VALUE_TOP = 0;
	/** Constant field representing the <b>ALL</b> value (<b>ALL</b> value placed on the box's bottom) in a combo box.*/
	public static final int ALL_VALUE_BOTTOM = 1;
	/** Constant field representing the <b>ALL</b> value (<b>ALL</b> value placed according to comparator) in a combo box.*/
	public static final int ALL_VALUE_COMPARATOR = 2;
	/** Constant field representing the absence of an <b>ALL</b> value in a combo box.*/
	public static final int ALL_VALUE_NONE = 3;
	
    // Shared forms component factory
//------------------------------------------------------------------------------ 
	private static final DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
	
//------------------------------------------------------------------------------	
    private ComponentFactory() { }
    
	public static JFormattedTextField createDateField(ValueModel valueModel) {
		return createDateField(valueModel, true);
	}
	
	/**
	 * Returns a formatted text field for date values in the format dd/MM/yyyy HH:mm:ss,
	 * committing on every valid edit.
	 * 
	 * @param valueModel
	 * @param addAccelerators	currently not used
	 * @return
	 */
	public static JFormattedTextField createDateField(ValueModel valueModel, boolean addAccelerators) {
		return createDateField(valueModel, addAccelerators, true);
	}
	
	public static JFormattedTextField createDateField(ValueModel valueModel, boolean addAccelerators, boolean commitEdit) {
    	 
		DateFormat customFormat = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss");
		customFormat.setLenient(false);
        DefaultFormatter dateFormatter = new RelativeDateFormatter(customFormat, false, true);
        dateFormatter.setCommitsOnValidEdit(commitEdit); 
        
        DefaultFormatterFactory dateFactory = new DefaultFormatterFactory(dateFormatter, dateFormatter);        
		JFormattedTextField textField = new JFormattedTextField(dateFactory);
		Bindings.bind(textField, valueModel);
		 
		return textField;

    }
	
	/**
	 * Text field bound to the value model, with enter handling enabled.
	 */
	public static JTextField createTextField(ValueModel valueModel) {
		JTextField textfield = createTextField(valueModel, false);
		ViewUtils.enableEnter(textfield);
		return textfield;
	}
	
	/**
	 * Password field bound to the value model, with enter handling enabled.
	 */
	public static JPasswordField createPasswordField(ValueModel valueModel) {
		JPasswordField textfield = createPasswordField(valueModel, false);
		ViewUtils.enableEnter(textfield);
		return textfield;
	}
	
	/**
	 * Integer field bound to the value model, with enter handling enabled.
	 */
	public static JFormattedTextField createLocalIntegerField(ValueModel valueModel) {
		JFormattedTextField integerField = createIntegerField(valueModel);
		ViewUtils.enableEnter(integerField);
		return integerField;
	}
	
	public static JComboBox createComboBox(SelectionInList selectionInList) {
		JComboBox comboBox = createComboBox(selectionInList, null);
		return ViewUtils.setupComboBox(comboBox);
	}
	
	/**
	 * Building normal (spring) case JComboBox for all values in comboDataModel, and selected option valueModel
	 * the side / place of ALL option is configurable (top / bottom / comparator) through allValuePlace value
	 * @param comboDataModel
	 * @param valueModel
	 * @param allValuePlace
	 * @return
	 */
	public static JComboBox createComboBox(ComboDataModel comboDataModel, ValueModel valueModel, int allValuePlace) {
		if (comboDataModel == null) {
			comboDataModel = new ComboDataModel(new LinkedHashMap<Object, Object>());
		}
		Map valuesCopyMap = new LinkedHashMap<>(comboDataModel.getValuesMap());
		Object [] values = valuesCopyMap.keySet().toArray();
		Object [] listItems;
		
		switch (allValuePlace) {
			case (ALL_VALUE_TOP):	{
										valuesCopyMap.put("All", "All");
										listItems = new Object[valuesCopyMap.keySet().size()];
										listItems[0]="All";
										listItems = Utils.copyArray(values, listItems, 1);
										break;
									}
			case (ALL_VALUE_BOTTOM): {
										valuesCopyMap.put("All", "All");
										listItems = new Object[valuesCopyMap.keySet().size()];
										listItems[listItems.length-1]="All";
										listItems = Utils.copyArray(values, listItems, 0);
										break;
									 }
			case (ALL_VALUE_COMPARATOR):  {
											// a sorted map's copy keeps its comparator, which places "All"
											if (comboDataModel.getValuesMap() instanceof SortedMap) {
												valuesCopyMap = new TreeMap((SortedMap) comboDataModel.getValuesMap());
											}
											valuesCopyMap.put("All", "All");
											listItems = valuesCopyMap.keySet().toArray();
											break;
										   }
			default: {
						listItems = valuesCopyMap.keySet().toArray();
						break;
					 }					
		}			
		
		return ViewUtils.setupComboBox(createComboBox(new SelectionInList(listItems, valueModel), 
				new ItemDataListRenderer(valuesCopyMap)));
	}
	
	/**
	 * Default side for ALL values option: none
	 * @param comboDataModel
	 * @param valueModel
	 * @return
	 */
	public static JComboBox createComboBox(ComboDataModel comboDataModel, ValueModel valueModel) {
		return createComboBox(comboDataModel, valueModel, ALL_VALUE_NONE);
	}
	
	/**
	 * Combo box whose items are values, displayed as the matching entries of valuesToShow
	 * @param values
	 * @param valuesToShow
	 * @param valueModel
	 * @return
	 */
	public static JComboBox createComboBox(Object[] values, Object[] valuesToShow, ValueModel valueModel) {
		Map map = new LinkedHashMap();
		for(int i=0;i<values.length;i++) {
			map.put(values[i], valuesToShow[i]);
		}

		return createComboBox(new ComboDataModel(map), valueModel, ALL_VALUE_NONE);		
	}

	/**
	 * List whose items are values, displayed as the matching entries of valuesToShow;
	 * bound to the value model when one is given
	 */
	public static JList createJList(Object[] values, Object[] valuesToShow, ValueModel value) {
		Map mapValuesToShow = new LinkedHashMap();
		for(int i=0;i<values.length;i++) {
			mapValuesToShow.put(values[i], valuesToShow[i]);
		}

		if (value!=null) {
			return createList(new SelectionInList(values, value), new ItemDataListRenderer(mapValuesToShow));
		} else {
			JList theJList = new JList(values);
			theJList.setCellRenderer(new ItemDataListRenderer(mapValuesToShow));
			return theJList;				
		}
	}
	/**
	 * Unbound list, see {@link #createJList(Object[], Object[], ValueModel)}
	 */
	public static JList createJList(Object[] values, Object[] valuesToShow) {
		return createJList(values, valuesToShow, null);
	}
	
	public static JRadioButton createRadioButton(ValueModel model, String value) {
		return createRadioButton(model, value, value);
	}
	
	/**
	 * Utility method to genericaly build a JButton, to later be customized by their specific app client.
	 * @param icon			Null when button has no icon
	 * @param iconPressed	Null when button has no pressed icon
	 * @param buttonName	Null when button has no identificator name
	 * @param tooltiptext	Null when button has no tooltip
	 * @param textButton	Null when button has no text
	 * @param al			Null when button has no ActionListener
	 * @param borderPainted	Desire for visible border
	 * @param contentAreaFilled	Desire to be paint allover
	 * @return
	 */
	public static JButton createAbstractButton(String icon, String iconPressed, String buttonName, 
			                                   String tooltiptext, String textButton, ActionListener al, 
			                                   boolean borderPainted, boolean contentAreaFilled) {
		JButton button = new JButton(textButton == null?"":textButton);
		button.setDefaultCapable(true);
		button.setBorderPainted(borderPainted);
		button.setContentAreaFilled(contentAreaFilled);
		if (!Utils.isEmpty(icon)) {
			button.setIcon(Utils.readImageIcon(icon)); 
		}
		if (!Utils.isEmpty(iconPressed)) {
			button.setPressedIcon(Utils.readImageIcon(iconPressed)); 
		}
		button.setName(buttonName!=null?buttonName:"");
		button.setToolTipText(tooltiptext!=null?tooltiptext:"");
		if (al != null) {
			button.addActionListener(al);
		}
		return button;
	}
	
	/**
	 * Definition of a JButton with border, whose click event is a call in target object
	 * @param textButton
	 * @param tooltiptext
	 * @param target		object owner of click event method (target.method())
	 * @param actionMethod	Null when the method has to be created further, when client set's his own ActionListener from his side
	 * @return
	 */	
	public static JButton createBorderButton(String textButton, String tooltiptext, Object target, String actionMethod) {
		JButton button = createAbstractButton(null, null, null, tooltiptext, textButton, null, true, true);
		if (target!=null && !Utils.isEmpty(actionMethod)) {
			button.addActionListener(Utils.createActionListener(target, actionMethod, new Object[0]));
		}
		return button;
	}
	
	/**
	 * Definition of a JButton with icon BUT with no border (so, icon graphic may change when clicked)
	 * @param icon
	 * @param iconPressed
	 * @param buttonName
	 * @param tooltiptext
	 * @param target
	 * @param actionMethod
	 * @param params
	 * @return
	 */	
	public static JButton createIconButton(String icon, String iconPressed, String buttonName, String tooltiptext, Object target, String actionMethod, Object[] params) {
		JButton button = createAbstractButton(icon, iconPressed, buttonName, tooltiptext, null, null, false, false);
		if (target!=null && !Utils.isEmpty(actionMethod)) {
			button.addActionListener(Utils.createActionListener(target, actionMethod, params));
		}
		return button;
	}	
	
	/**
	 * @param target		object owner of click event method (target.method())
	 * @param actionMethod  string name of method to be triggered when a button click occurs
	 */
	public static JButton createIconButton(String icon, String tooltiptext, Object target, String actionMethod, Object[] params) {
		return createIconButton(icon, null, null, tooltiptext, target, actionMethod, params);
	}
	/**
	 * Named button with no ActionListener
	 */
	public static JButton createIconButton(String icon, String buttonName, String tooltiptext) {
		return createIconButton(icon, null, buttonName, tooltiptext, null, null, null);
	}
	/**
	 * Button with no name and no ActionListener
	 */
	public static JButton createIconButton(String icon, String tooltiptext) {
		return createIconButton(icon, null, null, tooltiptext, null, null, null);
	}	
	
	public static JButton createIconButtonWithLabel(String icon, String label, String tooltiptext, Object target, String actionMethod, Object[] params) {
		JButton button = createAbstractButton(icon, null, null, tooltiptext, label, null, false, false);
		if (target!=null && !Utils.isEmpty(actionMethod)) {
			button.addActionListener(Utils.createActionListener(target, actionMethod, params));
		}
		button.setForeground(Color.BLACK);
		return button;
	}
	
	public static JButton createIconButtonWithBoldItalicLabel(String icon, String label, String tooltiptext, Object target, String actionMethod, Object[] params) {
		JButton button =  createIconButtonWithLabel(icon, label, tooltiptext, target, actionMethod, params);
        button.setFont(button.getFont().deriveFont(button.getFont().getStyle() | Font.BOLD | Font.ITALIC));
        return button;
    }
	/**
	 * Definition of a JButton with icon AND visible border
	 * @param icon
	 * @param textButton
	 * @param tooltiptext
	 * @param target
	 * @param actionMethod
	 * @return
	 */
	public static JButton createBorderIconButton(String icon, String textButton, String tooltiptext, Object target, String actionMethod) {
		JButton button = createAbstractButton(icon, null, null, tooltiptext, textButton, null, true, true);
		if (target!=null && !Utils.isEmpty(actionMethod)) {
			button.addActionListener(Utils.createActionListener(target, actionMethod, new Object[0]));
		}
		return button;
	}
	
	public static JButton createBorderIconButton(String icon, String textButton, String tooltiptext) {
		return createBorderIconButton(icon, textButton, tooltiptext, null, null);
	}
	
	/**
	 * Bordered icon button whose target method is triggered through both key and action listeners
	 */
	public static JButton createBorderIconButtonWithKeyAndActionListeners(String icon, String textButton, String tooltiptext, Object target, String actionMethod) {
		JButton button = createAbstractButton(icon, null, null, tooltiptext, textButton, null, true, true);
		Utils.addKeyAndActionListeners(button, target, actionMethod, new Object[0]);
		return button;
	}
	
	/**
	 * 
	 * @param buttonName
	 * @param tooltiptext
	 * @param backgroundColor
	 * @param target		object owner of click event method (target.method())
	 * @param actionMethod
	 * @return
	 */
	public static JButton createColouredButton(String buttonName, String tooltiptext, Color backgroundColor, Object target, String actionMethod) {
		ActionListener al = Utils.createActionListener(target, actionMethod, new Object[0]);
		JButton button = createAbstractButton(null, null, buttonName, tooltiptext, buttonName, al, true, true);
		if (backgroundColor!=null) {
			button.setBackground(backgroundColor);
		}
		return button;
	}
	
	/***
	 * Label into JLabel container 
	 */
	
	/**
	 * Small italic label, using the table header foreground colour unless blackColor is set
	 */
	public static JLabel createColouredLabelS(String stringLabel, boolean blackColor) {
		JLabel labelGray = createItalicLabelS(stringLabel);
		if (!blackColor) {
			labelGray.setForeground(UIManager.getColor("TableHeader.foreground"));
		}
		return labelGray;
	}
	/*
	 * Coloured bold label with mouse listener implementation
	 */
	public static JLabel createColouredBoldLabelL(String stringLabel, MouseListener ml) {
		JLabel label = createBoldLabelL(stringLabel);
		label.addMouseListener(ml);
		label.setForeground(UIManager.getColor("TableHeader.foreground"));
		return label;
	}
	/*
	 * Container for scrolable panel
	 */
	public static JScrollPane getScrollablePanel(JPanel component) {
		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.setViewportView(component);
		jScrollPane1.setMinimumSize(new Dimension(0, 0));
		return jScrollPane1;
	}
	
	/**
	 * Default text size
	 */
	public static JLabel createLabel(String stringLabel, String tooltiptext, MouseListener ml) {
		String textLabel = stringLabel == null?"":stringLabel.trim();
		JLabel label = compFactory.createLabel(textLabel);
		setToolTip(label, tooltiptext);
		if (ml != null) {
			label.addMouseListener(ml);
		}
		return label;
	}
	/**
	 * Default text size, no tooltips
	 */
	public static JLabel createLabel(String stringLabel, MouseListener ml) {
		return createLabel(stringLabel, null, ml);
	}
	/**
	 * Default text size, no mouse listener
	 */
	public static JLabel createLabel(String stringLabel, String tooltiptext) {
		return createLabel(stringLabel, tooltiptext, null);
	}
	/**
	 * Default text size, no tooltips, no mouse listener
	 */	
	public static JLabel createLabel(String stringLabel) {
		return createLabel(stringLabel, null, null);
	}
	/*
	 * Image Label
	 */
	public static JLabel createLabelWithIcon(String icon) {
		return new JLabel(Utils.readImageIcon(icon));
	}
	/**
	 * Default text size label, with a help icon displayed after it
	 */
	public static JComponent createLabelWithHelpIcon(String stringLabel, String helpTarget, HelpFactory helpFactory) {
		JPanel auxPanel = new JPanel(new FormLayout("p, 1dlu, 12px", "10px, 10px"));
		auxPanel.add(createLabel(stringLabel), new CellConstraints(1,1,1,2,CellConstraints.CENTER,CellConstraints.CENTER));
		if (helpTarget != null) {
			auxPanel.add(helpFactory.createHelpIcon(helpTarget, null), 
					new CellConstraints(3,1,1,2,CellConstraints.LEFT,CellConstraints.BOTTOM));
		}
		return auxPanel;
	}
	/**
	 * Bold label - null Tooltip label
	 */
	public static JLabel createBoldLabelL(String stringLabel, MouseListener ml) {
		JLabel label = createLabel(stringLabel, null, ml);
        label.setFont(label.getFont().deriveFont(label.getFont().getStyle() | Font.BOLD, label.getFont().getSize() + 1f));
        return label;
	}
	/**
	 * Bold label with big text
	 */
	public static JLabel createBoldLabelXXL(String stringLabel) {
		JLabel label = createLabel(stringLabel, null, null);
        label.setFont(label.getFont().deriveFont(label.getFont().getStyle() | Font.BOLD, label.getFont().getSize() + 4f));
		return label;
	}
	/**
	 * Bold and Italic label
	 */
	public static JLabel createBoldItalicLabel(String stringLabel) {
		JLabel label = createLabel(stringLabel, null, null);
        label.setFont(label.getFont().deriveFont(Font.BOLD | Font.ITALIC));
        return label;
	}
	
	public static JLabel createBoldItalicLabel(String stringLabel, String tooltiptext) {
		JLabel label = createLabel(stringLabel, null, null);
        label.setFont(label.getFont().deriveFont(Font.BOLD | Font.ITALIC));	
		setToolTip(label, tooltiptext);
        return label;
    }	
	
	/**
	 * Bold label - no mouse listener and null Tooltip label
	 */
	public static JLabel createBoldLabelL(String stringLabel){
		return createBoldLabelL(stringLabel, null);
	}
	/**
	 * Italic label - no mouse listener and null Tooltip label
	 */	
	public static JLabel createItalicLabel(String stringLabel) {
		JLabel label = createLabel(stringLabel, null, null);
        label.setFont(label.getFont().deriveFont(Font.ITALIC));
		return label;
	}
	/**
	 * Italic label with small text
	 */	
	public static JLabel createItalicLabelS(String stringLabel) {
		JLabel label = createLabel(stringLabel, null, null);
        label.setFont(label.getFont().deriveFont(label.getFont().getStyle() | Font.ITALIC, label.getFont().getSize() - 1f));
        return label;
	}
	
	// Widgets
//------------------------------------------------------------------------------	
	/**
	 * Returns a spinner component. The number model that backs the
	 * spinner component is bound to the provided <code>ValueModel</code>,
	 * ranging from 0 to maxVal in steps of 1.
	 */
	public static JSpinner createSpinner(ValueModel model, int maxVal) {
		JSpinner spinner = new JSpinner();
		spinner.setModel(SpinnerAdapterFactory.createNumberAdapter(model, 0, 0, maxVal, 1)); 
		return spinner;
	}
	
	public static JScrollPane createScrollList(JList list, int visibleRowCount) {
		list.setSelectedIndex(0);
		list.setLayoutOrientation(JList.VERTICAL);
		list.setVisibleRowCount(visibleRowCount);
		
		JScrollPane listScroller = new JScrollPane(list); 
		return listScroller;

	}
	
	// Helper methods
//------------------------------------------------------------------------------	
	private static JLabel setToolTip(JLabel label, String tooltiptext) {
		if (!Utils.isEmpty(tooltiptext)) {
			label.setToolTipText("<html>" + tooltiptext.trim() + "</html>"); // Allow formatting
		}
		return label;
	}

	
}
