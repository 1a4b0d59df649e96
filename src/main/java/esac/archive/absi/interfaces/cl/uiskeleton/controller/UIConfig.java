/*
 * Reads the application's appearance settings into one shared object, installs the chosen Swing
 * look and feel, and writes colours, borders and key bindings into the UIManager defaults.
 * configureUI runs the fixed sequence: loadSettings reads the properties, the look and feel is
 * installed, Mac copy/paste/cut keys are added to the text input maps, a per-archive colour file
 * (if present) replaces the current palette, and applyUIColors pushes that palette into UIManager.
 * Two palettes are kept, a default one built from the properties and a current one that can be
 * saved, reloaded, deleted or reset to the default. The remaining getters hand out sizes, titles,
 * the corner icon and result page sizes that were read once.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.looks.Options;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;
import com.jgoodies.looks.plastic.theme.SkyGreen;

import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Constants;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import org.apache.log4j.Logger;

/**
 * The Class UIConfig.
 *
 */
public class UIConfig {

	/**
	 * Used by the UI config file save, load and delete methods to report what happened.
	 */
	private static final Logger logger = Utils.getLogger(UIConfig.class);
	
	/**
	 * Created when the class loads, with every field null or false until configureUI (through
	 * loadSettings) fills them.
	 */
	public static final UIConfig INSTANCE = new UIConfig();
	/**
	 * Created reflectively from the class name in the look.and.feel property; if that fails, it
	 * keeps its previous value, which is null on first use.
	 */
	private LookAndFeel selectedLookAndFeel;
	/**
	 * Always set to SkyGreen by loadSettings; this class only stores it.
	 */
	private PlasticTheme selectedTheme;
	private boolean useNarrowButtons;
	private boolean tabIconsEnabled;
	private String plasticTabStyle;
	private boolean plasticHighContrastFocusEnabled;
	private boolean popupDropShadowEnabled;
	private HeaderStyle menuBarHeaderStyle;
	private BorderStyle menuBarPlasticBorderStyle;
	private BorderStyle menuBarWindowsBorderStyle;
	private boolean menuBar3DHint;
	private HeaderStyle toolBarHeaderStyle;
	private BorderStyle toolBarPlasticBorderStyle;
	private BorderStyle toolBarWindowsBorderStyle;
	private Dimension iconSize;
	private Dimension screenSize;
	/**
	 * Window size widened by the details panel width; see getWindowWidthDetailsDimension.
	 */
	private Dimension screenwidthDetailsSize;
	private boolean toolBar3DHint;
	private String title;
	private boolean resizable;
	/**
	 * Palette that applyUIColors reads; it may come from the properties or from the saved UI
	 * config file.
	 */
	private ColorsArchiveModel colorsArchive;
	/**
	 * Palette built from the properties, never replaced after loadSettings, so reset can always
	 * return to it.
	 */
	private ColorsArchiveModel defaultColorsArchive;
	private Dimension smallPostcardDimension;
	private Dimension bigPostcardDimension;
	private Dimension resultsDetailsPanelDimension;
	private Image frameCornerIcon;
	/**
	 * Filled on first call to getResultPanelPageSizes and cached afterwards.
	 */
	private String[] resultPanelPageSizes;
	
	
	
	protected UIConfig (){
		
	}
	
	/**
	 * The order matters: loadSettings creates the look and feel that the next line installs, the
	 * focus input maps are fetched from that newly installed look and feel, and the saved file is
	 * loaded after the property colours so it overrides them before applyUIColors writes the final
	 * palette.
	 */
	public void configureUI() throws Exception {
		
		loadSettings();
		
		Options.setUseNarrowButtons(isUseNarrowButtons());
		Options.setTabIconsEnabled(isTabIconsEnabled());
		Options.setPopupDropShadowEnabled(isPopupDropShadowEnabled());
		Options.setDefaultIconSize(getIconSize());
		PlasticLookAndFeel.setPlasticTheme(getSelectedTheme());
		PlasticLookAndFeel.setTabStyle(getPlasticTabStyle());
		PlasticLookAndFeel.setHighContrastFocusColorsEnabled(isPlasticHighContrastFocusEnabled());
		
		UIManager.setLookAndFeel(getSelectedLookAndFeel());
        
		enableMacCopyPasteKeyStrokes();
		
		loadUIConfigFile();
		
		applyUIColors();
	
	}
	
	/**
	 * Requires loadSettings to have run first; otherwise getColorsArchive returns null and the
	 * first call on it fails. The values are ColorUIResource objects, so look and feel code treats
	 * them as defaults. Components created afterwards pick them up.
	 */
	public void applyUIColors(){
		
		final ColorsArchiveModel colors=getColorsArchive();
		
		// PANELS
		UIManager.put("Panel.background", colors.getPale());

		// TITLED BORDER
		UIDefaults.ActiveValue titleColorActiveValue = new UIDefaults.ActiveValue() {
			public Object createValue(UIDefaults table) {
				return colors.getDark();
			}
		};
		UIManager.put("TitledBorder.titleColor", titleColorActiveValue);
		UIManager.put("TitledBorder.subTitleColor",colors.getMedium());
		UIManager.put("TitledBorder.errorTitleColor", colors.getError());
		
		
		// RADIOBUTTONS
		UIManager.put("RadioButton.background", colors.getPale());
		UIManager.put("RadioButton.focus",colors.getDark());
		UIManager.put("RadioButton.select",colors.getDark());
		UIManager.put("RadioButton.shadow",colors.getDark());
		
		// TEXT FIELDS
		UIManager.put("TextField.background", colors.getPale());
		UIManager.put("TextField.foreground", colors.getDark());
		// Each key gets its own border from ViewUtils.createDefaultBorder rather than one shared
		// instance.
		UIManager.put("TextField.border", ViewUtils.createDefaultBorder());

		UIManager.put("FormattedTextField.background", colors.getPale());
		UIManager.put("FormattedTextField.foreground", colors.getDark());
		UIManager.put("FormattedTextField.border", ViewUtils.createDefaultBorder());

		UIManager.put("PasswordField.background", colors.getPale());
		UIManager.put("PasswordField.foreground", colors.getDark());
		UIManager.put("PasswordField.border", ViewUtils.createDefaultBorder());

		// SPINNERS
		UIManager.put("Spinner.arrowButtonSize", new Dimension(5, 3));
		UIManager.put("Spinner.background", colors.getDark());
		UIManager.put("Spinner.foreground", colors.getDark());
		UIManager.put("Spinner.border", ViewUtils.createDefaultBorder());
		UIManager.put("Spinner.arrowButtonBorder", ViewUtils.createDefaultBorder());
		
		// CHECKBOXES
		UIManager.put("CheckBox.background", colors.getPale());
		UIManager.put("Checkbox.select",colors.getDark());
		UIManager.put("CheckBox.foreground", colors.getDark());

		// BUTTONS
		UIManager.put("Button.background", colors.getMedium());
		UIManager.put("Button.foreground", colors.getPale());
		// These button shades use the fixed grey from Constants, so they do not change with the
		// saved or reset palette.
		UIManager.put("Button.darkShadow", Constants.DARK_GREY_COLOR);
		UIManager.put("Button.select", Constants.DARK_GREY_COLOR);
		UIManager.put("Button.foreground",colors.getPale());
		UIManager.put("Button.toolBarBorderBackground", Color.BLACK);
		UIManager.put("Button.disabledToolBarBorderBackground", Constants.DARK_GREY_COLOR);

		// COMBO BOX
		UIManager.put("ComboBox.background", colors.getMedium());
		UIManager.put("ComboBox.buttonShadow", colors.getMedium());
		UIManager.put("ComboBox.buttonBackground", colors.getMedium());
		UIManager.put("ComboBox.buttonDarkShadow", colors.getDark());
		UIManager.put("ComboBox.selectionBackground", colors.getPale());
		UIManager.put("ComboBox.selectionForeground", colors.getDark());
		UIManager.put("ComboBox.buttonHighlight", colors.getPale());
		UIManager.put("ComboBox.foreground", colors.getPale());

		// MENUS/ POPUPMENUS / CHECKBOXMENUITEMS
		UIManager.put("Menu.selectionBackground", colors.getPale());
		UIManager.put("Menu.acceleratorSelectionForeground",colors.getPale());
		UIManager.put("Menu.disabledForeground", colors.getDark());

		UIManager.put("MenuBar.background", colors.getMedium());
		UIManager.put("MenuBar.foreground",colors.getPale());
		UIManager.put("MenuBar.shadow", colors.getDark());
		
		UIManager.put("MenuItem.background", colors.getMedium());
		UIManager.put("MenuItem.selectionBackground", colors.getPale());
		UIManager.put("MenuItem.selectionForeground",colors.getDark());
		UIManager.put("MenuItem.acceleratorForeground",colors.getPale());
		UIManager.put("MenuItem.acceleratorSelectionForeground",colors.getDark());
		UIManager.put("MenuItem.foreground", colors.getPale());
		UIManager.put("MenuItem.disabledForeground",colors.getDark());
		
		UIManager.put("CheckBoxMenuItem.background", colors.getMedium());
		UIManager.put("CheckBoxMenuItem.selectionBackground",	colors.getPale());
		UIManager.put("CheckBoxMenuItem.selectionForeground", colors.getDark());
		UIManager.put("CheckBoxMenuItem.acceleratorForeground",colors.getPale());
		UIManager.put("CheckBoxMenuItem.acceleratorSelectionForeground",colors.getDark());
		UIManager.put("CheckBoxMenuItem.foreground", colors.getPale());
		UIManager.put("CheckBoxMenuItem.disabledForeground",colors.getDark());

		UIManager.put("JPopupMenu.background", colors.getMedium());
		UIManager.put("JPopupMenu.foreground",colors.getPale());
		UIManager.put("JPopupMenu.shadow", colors.getDark());

		UIManager.put("JPopupMenu.background", colors.getMedium());
		UIManager.put("JPopupMenu.selectionBackground",colors.getPale());
		UIManager.put("JPopupMenu.selectionForeground", colors.getDark());
		UIManager.put("JPopupMenu.foreground",colors.getPale());

		// OPTION PANE
		UIManager.put("OptionPane.background", colors.getPale());
		UIManager.put("OptionPane.messageForeground",colors.getDark());

		// SCROLL BAR
		UIManager.put("ScrollBar.width", new Integer(12));
		UIManager.put("ScrollBar.background", colors.getMedium());
		UIManager.put("ScrollBar.thumb", colors.getMedium());

		// TOOLTiPS
		UIManager.put("ToolTip.background", colors.getDark());
		UIManager.put("ToolTip.foreground", colors.getPale());

		// TABLE
		UIManager.put("TableHeader.background", colors.getMedium());
		UIManager.put("TableHeader.foreground", colors.getDark());
		// Alternating row colours come from the two pyjamas colours; they only show where a
		// renderer looks these keys up by name.
		UIManager.put("Table.backgroundeven",colors.getPyjamas0());
		UIManager.put("Table.backgroundodd", colors.getPyjamas1());		
		
		// PROGRESS BAR
		UIManager.put("ProgressBar.background", colors.getPale());
		UIManager.put("ProgressBar.border",ViewUtils.createDefaultBorder());
		
		//SCROLL PANE
		UIManager.put("ScrollPane.foreground",colors.getDark());
		UIManager.put("ScrollPane.border",ViewUtils.createDefaultBorder());
		
		//TASK PANE		
		UIManager.put("TaskPaneContainer.background",colors.getPale());
		UIManager.put("TaskPaneContainer.backgroundPainter",colors.getPale());
		UIManager.put("TaskPane.background", colors.getPale());
		UIManager.put("TaskPane.titleForeground",colors.getPale());
		UIManager.put("TaskPane.titleOver", colors.getDark());
		UIManager.put("TaskPane.titleBackgroundGradientStart",colors.getMedium());
		UIManager.put("TaskPane.borderColor", colors.getMedium());
	
	}
	
	/**
	 * Each lookup returns the input map held by the installed look and feel, and editing it in
	 * place changes the bindings of every component of that kind that uses it. Each key is
	 * expected to have a map, since the helper calls put on it when running on a Mac.
	 */
	public void enableMacCopyPasteKeyStrokes() {
		// Maps the Mac command-key copy/paste/cut shortcuts in the text components

		// TextField keystrokes
		InputMap im = (InputMap) UIManager.get("TextField.focusInputMap");
		enableMacKeyStrokesInInputMap(im);

		// Formatted TextField keystrokes
		im = (InputMap) UIManager.get("FormattedTextField.focusInputMap");
		enableMacKeyStrokesInInputMap(im);

		// TextArea keystrokes
		im = (InputMap) UIManager.get("TextArea.focusInputMap");
		enableMacKeyStrokesInInputMap(im);

		// TextPane keystrokes
		im = (InputMap) UIManager.get("TextPane.focusInputMap");
		enableMacKeyStrokesInInputMap(im);

		// EditorPane keystrokes
		im = (InputMap) UIManager.get("EditorPane.focusInputMap");
		enableMacKeyStrokesInInputMap(im);

		// PasswordField keystrokes
		im = (InputMap) UIManager.get("PasswordField.focusInputMap");
		enableMacKeyStrokesInInputMap(im);
	}

	/**
	 * The OS name is lowercased and searched for "mac", so "Mac OS X" matches at index 0; on any
	 * other system the map is left untouched. META_DOWN_MASK is the Command key, and the three
	 * action names are the standard text editor actions, added next to the existing bindings
	 * rather than replacing them.
	 */
	public void enableMacKeyStrokesInInputMap(InputMap im) {

		String osName = System.getProperty("os.name");
		osName = osName.toLowerCase();

		// Check if OS is MAC OS.
		int index = osName.indexOf("mac");
		if (index >= 0) {
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.META_DOWN_MASK),"copy-to-clipboard");
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.META_DOWN_MASK),"paste-from-clipboard");
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.META_DOWN_MASK),"cut-to-clipboard");
		}
	}
	
	/**
	 * Every value is read from Utils.getProperty. A parse failure (Integer.parseInt on non-numeric
	 * text, or Color.decode on a malformed colour) propagates to configureUI and stops setup.
	 * Color.decode accepts forms such as "#336699", which gives red 0x33, green 0x66, blue 0x99.
	 */
	private void loadSettings() throws Exception {
		
		// SKIN
		setSelectedTheme(new SkyGreen());
		
		// If the class cannot be created, the String overload prints the error and the look and
		// feel stays as it was.
		setSelectedLookAndFeel(Utils.getProperty("look.and.feel").toString());
		setUseNarrowButtons(Boolean.parseBoolean(Utils.getProperty("narrow.buttons").toString()));
		
	    setTabIconsEnabled(Boolean.parseBoolean(Utils.getProperty("tab.icons").toString()));
	    setPlasticTabStyle(Utils.getProperty("tab.style").toString());
		setPlasticHighContrastFocusEnabled(Boolean.parseBoolean(Utils.getProperty("high.contrast.focus").toString()));
		setPopupDropShadowEnabled(Boolean.parseBoolean(Utils.getProperty("popup.drop.shadow").toString()));

		// The height is parsed from icon.height; the width is whatever Utils.getWidth returns for
		// that same key.
		Dimension iconSize = new Dimension(Utils.getWidth("icon.height"),Integer.parseInt(Utils.getProperty("icon.height").toString()));
		setIconSize(iconSize);

		// Both sizes depend on the display resolution at the moment of loading and are not
		// recalculated later.
		setScreenSize(getWindowDimension());
		setScreenWidthDetailsSize(getWindowWidthDetailsDimension());
		
		setResultsDetailsPanelDimension(new Dimension(Integer.parseInt(Utils.getProperty("details.panel.width").toString()),Integer.parseInt(Utils.getProperty("details.panel.height").toString())));
		
		setSmallPostcardDimension(new Dimension(Integer.parseInt(Utils.getProperty("postcard.small.width").toString()),
				                                Integer.parseInt(Utils.getProperty("postcard.small.height").toString())));
		
		setBigPostcardDimension(new Dimension(Integer.parseInt(Utils.getProperty("postcard.big.width").toString()),
				                              Integer.parseInt(Utils.getProperty("postcard.big.height").toString())));
			
		// MENU BAR
		setMenuBarHeaderStyle(null);
		setMenuBarPlasticBorderStyle(null);
		setMenuBarWindowsBorderStyle(null);
		setMenuBar3DHint(false);

		// TOOL BAR
		setToolBarHeaderStyle(null);
		setToolBarPlasticBorderStyle(null);
		setToolBarWindowsBorderStyle(null);
		setToolBar3DHint(false);
		
		// The cast requires this property value to be a String.
		setTitle((String)Utils.getProperty("archive.title"));
		
		setResizable(Boolean.parseBoolean(Utils.getProperty("frame.resizable").toString()));
			
		ColorsArchiveModel theColors = new ColorsArchiveModel();
		 
		theColors.setDark(Color.decode(Utils.getProperty("dark.color").toString()));
		theColors.setMedium(Color.decode(Utils.getProperty("medium.color").toString()));
		theColors.setPale(Color.decode(Utils.getProperty("pale.color").toString()));
		theColors.setPyjamas0(Color.decode(Utils.getProperty("pyjamas0.color").toString()));
		theColors.setPyjamas1(Color.decode(Utils.getProperty("pyjamas1.color").toString()));
		theColors.setError(Color.decode(Utils.getProperty("error.color").toString()));
		
		// The current palette is a clone of the default. Because the colour setters replace a
		// field instead of changing a shared colour, a shallow clone is enough to keep the default
		// untouched when the current palette changes.
		setDefaultColorsArchive(theColors);
		setColorsArchive((ColorsArchiveModel)theColors.clone());
		
		// The corner logo is read from the images path given in the properties, and only its Image
		// is kept.
		setFrameCornerIcon(Utils.readImageIcon(Utils.getProperty("corner.logo") .toString(),Utils.getProperty("path.images").toString()).getImage());
	}
	
	/**
	 * Discards the current palette (loaded from the file or edited) for a fresh copy of the
	 * defaults and re-applies it. The saved file remains until deleteUIConfigFile is called.
	 */
	public void reset() {
		setColorsArchive((ColorsArchiveModel) getDefaultColorsArchive().clone());
		applyUIColors();
	}
	
	/**
	 * Chooses between the low.* and high.* size properties. For example, with resolution.threshold
	 * 96 and a screen reporting 72 dpi, the low.height entry is used.
	 */
	protected Dimension getWindowDimension() throws Exception {

		return (lowResolution())	?	new Dimension(Utils.getWidth("low.height"),Integer.valueOf(Utils.getProperty("low.height").toString()))	
								  : new Dimension(Utils.getWidth("high.height"),	Integer.valueOf(Utils.getProperty("high.height").toString()));
	}
	
	/**
	 * getWindowDimension returns a new Dimension each time, so widening it here cannot affect the
	 * stored screen size. For example, a width of 1000 with details.panel.width 300 gives 1300,
	 * and the height is unchanged.
	 */
	protected Dimension getWindowWidthDetailsDimension() throws Exception {

		Dimension defaultDimension = getWindowDimension();
		defaultDimension.width += Integer.valueOf(Utils.getProperty("details.panel.width").toString());
		
		return defaultDimension;
	}
	
	/**
	 * Compares the toolkit's dots-per-inch value with the threshold; only a strictly smaller value
	 * counts as low, so a resolution equal to the threshold uses the high sizes.
	 */
	protected boolean lowResolution() throws Exception {

		return (Toolkit.getDefaultToolkit().getScreenResolution() < Integer.valueOf(Utils.getProperty("resolution.threshold").toString()));
	}
	
	public boolean getMenuBar3DHint() {
		return menuBar3DHint;
	}
	public void setMenuBar3DHint(boolean menuBar3DHint) {
		this.menuBar3DHint = menuBar3DHint;
	}
	public HeaderStyle getMenuBarHeaderStyle() {
		return menuBarHeaderStyle;
	}
	public void setMenuBarHeaderStyle(HeaderStyle menuBarHeaderStyle) {
		this.menuBarHeaderStyle = menuBarHeaderStyle;
	}
	public BorderStyle getMenuBarPlasticBorderStyle() {
		return menuBarPlasticBorderStyle;
	}
	public void setMenuBarPlasticBorderStyle(BorderStyle menuBarPlasticBorderStyle) {
		this.menuBarPlasticBorderStyle = menuBarPlasticBorderStyle;
	}
	public BorderStyle getMenuBarWindowsBorderStyle() {
		return menuBarWindowsBorderStyle;
	}
	public void setMenuBarWindowsBorderStyle(BorderStyle menuBarWindowsBorderStyle) {
		this.menuBarWindowsBorderStyle = menuBarWindowsBorderStyle;
	}
	
	public boolean isPopupDropShadowEnabled() {
		return popupDropShadowEnabled;
	}
	public void setPopupDropShadowEnabled(boolean popupDropShadowEnabled) {
		this.popupDropShadowEnabled = popupDropShadowEnabled;
	}
	public boolean isPlasticHighContrastFocusEnabled() {
		return plasticHighContrastFocusEnabled;
	}
	public void setPlasticHighContrastFocusEnabled(
			boolean plasticHighContrastFocusEnabled) {
		this.plasticHighContrastFocusEnabled = plasticHighContrastFocusEnabled;
	}
	public String getPlasticTabStyle() {
		return plasticTabStyle;
	}
	public void setPlasticTabStyle(String plasticTabStyle) {
		this.plasticTabStyle = plasticTabStyle;
	}
	public LookAndFeel getSelectedLookAndFeel() {
		return selectedLookAndFeel;
	}
	public void setSelectedLookAndFeel(LookAndFeel selectedLookAndFeel) {
		this.selectedLookAndFeel = selectedLookAndFeel;
	}

	/**
	 * Used by loadSettings. The class needs a public no-argument constructor and must be a
	 * LookAndFeel. Any failure, including a failed cast, is caught and printed, and the field is
	 * left as it was.
	 */
	public void setSelectedLookAndFeel(String selectedLookAndFeelClassName) {
		try {
			Class<?> theClass=Class.forName(selectedLookAndFeelClassName);
			setSelectedLookAndFeel((LookAndFeel)theClass.newInstance());
		} catch (Exception e) {
			System.out.println("Can't instantiate " + selectedLookAndFeelClassName);
			e.printStackTrace();
		}
	}
	public PlasticTheme getSelectedTheme() {
		return selectedTheme;
	}
	public void setSelectedTheme(PlasticTheme selectedTheme) {
		this.selectedTheme = selectedTheme;
	}
	public boolean isTabIconsEnabled() {
		return tabIconsEnabled;
	}
	public void setTabIconsEnabled(boolean tabIconsEnabled) {
		this.tabIconsEnabled = tabIconsEnabled;
	}
	public boolean getToolBar3DHint() {
		return toolBar3DHint;
	}
	public void setToolBar3DHint(boolean toolBar3DHint) {
		this.toolBar3DHint = toolBar3DHint;
	}
	public HeaderStyle getToolBarHeaderStyle() {
		return toolBarHeaderStyle;
	}
	public void setToolBarHeaderStyle(HeaderStyle toolBarHeaderStyle) {
		this.toolBarHeaderStyle = toolBarHeaderStyle;
	}

	public BorderStyle getToolBarPlasticBorderStyle() {
		return toolBarPlasticBorderStyle;
	}
	public void setToolBarPlasticBorderStyle(BorderStyle toolBarPlasticBorderStyle) {
		this.toolBarPlasticBorderStyle = toolBarPlasticBorderStyle;
	}
	public BorderStyle getToolBarWindowsBorderStyle() {
		return toolBarWindowsBorderStyle;
	}
	public void setToolBarWindowsBorderStyle(BorderStyle toolBarWindowsBorderStyle) {
		this.toolBarWindowsBorderStyle = toolBarWindowsBorderStyle;
	}
	/**
	 * @return Returns the useNarrowButtons.
	 */
	public boolean isUseNarrowButtons() {
		return useNarrowButtons;
	}
	/**
	 * @param useNarrowButtons The useNarrowButtons to set.
	 */
	public void setUseNarrowButtons(boolean useNarrowButtons) {
		this.useNarrowButtons = useNarrowButtons;
	}
	public Dimension getIconSize() {
		return iconSize;
	}
	public void setIconSize(Dimension iconSize) {
		this.iconSize = iconSize;
	}
	public Dimension getScreenSize() {
		return screenSize;
	}
	public void setScreenSize(Dimension screenSize) {
		this.screenSize = screenSize;
	}
	public Dimension getScreenWidthDetailsSize() {
		return screenwidthDetailsSize;
	}
	public void setScreenWidthDetailsSize(Dimension screenwidthDetailsSize) {
		this.screenwidthDetailsSize = screenwidthDetailsSize;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean getResizable() {
		return resizable;
	}
	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}
	
    /**
     * An inner, non-static class, so each instance belongs to a UIConfig. Every setter wraps its
     * colour in a new ColorUIResource, so the stored values are always UIResource colours whatever
     * Color type is passed in.
     */
    public class ColorsArchiveModel implements Cloneable{
	 
	 /**
	  * Package-visible fields that stay null until the matching setter is called.
	  */
	 ColorUIResource dark; 
	 ColorUIResource medium;
	 ColorUIResource pale;
	 ColorUIResource pyjamas0;
	 ColorUIResource pyjamas1;
	 ColorUIResource error;
	 
	public ColorUIResource getDark() {
		return dark;
	}
	public void setDark(Color dark) {
		this.dark = new ColorUIResource(dark);
	}
	
	public ColorUIResource getMedium() {
		return medium;
	}
	public void setMedium(Color medium) {
		this.medium = new ColorUIResource(medium);
	}
	public ColorUIResource getPale() {
		return pale;
	}
	public void setPale(Color pale) {
		this.pale = new ColorUIResource(pale);
		}
	
	public ColorUIResource getPyjamas0() {
		return pyjamas0;
	}
	public void setPyjamas0(Color pyjamas0) {
		this.pyjamas0 = new ColorUIResource(pyjamas0);
	   }
	public ColorUIResource getPyjamas1() {
		return pyjamas1;
	}
	public void setPyjamas1(Color pyjamas1) {
		this.pyjamas1 = new ColorUIResource(pyjamas1);
	    }
	public ColorUIResource getError() {
		return error;
	}
	public void setError(Color error) {
		this.error = new ColorUIResource(error);
	}
	/**
	 * Debug text listing the six colours, one per line.
	 */
	@Override
	public String toString() {
		 StringBuffer buffer = new StringBuffer();
		 buffer.append("\nDark -->" + getDark());
		 buffer.append("\nMedium -->" + getMedium());
		 buffer.append("\nPale -->" + getPale());
		 buffer.append("\nPyjamas0 -->" + getPyjamas0());
		 buffer.append("\nPyjamas1 -->" + getPyjamas1());
		 buffer.append("\nError -->" + getError());

		 return buffer.toString();
	 }
	 
	 /**
	  * A shallow copy that shares the colour objects, which is enough because the setters replace
	  * them. The class implements Cloneable, so the catch branch is not expected to run.
	  */
	 @Override
	 public Object clone() {
	        try { 
	            return super.clone(); 
	        }
	        catch( CloneNotSupportedException e ) {
	            throw new InternalError( e.toString() );
	        }
	 }
	                
 }
 
	/**
	 * The Constants.UI_CONFIG_FILE pattern is formatted with the lowercased archive.name as
	 * argument {0}, or with an empty prefix if reading the property throws. Save, load and delete
	 * all call this method, so they work on the same file.
	 */
	private String getUIConfigFileName(){
		String filePrefix;
		try {
			filePrefix = Utils.getProperty("archive.name").toString().toLowerCase();
		} catch (Exception e) {
			filePrefix="";
		}
		return MessageFormat.format(Constants.UI_CONFIG_FILE,filePrefix);
	}
	
	/**
	 * Removes any existing file, then stores five palette colours as signed decimal ARGB integers.
	 * For example, opaque 0x336699 has getRGB 0xFF336699, which is written as -13408615.
	 */
	public void saveUIConfigFile() throws BuildingException{
		
		File configFile=new File(getUIConfigFileName());
		
		if (configFile.exists()){
			configFile.delete();
		}
		
		ColorsArchiveModel colors=getColorsArchive();
		Properties tempProp= new Properties();

		tempProp.setProperty("dark.color", new Integer(colors.getDark().getRGB()).toString());
		tempProp.setProperty("medium.color",new Integer(colors.getMedium().getRGB()).toString());
		tempProp.setProperty("pale.color", new Integer(colors.getPale().getRGB()).toString());
		tempProp.setProperty("pyjamas0.color",new Integer(colors.getPyjamas0().getRGB()).toString());
		tempProp.setProperty("pyjamas1.color", new Integer(colors.getPyjamas1().getRGB()).toString());
		
		try (OutputStream propsFile=new FileOutputStream(getUIConfigFileName())) {
			tempProp.store(propsFile,"EPSA UI Layout File");
			propsFile.close();
			
			// The stream is closed before the success message, so the file is complete when this
			// is logged.
			logger.info("UI config file has been saved.");
			
		} catch (IOException e) {
			
			logger.error("Error saving UI config file: ");
			logger.debug("Error saving UI config file: ",e);
			
			// Failure is logged (with the cause only at debug level) and reported as a
			// BuildingException carrying a message key.
			throw new BuildingException("ui.config.file.error.processing");
		}
		
	}
	
	/**
	 * Only affects later loads; the colours in use stay until reset or another apply.
	 */
	public void deleteUIConfigFile(){
		
		File configFile=new File(getUIConfigFileName());
		
		if (configFile.exists()){
			configFile.delete();
		}
		
		logger.info("UI config file has been removed.");
		
	}
	
	/**
	 * Any failure opening or reading the file is treated as "no file", which leaves the current
	 * palette unchanged. After a successful read, a missing or non-numeric entry makes new Integer
	 * throw an unchecked NumberFormatException that is not caught here.
	 */
	public void loadUIConfigFile() throws BuildingException{
		
		Properties tempProp= new Properties();
		
		try (InputStream propsFile=new FileInputStream(getUIConfigFileName())) {
			tempProp.load(propsFile);
			
		} catch (Exception e) {
			logger.info("UI config file doesn't exist, using default values for layout.");
			return;
		}
		
		logger.info("UI config file has been loaded.");
		
		ColorsArchiveModel theUserColors = new ColorsArchiveModel();
		 
		// new Color(int) keeps only the low 24 bits as RGB and makes the colour opaque, so the
		// stored -13408615 comes back as 0x336699.
		theUserColors.setDark(new Color(new Integer(tempProp.getProperty("dark.color")).intValue()));
		theUserColors.setMedium(new Color(new Integer(tempProp.getProperty("medium.color")).intValue()));
		theUserColors.setPale(new Color(new Integer(tempProp.getProperty("pale.color")).intValue()));
		theUserColors.setPyjamas0(new Color(new Integer(tempProp.getProperty("pyjamas0.color")).intValue()));
		theUserColors.setPyjamas1(new Color(new Integer(tempProp.getProperty("pyjamas1.color")).intValue()));
		// The file holds no error colour: the configured one is kept.
		theUserColors.setError(getColorsArchive().getError());

		// Replaces only the current palette, so reset still returns to the property colours. The
		// change is not visible until applyUIColors runs, which configureUI does right after this
		// call.
		setColorsArchive(theUserColors);
	}
	
	
	/**
	 * Returns the live palette object, so changes made through its setters affect the next
	 * applyUIColors and saveUIConfigFile.
	 */
	public ColorsArchiveModel getColorsArchive() {
		return colorsArchive;
	}
	public void setColorsArchive(ColorsArchiveModel colorsArchive) {
		this.colorsArchive = colorsArchive;
	}
	public ColorsArchiveModel getDefaultColorsArchive() {
		return defaultColorsArchive;
	}
	public void setDefaultColorsArchive(ColorsArchiveModel defaultColorsArchive) {
		this.defaultColorsArchive = defaultColorsArchive;
	}
	
	public Dimension getSmallPostcardDimension() {
		return smallPostcardDimension;
	}

	public void setSmallPostcardDimension(Dimension smallPostcardDimension) {
		this.smallPostcardDimension = smallPostcardDimension;
	}

	public Dimension getBigPostcardDimension() {
		return bigPostcardDimension;
	}

	public void setBigPostcardDimension(Dimension bigPostcardDimension) {
		this.bigPostcardDimension = bigPostcardDimension;
	}

	
	
	public Dimension getResultsDetailsPanelDimension() {
		return resultsDetailsPanelDimension;
	}

	public void setResultsDetailsPanelDimension(
			Dimension resultsDetailsPanelDimension) {
		this.resultsDetailsPanelDimension = resultsDetailsPanelDimension;
	}

	public Image getFrameCornerIcon() {
		return frameCornerIcon;
	}

	public void setFrameCornerIcon(Image frameCornerIcon) {
		this.frameCornerIcon = frameCornerIcon;
	}

	/**
	 * Parses the comma-separated result.panel.page.size once and caches the array. For example,
	 * "10,25,50" gives {"10","25","50"}. Tokens are not trimmed, so "10, 25" yields " 25", and an
	 * empty value gives an empty array that is also cached.
	 */
	public String[] getResultPanelPageSizes() {
		if (resultPanelPageSizes==null) {
			try {
				StringTokenizer st=new StringTokenizer((String)Utils.getProperty("result.panel.page.size"),",");
				resultPanelPageSizes=new String[st.countTokens()];
				for (int i=0;i<resultPanelPageSizes.length;i++) {
					resultPanelPageSizes[i]=st.nextToken();
				}
			} catch (Exception e) {
				// Used when the property cannot be read or cast to a String; this fallback is
				// cached as well.
				resultPanelPageSizes=new String[]{"10","25","50","100","200"};
			}
		}
		return resultPanelPageSizes;
	}
	
}
