package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.AbstractUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.SwingWorker;
import esac.archive.absi.interfaces.cl.uiskeleton.controller.thread.ThreadPool;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.ActionException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.BuildingException;
import esac.archive.absi.interfaces.cl.uiskeleton.exception.UnauthorizedAccessException;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.DataDownloadHandler;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.PostCardItem;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.DetachPanelAction;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.infonode.docking.View;

import org.apache.log4j.Logger;

/**
 * The class for displaying the postcards of an observation view as a tab.
 * It allows the user to browse between the postcards available for the observation.
 * It also allows to download the postcards.  
 * 
 */
public class PostCardView extends View {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 3902042944473895997L;

	/**
	 * logger
	 */
	private static Logger logger = Utils.getLogger(PostCardView.class);

	/**
	 * The postcards associated to the observation
	 */
	private List postcards;

	/**
	 * The postcard being displayed
	 */
	private String currentPostcard;

	/**
	 * The itemId of the observation
	 */
	private String itemId;

	/**
	 * The panel where the postcard is displayed
	 */
	private PostCardItem  postCardpanel;

	/**
	 * The dimension of the postcard
	 */
	private Dimension postcardDimension;

	/**
	 * The button to display the previous postcard
	 */
	private JButton buttonPrev;

	/**
	 * The button to display the next postcard
	 */
	private JButton buttonNext;

	/**
	 * The main object of the UI
	 */
	private IUIArchive mainObject;

	/**
	 * SwingWorker to download the postcard 
	 */
	private SwingWorker workerTask;

	/**
	 * The user login
	 */
	private String login;

	/**
	 * The user password
	 */
	private String pwd;

	/**
	 * JFileChooser
	 */
	private JFileChooser fileChooser = null;

	/**
	 * CellConstraints
	 */
	private static CellConstraints cc = new CellConstraints();

	/**
	 * Constructor
	 * @param mainObject
	 * @param dimension
	 */
	public PostCardView(IUIArchive mainObject, Dimension dimension) {
		this(mainObject, null, null, dimension, null, null);
	}

	/**
	 * Constructor
	 * @param mainObject
	 * @param postcards
	 * @param currentPostcard
	 * @param dimension
	 * @param login
	 * @param pwd
	 */
	private PostCardView(IUIArchive mainObject, List postcards, String currentPostcard, Dimension dimension, String login, String pwd) {
		super("Postcard", null, null);
		setLogin(login);
		setPwd(pwd);
		setMainObject(mainObject);
		setLogin(login);
		setPwd(pwd);
		if (dimension!=null){
			setPostcardDimension(dimension);
		}
		
		super.setComponent(initViewComponent());
		if (postcards != null){
			setPostcards(postcards);
		}
		if (currentPostcard != null){
			setCurrentPostcard(currentPostcard, true);
		}
	}

	/**
	 * Creates thte content panel
	 * 
	 * @return the content panel
	 */
	public Component initViewComponent() {
		Component panel = createMainPanel();
		configureComponents();
		return panel;
	}

	/**
	 * Does the required configuration
	 */
	private void configureComponents() {
		this.getWindowProperties().getTabProperties().getNormalButtonProperties().getUndockButtonProperties()
		.setTo(new DetachPanelAction(this.getMainObject()) {
			private static final long serialVersionUID = 0L;

			@Override
			public void postAction() {
				PostCardView.this.close();
			}

			@Override
			public View getViewClone() throws ActionException, BuildingException {
				return createClone();
			}
		});
		this.getWindowProperties().setDockEnabled(false);
		this.getWindowProperties().setUndockEnabled(false);
		this.getWindowProperties().setCloseEnabled(false);
		this.getWindowProperties().setMinimizeEnabled(false);
		this.getWindowProperties().setMaximizeEnabled(false);
	}

	/**
	 * Creates the detached panel
	 * @return the View
	 * @throws ActionException
	 * @throws BuildingException
	 */
	private View createClone() throws ActionException, BuildingException {
		PostCardView postCardViewClon = new  PostCardView( getMainObject(),  getPostcards(),  getCurrentPostcard(),  getPostcardDimension(),  getLogin(),  getPwd());
		postCardViewClon.getViewProperties()
		.setTitle(MessageFormat.format("Detached Postcards for Item {0}",getItemId()));
		postCardViewClon.getViewProperties().setAlwaysShowTitle(false);

		return postCardViewClon;
	}

	/**
	 * Creates the main panel
	 * @return the panel
	 */
	public Component createMainPanel() {
		JPanel thePanel = new JPanel();
		thePanel.setLayout(new FormLayout("10dlu, pref:grow, 10dlu", "10dlu, pref, 4dlu, pref:grow, 10dlu"));

		thePanel.add(createButtonsPanel(), cc.xy(2, 2, "center, top"));
		try {
			postCardpanel = new PostCardItem(getPostcardDimension());
			thePanel.add(postCardpanel, cc.xy(2, 4, "fill, fill"));
		} catch (Exception e) {
			logger.error("PostCardView.createMainPanel error in PostCardItem creation", e);
		}

		return thePanel;
	}

	/**
	 * Updates the panel
	 * @param postcard
	 * @param postCards
	 * @param exposureId
	 * @param login
	 * @param pwd
	 */
	public void updatePanel(String postcard, List postCards, String exposureId, String login, String pwd) {
		setPostcards(postCards);
		setItemId(exposureId);
		setLogin(login);
		setPwd(pwd);
		this.setCurrentPostcard(postcard, false);
	}

	/**
	 * Updates the panel
	 * @param postcard
	 * @param postCards
	 * @param exposureId
	 */
	public void updatePanel(String postcard, List postCards, String exposureId) {
		updatePanel(postcard, postCards, exposureId, null, null);
	}

	/**
	 * Updates the postcard
	 * @throws UnauthorizedAccessException
	 * @throws Exception
	 */
	public void updatePostCard()  throws UnauthorizedAccessException,Exception {
		postCardpanel.updatePanel(getCurrentPostcard(), null, getLogin(), getPwd());
	}

	/**
	 * Creates the buttons panel
	 * @return the panel
	 */
	private JPanel createButtonsPanel() {
		JPanel buttonsPanel = new JPanel(new FormLayout("pref, pref", "pref"));
		buttonPrev = ComponentFactory.createIconButton(Utils.getPathImage("previous.png"), "See previous postcard", this, "showPrevPostCard", new Object[0]);
		buttonNext = ComponentFactory.createIconButton(Utils.getPathImage("next.png"), "See next postcard", this, "showNextPostCard", new Object[0]);

		buttonsPanel.add(buttonPrev, 		cc.xy(1, 1));
		buttonsPanel.add(buttonNext, 		cc.xy(2, 1));

		return buttonsPanel;
	}

	/**
	 * Updates the buttons panel
	 */
	private void updateButtonsPanel() {
		int index = getPostCardIndex();
		buttonNext.setEnabled(index != getPostcardsAsArray().length - 1);
		buttonPrev.setEnabled(index > 0);
	}

	/**
	 * Returns the postcards assocaiated to the observation
	 */
	public List getPostcards() {
		return postcards;
	}

	/**
	 * Returns the postcards assocaiated to the observation as an array
	 */
	public Object[] getPostcardsAsArray() {
		return (postcards != null ? postcards.toArray() : new Object[0]);
	}	

	/**
	 * Retruns the index of the postcard being displayed 
	 * @return the index
	 */
	private int getPostCardIndex() {
		for(int i = 0; i < getPostcardsAsArray().length; i++) {
			if (getCurrentPostcard().toString().equals((String) getPostcardsAsArray()[i])) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Sets the postcards
	 * @param postcards
	 */
	public void setPostcards(List postcards) {
		this.postcards = postcards;
	}

	/**
	 * Returns the postcard being displayed
	 */
	public String getCurrentPostcard() {
		if ((currentPostcard == null) && getPostcardsAsArray().length > 0 ) {
			setCurrentPostcard((String) getPostcardsAsArray()[0], false);
		}
		return currentPostcard;
	}

	/**
	 * Sets the postcard to be displayed
	 * @param currentPostcard
	 * @param showErrorMessage
	 */
	public void setCurrentPostcard(String currentPostcard, boolean showErrorMessage) {
		this.currentPostcard = currentPostcard;
		try {
			updatePostCard();
		} catch (Exception e) {
			if(showErrorMessage){
				ViewUtils.showDataDownloadErrorMessage(e, currentPostcard.toString(), this);
			}else{
				logger.debug("Error downloading the postcard "+currentPostcard.toString(), e);
				logger.error("Error downloading the postcard "+currentPostcard.toString());
			}
		}
		updateButtonsPanel();
	}

	/**
	 * Returns the itemId of the observation
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * Sets the itemId of the observation
	 * @param itemId
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * Sets the main object of the UI
	 * @param mainObject
	 */
	public void setMainObject(IUIArchive mainObject) {
		this.mainObject = mainObject;
	}

	/**
	 * Returns the main object of the UI
	 */
	public IUIArchive getMainObject() {
		return mainObject;
	}

	/**
	 * Returns the dimension of the postcard
	 */
	public Dimension getPostcardDimension() {
		return postcardDimension;
	}

	/**
	 * Returns the login of the user
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * Sets the login of the user
	 * @param login
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * Returns the password of the user
	 */
	public String getPwd() {
		return pwd;
	}

	/**
	 * Sets the password of the user
	 * @param pwd
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * Sets the dimension of the postcard
	 * @param postcardDimension
	 */
	public void setPostcardDimension(Dimension postcardDimension) {
		this.postcardDimension = postcardDimension;
	}

	/**
	 * Displays the next postcard
	 * @param e
	 */
	public void showNextPostCard(ActionEvent e) {
		int index = getPostCardIndex();
		if (index > -1) {
			if (getPostcardsAsArray().length > index+1 ){
				setCurrentPostcard((String) getPostcardsAsArray()[index+1], true);
			}
		}
	}

	/**
	 * Displays the previous  postcard
	 * @param e
	 */
	public void showPrevPostCard(ActionEvent e) {
		int index = -1;
		if ((index = getPostCardIndex()) > 0) {
			setCurrentPostcard((String) getPostcardsAsArray()[index-1], true);
		}
	}

	/**
	 * Downloads the specified postcard
	 * @param postcard
	 */
	public void savePostcard(String postcard) {
		workerTask = createSwingWorkerAssociatedToDownloadPostcard(postcard);
		try {
			ThreadPool.getInstance().assign(workerTask);
		} catch (Exception e) {
			ViewUtils.showErrorMessage("Internal error; please try again later",
					"Postcard Retrieval",
					mainObject.getAssociatedFrame());
		}
	}

	/**
	 * Creates a swingworker task to download the postcard
	 * @param postCard
	 * @return the swingworker task
	 */
	private SwingWorker createSwingWorkerAssociatedToDownloadPostcard(final String postCard) {
		SwingWorker task = new SwingWorker (((AbstractUIArchive)getMainObject()).getGlobalComponents()) {
			@Override
			public void work() throws Exception {
				downloadAfterFileChooser(postCard);
			}
		};
		return task;
	}

	/**
	 * Opens a JFileChooser to choose the path for downloading the postcard
	 * @param urlData
	 */
	private void downloadAfterFileChooser(String urlData) {
		if (urlData == null){
			return;
		}
		try {
			if (fileChooser == null){
				this.fileChooser = new JFileChooser();
			}
			fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
			fileChooser.setVisible(true);
			File postcardFile = null;

			postcardFile = new File (DataDownloadHandler.getInstance().getFileNameFromHeader(urlData, getLogin(), getPwd()));
			if (postcardFile.getName() == null ||postcardFile.getName().equals("")) {
				URL url = new URL(urlData);
				postcardFile = new File(new File(url.getFile()).getCanonicalPath());
			}

			fileChooser.setSelectedFile(postcardFile);
			int ret = fileChooser.showDialog(this, "Save");
			if (ret != JFileChooser.APPROVE_OPTION)
				return;
			File file = new File(fileChooser.getSelectedFile().getAbsolutePath());
			if (file.exists()) {
				int option = JOptionPane.showConfirmDialog(this,
				"The file already exists. Do you want to overwrite it?",
				"File already exists",
				JOptionPane.YES_NO_OPTION);
				if (option != JOptionPane.YES_OPTION)
					return;
			}
			DataDownloadHandler.getInstance().downloadData(urlData, file.getPath(), getLogin(), getPwd());
		} catch (Exception e) {
			logger.error("Error downloading the file "+urlData, e);
			ViewUtils.showDataDownloadErrorMessage(e, urlData, this);
		}
	}
}
