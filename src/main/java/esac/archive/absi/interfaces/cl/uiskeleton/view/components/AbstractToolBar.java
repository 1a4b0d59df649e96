package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.ProxyListener;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.ButtonTreeNode;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the default implementation of a toolbar . This panel can be
 * overriden by custom implementations
 * 
 */
public abstract class AbstractToolBar extends JToolBar  {
	private static final long serialVersionUID = 1268665958926793170L;

	/* ******************************************************************************************
	 *
	 *  C L A S S - L E V E L   C O N S T A N T S
	 * 
	 * ****************************************************************************************** */
	
	/**
	 * When the toolbar is resized the right image keeps its width and the left image is stretched (rescaled) 
	 */
	public static final int RESIZE_LEFT_IMAGE = 0;
	
	/**
	 * When the toolbar is resized the left image keeps its width and the right image is stretched
	 */
	public static final int RESIZE_RIGHT_IMAGE = 1;	

	
	/* ******************************************************************************************
	 *
	 *   I N S T A N C E   V A R I A B L E S 
	 * 
	 * ****************************************************************************************** */
	/* __________________________________
	 * A variables of the class. 
	 */
	

	/** The left image to be shown, in the left side of the toolbar */
	private Image _leftImage;

	/** The right image to be shown, in the right side of the toolbar. */
	private Image _rightImage;
	
	/**
	 * When the toolbar is resized, the left image might be rescaled. This is the default option.
	 * However, this variable can be set with the resize option: RESIZE_RIGHT_IMAGE  
	 */
	private int _resizeStrategy = RESIZE_LEFT_IMAGE;
	
	/**
	 * The main object of the UI
	 */
	private IUIArchive mainObject;
	
	/**
	 * The tree containing the buttons
	 */
	private ButtonTreeNode buttonsTree;

	/**
	 * LOGGER
	 */
	private static Logger logger = Utils.getLogger(AbstractToolBar.class);
	

	/* ******************************************************************************************
	 *
	 * C O N S T R U C T O R S  
	 * 
	 * ****************************************************************************************** */
	/**
	 * Constructor
	 * @param mainObject
	 * @throws Exception
	 */
	public AbstractToolBar(IUIArchive mainObject) throws Exception {
		this(null, null, RESIZE_LEFT_IMAGE, mainObject);
	}
	
	/**
	 * Constructor
	 * @param leftImage the left image
	 * @param rightImage the right image
	 * @param strategy
	 * @param mainObject
	 * @throws Exception 
	 */
	public AbstractToolBar (Image leftImage, Image rightImage, int strategy, IUIArchive mainObject) throws Exception {		
		this(leftImage, rightImage, strategy);
		try {
			setMainObject(mainObject);
			
			
			createToolBar();
			
			configureComponents();
			
		} catch (Exception e) {
			ViewUtils.showErrorMessage("Error parsing toolbar configuration file", "Creating toolbar component", getMainObject().getAssociatedFrame());
			throw e; 
		}
		
	}
	
	/**
	 * Constructor
	 * @param leftImage
	 * @param rightImage
	 * @param strategy
	 */
	private AbstractToolBar (Image leftImage, Image rightImage, int strategy) {
		if (leftImage == null) {
			leftImage = Utils.readImageIcon(getPathImages()+"logo-toolbar.png").getImage();
		}
		this._leftImage = leftImage;
		this._rightImage = rightImage;
		this._resizeStrategy = strategy;
		
		
	}

	/**
	 * Configure the componets
	 */
	protected void configureComponents() {
		setFloatable(false);
		putClientProperty("JToolBar.isRollover", Boolean.TRUE);
	}
	
	
	/**
	 * Loads the toolbar descriptor configuration file
	 * 
	 * @return the Document with the configuration
	 * @throws Exception if something fails
	 */
	public abstract Document loadToolBarDescriptor () throws Exception;
	
	/**
	 * Creates the button to access the help
	 * @return the button
	 */
	public abstract JButton createToolbarHelpButton();
	
	/**
	 * Returns the path where icons are stored
	 * @return the path
	 */
	public abstract String getPathImages();
	
	
	/* ******************************************************************************************
	 *
	 * P A N E L  M E T H O D S
	 * 
	 * ****************************************************************************************** */
	/**
	 * Creates the toolbar
	 * @throws Exception 
	 */
	private void createToolBar() throws Exception {
		Document doc = loadToolBarDescriptor();
		NodeList toolBar = doc.getElementsByTagName("toolBarDescriptor");
		if (toolBar != null && toolBar.getLength() == 1){
			buttonsTree = new ButtonTreeNode(null); 
			
			buildTreeButton(buttonsTree, toolBar.item(0).getChildNodes());
			List mainButtons = buttonsTree.getChildren();
			List secondaryButtons = new ArrayList();
			ButtonTreeNode buttonTree = null;
			for (int i = 0; i < mainButtons.size(); i++) {
				 buttonTree = (ButtonTreeNode) mainButtons.get(i);
				if (buttonTree == null || buttonTree.getValue() == null){
					continue;
				}
				if (buttonTree.getAttribute("sep") != null){
					try {
						int seps = Integer.parseInt((String)buttonTree.getAttribute("sep"));
						for (int j = 0; j < seps; j++) {
							addSeparator();
						}
					} catch (Exception e) {
						logger.info("Error adding separators", e);
					}
				}
				add((JButton)buttonTree.getValue());
				getSecondaryButtons(secondaryButtons,buttonTree.getChildren());
			}
			addSeparator(new Dimension(30, 20)); 
			for (int i = 0; i < secondaryButtons.size(); i++) {
				add((JButton)  secondaryButtons.get(i));	
			}
		}
	}

	/**
	 * Returns the secondary buttons
	 * @param secondaryButtons
	 * @param childs
	 */
	private void getSecondaryButtons(List secondaryButtons, List childs) {
		if (childs.isEmpty()){
			return;
		}
		ButtonTreeNode subButtonTree = null;
		for (int j = 0; j < childs.size(); j++) {
			subButtonTree = (ButtonTreeNode) childs.get(j);
			secondaryButtons.add((JButton)  subButtonTree.getValue());	
			if (subButtonTree.hasChildren()){
				getSecondaryButtons(secondaryButtons, subButtonTree.getChildren());
			}
			
		}
	}
	
	/**
	 * Creates the tree structure using the buttons
	 * @param parent
	 * @param childs
	 */
	private void buildTreeButton(ButtonTreeNode parent,NodeList childs) {
		if (childs.getLength() == 0){
			return;
		}
		
		for (int i = 0; i < childs.getLength(); i++) {
			Node nodeButton = childs.item(i);
			if (nodeButton != null && nodeButton.getNodeName().indexOf("button") >= 0){
				ButtonTreeNode button = new ButtonTreeNode(createButton(nodeButton));
				if (button != null){
					if (nodeButton.getAttributes() != null && nodeButton.getAttributes().getNamedItem("sep") != null){
						button.setAttribute("sep",nodeButton.getAttributes().getNamedItem("sep").getNodeValue());
					}
					
					parent.addChild(button);
					if (nodeButton.getChildNodes().getLength() > 0){
						buildTreeButton(button, nodeButton.getChildNodes());	
					}
				}
			}
		}
	}

	
	/**
	 * Creates a button from an XML node
	 * @param menuItem the XML node
	 * @return the button
	 */
	private JButton createButton(Node menuItem) {
		NamedNodeMap nodeMap = menuItem.getAttributes();
		if (nodeMap.getNamedItem("name") != null && "HelpContents".equals(nodeMap.getNamedItem("name").getNodeValue())){
			return createToolbarHelpButton();
		}
		JButton button = new JButton();
		if (nodeMap.getNamedItem("icon") != null){
			button.setIcon(Utils.readImageIcon(getPathImages()+(nodeMap.getNamedItem("icon").getNodeValue())));
		}
		if (nodeMap.getNamedItem("enabled") != null){
			button.setEnabled(Boolean.valueOf(nodeMap.getNamedItem("enabled").getNodeValue()));
		}
		if (nodeMap.getNamedItem("selected") != null){
			button.setSelected(Boolean.valueOf(nodeMap.getNamedItem("selected").getNodeValue()));
		}
		if (nodeMap.getNamedItem("tooltip") != null){
			button.setToolTipText(nodeMap.getNamedItem("tooltip").getNodeValue());
		}
		if (nodeMap.getNamedItem("actionMethod") != null && nodeMap.getNamedItem("actionMethod").getNodeValue().trim().length() > 0){		
			ActionListener listener = (ActionListener)ProxyListener.makeProxy (
					this,
					nodeMap.getNamedItem("actionMethod").getNodeValue(),
					ActionListener.class);
			button.addActionListener(listener);

			if (nodeMap.getNamedItem("name") != null){
				button.setActionCommand(nodeMap.getNamedItem("name").getNodeValue());
			}
		}
		if (nodeMap.getNamedItem("name") != null){
			button.setName(nodeMap.getNamedItem("name").getNodeValue());
		}
		
		button.setVerifyInputWhenFocusTarget(false);
		return button;
	}
	
	
	/**
	 * Sets the enabled state of the toolbar buttons with the given name
	 * @param buttonName the name of the button
	 * @param enable true/false 
	 */
	public void setVisibilityButton(String buttonName, Boolean enable) {
		Component [] elements = getComponents();		
		for (int i = 0; i < elements.length; i++) {
			Component component = elements[i];
			if (component instanceof JButton){				
				if (buttonName.equals(((JButton)component).getName())){
					component.setEnabled(enable.booleanValue());
				}
			}
			
		}
		
	}
	
	/**
	 * Returns the root of the buttons tree 
	 */
	public ButtonTreeNode getButtons(){
		return buttonsTree;
	}
	
	/**
	 * overrides virtual method to paint its content.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		Dimension	size = getSize();

		if (_rightImage == null) {
			// stretch the left image to fill the entire toolbar width/height.
			if (_leftImage != null) {
				rescaleImage(g , _leftImage); 
			}
			return;
		}
		if (_leftImage != null) {
			if (_resizeStrategy != RESIZE_RIGHT_IMAGE) {
				// Keep the image on the right at the fixed width of the image.
				int	w = _rightImage.getWidth(this);

				g.drawImage(_rightImage, size.width-w, 0, w, size.height, this);

				// Stretch the left image to fill the remaining width.
				g.drawImage(_leftImage, 0, 0, size.width-w, size.height, this);
			}
			else {
				// Keep the image on the left at the fixed width of the image.
				int	w = _leftImage.getWidth(this);

				g.drawImage(_leftImage, 0, 0, w, size.height, this);

				// Stretch the right image to fill the remaining width.
				g.drawImage(_rightImage, w, 0, size.width-w, size.height, this);
			}
		}
	}

	/**
	 * Rescale the image to the toolbar dimensions
	 * @param g
	 * @param image
	 */
	private void rescaleImage(Graphics g, Image image) {
		BufferedImage bImage = getBufferedImage(image);
		
		double xScale = (double) this.getWidth() / bImage.getWidth();
		double yScale = (double) this.getHeight() / bImage.getHeight();
		
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, 
		                     RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		
		AffineTransform at = AffineTransform.getScaleInstance(xScale, yScale);
		
		g2d.drawRenderedImage(bImage, at);	
	}
	
	/**
	 * Converts an Image to a BufferedImage
	 * @param image
	 * @return the BufferedImage
	 */
	private BufferedImage getBufferedImage(Image image) {
	    BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);

	    Graphics g = bufferedImage.createGraphics();
	    g.drawImage(image, 0,0, null);
	    g.dispose();

	    return bufferedImage;
	}

	/**
	 * Returns the main object of the UI
	 */
	public IUIArchive getMainObject() {
		return mainObject;
	}

	/**
	 * Sets the main object of the UI
	 * @param mainObject
	 */
	public void setMainObject(IUIArchive mainObject) {
		this.mainObject = mainObject;
	}

	/**
	 * Sets the enabled state of a button
	 * @param enable
	 * @param buttonName
	 */
	public void setEnableButton(boolean enable, String buttonName) {
		JButton button = getButton(buttonName);
		if (button != null){
			button.setEnabled(enable);
		}
	}
	
	/**
	 * Returns the button based on the button name
	 * @param buttonName the button name
	 * @return the button
	 */
	public JButton getButton(String buttonName) {
		ButtonTreeNode buttons = getButtons();
		if (!buttons.hasChildren()){
			return null;
		}
		List allButtons = new ArrayList();
		getSecondaryButtons(allButtons, buttons.getChildren());
		for (int i = 0; i < allButtons.size(); i++) {
			if ((buttonName).equals(((JButton)allButtons.get(i)).getName())){
				return ((JButton)allButtons.get(i));
			}
		}
		return null;
	}

}
