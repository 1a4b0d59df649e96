/*
 * Builds and drives a form for a user's identification, personal and contact details, working in
 * two modes chosen by whether a user object is supplied: registration when the user is null,
 * editing otherwise. The form is built from JGoodies FormLayout panels whose fields are bound
 * through getAttributeValue to buffered values of a UserDetailsModel. A UserDetailsValidator
 * publishes results, and updateValidationDisplay turns them into an error line, field backgrounds
 * and the enabled state of the execute button. The superclass constructor builds the panels and
 * the common annotations first; updateUser then adds the mode-specific first row of the
 * identification panel and its annotations, and rePaint repeats both stages. Subclasses supply
 * what cancel and execute actually do.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.UserDetailsModel;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.UserDetailsValidator;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * AbstractUserDetailsView
 * 
 */
public abstract class AbstractUserDetailsView extends
		AbstractValidatedView {

	/** serialVersionUID */
	private static final long serialVersionUID = 2435856929023907981L;

	/** Helper component. */
	private static CellConstraints cc = new CellConstraints();

	/**
	 * These component fields have no initializers and must not get any: they are assigned while
	 * the superclass constructor calls initViewComponent, and Java runs field initializers after
	 * that call, which would overwrite the built components with null.
	 */
	private JTextField userName;
	/**
	 * password and confirmPassword are created with the identification panel on every build, while
	 * oldPassword is created only when edit mode is set up.
	 */
	private JPasswordField oldPassword, password, confirmPassword;
	private JTextField email;
	private JTextField name;
	private JTextField surname;
	private JTextField institute;
	private JTextField street;
	private JTextField city;
	private JTextField zipcode;
	private JTextField state;
	private JTextField country;
	private JTextField phone;
	private JTextField fax;
	private JButton buttonExecute;
	private JButton buttonClear;
	private JButton buttonCancel;
	/**
	 * Holds the text of the first validation message while the result has errors, and is empty
	 * otherwise.
	 */
	private JLabel labelError;
	/**
	 * Kept as a field so updateUser can add and remove the mode-specific widgets in the first row
	 * after the panel has been built.
	 */
	private JPanel identificationPanel;
	/**
	 * Labels for the first row in registration and edit mode respectively; each is removed from
	 * the panel when the other mode is set up.
	 */
	private JLabel labelUserName;
	private JLabel labelOldPwd;


	/**
	 * Creates an instance of the
	 * AbstractUserDetailsView class
	 * @param mainObject the main object associated to the view
	 * @param user the user to edit, or null for registration
	 */
	public AbstractUserDetailsView(IUIArchive mainObject, UserTO user) {
		// titles and model initialization
		super(mainObject, getTitleView(user), new UserDetailsModel(),
				new UserDetailsValidator());
		// Registers the main object as an observer of this view, so doNotify reaches its update
		// method.
		this.attach(this.getMainObject());
		// The superclass constructor has already built the form and the common annotations; this
		// adds the mode-specific row, annotations and button text for the given user.
		this.updateUser(user);
	}

	/**
	 * Creates an instance of the
	 * AbstractUserDetailsView class
	 * @param mainObject the main object associated to the view
	 */
	public AbstractUserDetailsView(IUIArchive mainObject) {
		// A null user selects registration mode.
		this(mainObject, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView#
	 * initViewComponent()
	 */
	@Override
	public Component initViewComponent() {
		// Called from the superclass constructor and again on every rePaint; each call builds a
		// new set of components and reassigns all the component fields.
		return(ComponentFactory.getScrollablePanel((JPanel) this.createMainPanel()));
	}

	/**
	 * Gets the title for the view
	 * 
	 * @param user the user details
	 * @return the title for the view
	 */
	private static String getTitleView(UserTO user) {
		// A null user means registration and any other user means editing; updateUser and
		// isRegister use the same test.
		return (user == null ? "Register" : "Edit User Details");
	}

	/** Creates the main panel. */
	private Component createMainPanel() {
		// One content column between two 10dlu margins; rows 2, 4, 6, 8 and 10 hold the
		// identification, personal, contact, error and button panels, the odd rows are growing
		// spacers, and the bottom-aligned row 10 keeps the buttons at the foot when the view is
		// taller than the form.
		JPanel mainPanel = new JPanel(new FormLayout("10dlu, pref:grow, 10dlu",
				"10dlu, pref:grow, max(pref;15dlu):grow, pref:grow, " +
				"max(pref;15dlu):grow, pref:grow, max(pref;15dlu):grow, " +
				"pref, max(pref;15dlu):grow, bottom:min:grow, 10dlu"));

		mainPanel.add(this.createIdentificationPanel(), cc.xy(2, 2));
		mainPanel.add(this.createPersonalPanel(), cc.xy(2, 4));
		mainPanel.add(this.createContactPanel(), cc.xy(2, 6));
		mainPanel.add(this.createErrorPanel(), cc.xy(2, 8));
		mainPanel.add(this.createButtonsPanel(), cc.xy(2, 10));

		return mainPanel;
	}

	/**
	 * Creates the UI component necessary to capture the user login.
	 * 
	 * @return the UI component necessary to capture the user
	 *         identification
	 */
	private Component createIdentificationPanel() {
		// Columns 2 and 7 hold right-aligned labels and columns 4, 5 and 9 hold fields; grouping
		// 4, 5 and 9 gives them equal width, so a field spanning 4 to 5 is twice as wide as one in
		// column 9.
		FormLayout panelLayout = new FormLayout("10dlu, right:pref, 4dlu, " +
				"max(60dlu;pref):grow, max(60dlu;pref):grow, 10dlu, " +
				"right:pref, 4dlu, max(60dlu;pref):grow, 10dlu",
				"15dlu, pref, 10dlu, pref, 15dlu");
		panelLayout.setColumnGroups(new int[][] { { 4, 5, 9 } });
		// Row 2, columns 2 and 4, is left empty here; updateUser fills it with the user name pair
		// or the old password pair for the current mode.
		identificationPanel = new JPanel(panelLayout);

		password = ComponentFactory.createPasswordField(
				this.getAttributeValue("password"));
		// JPasswordField turns input methods off by default; this switches them back on so text
		// can also be entered through an input method.
		password.enableInputMethods(true);
		confirmPassword = ComponentFactory.createPasswordField(this
				.getAttributeValue("confirmPassword"));
		confirmPassword.enableInputMethods(true);
		email = ComponentFactory.createTextField(
				this.getAttributeValue("email"));

		JLabel labelPassword = ComponentFactory.createLabel("Password");
		JLabel labelConfirmPassword = ComponentFactory
		.createLabel("Confirm Pasword");
		JLabel labelEmail = ComponentFactory.createLabel("Email");

		identificationPanel.setBorder(ViewUtils
				.createDefaultPanelBorder("User Identification"));
		identificationPanel.add(labelPassword, cc.xy(7, 2));
		identificationPanel.add(password, cc.xy(9, 2));
		identificationPanel.add(labelEmail, cc.xy(2, 4));
		// Email spans the two grouped columns 4 and 5.
		identificationPanel.add(email, cc.xywh(4, 4, 2, 1));
		identificationPanel.add(labelConfirmPassword, cc.xy(7, 4));
		identificationPanel.add(confirmPassword, cc.xy(9, 4));
				
		return (identificationPanel);
	}

	/**
	 * Updates the UI component necessary to capture the 
	 * user identification. In this case, when user registration
	 * has to be carried out.
	 * 
	 * @return the UI component necessary to capture the 
	 * user identification
	 */
	private Component updateIdentificationPanelForRegistration() {
		// remove old password container
		if(ViewUtils.containsComponent(this.identificationPanel, oldPassword)) {
			// Removing the edit-mode widgets before adding the registration ones keeps both sets
			// from landing in the same cell when the mode changes on an existing panel.
			this.identificationPanel.remove(oldPassword);
		}
		if(ViewUtils.containsComponent(this.identificationPanel, labelOldPwd)) {
			this.identificationPanel.remove(labelOldPwd);
		}
		this.identificationPanel.repaint();
		// Revalidates the view so the layout is recomputed after the removal.
		this.validate();
		
		// A fresh label and field are created and bound to the buffered username value on every
		// call, replacing any earlier references held in the fields.
		labelUserName = ComponentFactory.createLabel("User Name");
		userName = ComponentFactory.createTextField(this.getAttributeValue(
				"username"));
		identificationPanel.add(labelUserName, cc.xy(2, 2));
		identificationPanel.add(userName, cc.xy(4, 2));
		identificationPanel.repaint();
		return(this.identificationPanel);
	}
	
	/**
	 * Updates the UI component necessary to capture the 
	 * user identification. In this case, when user editing
	 * is carried out. This panel just shows the old password.
	 * The user cannot be changed.
	 * 
	 * @return the UI component necessary to capture the 
	 * user identification
	 */
	private Component updateIdentificationPanelForEditUserDetails() {
		// remove old username container
		if(ViewUtils.containsComponent(this.identificationPanel, userName)) {
			// Same removal step as for registration, here for the user name widgets, so the user
			// name is not shown in edit mode.
			this.identificationPanel.remove(userName);
		}
		if(ViewUtils.containsComponent(this.identificationPanel, labelUserName)) {
			this.identificationPanel.remove(labelUserName);
		}
		this.identificationPanel.repaint();
		this.validate();
		
		labelOldPwd = ComponentFactory.createLabel("Old Password");
		// The old password field takes the cell that the user name field uses in registration
		// mode.
		oldPassword = ComponentFactory.createPasswordField(this
				.getAttributeValue("oldPassword"));
		identificationPanel.add(labelOldPwd, cc.xy(2, 2));
		identificationPanel.add(oldPassword, cc.xy(4, 2));
		
		
		identificationPanel.repaint();
	
		return(this.identificationPanel);
	}

	/**
	 * Creates the UI component necessary to capture the user personal data.
	 * 
	 * @return the UI component necessary to capture the user personal data
	 */
	private Component createPersonalPanel() {
		JLabel labelName = ComponentFactory.createLabel("Name");
		name = ComponentFactory.createTextField(
				this.getAttributeValue("name"));
		JLabel labelSurname = ComponentFactory.createLabel("Surname");
		surname = ComponentFactory.createTextField(
				this.getAttributeValue("surname"));
		JLabel labelInstitute = ComponentFactory.createLabel("Institute");
		institute = ComponentFactory.createTextField(
				this.getAttributeValue("institute"));
		JLabel labelStreet = ComponentFactory.createLabel("Street Address");
		street = ComponentFactory.createTextField(
				this.getAttributeValue("street"));
		JLabel labelCity = ComponentFactory.createLabel("City");
		city = ComponentFactory.createTextField(
				this.getAttributeValue("city"));
		JLabel labelZipCode = ComponentFactory.createLabel("Zip Code");
		zipcode = ComponentFactory.createTextField(
				this.getAttributeValue("zipcode"));
		JLabel labelState = ComponentFactory.createLabel("State");
		state = ComponentFactory.createTextField(
				this.getAttributeValue("state"));
		JLabel labelCountry = ComponentFactory.createLabel("Country");
		country = ComponentFactory.createTextField(
				this.getAttributeValue("country"));

		// Same column scheme as the identification panel, with five field rows separated by 10dlu
		// gaps: name and surname, institute, street and zip code, city and state, then country.
		FormLayout panelLayout = new FormLayout("10dlu, right:pref, 4dlu, " +
				"max(60dlu;pref):grow, max(60dlu;pref):grow, 10dlu, " +
				"right:pref, 4dlu, max(60dlu;pref):grow, 10dlu",
				"15dlu, pref, 10dlu, pref, 10dlu, pref, 10dlu, " +
				"pref,  10dlu, pref, 15dlu");
		panelLayout.setColumnGroups(new int[][] { { 4, 5, 9 } });
		JPanel panelPersonal = new JPanel(panelLayout);
		panelPersonal.setBorder(ViewUtils.createDefaultPanelBorder("Personal Data"));

		panelPersonal.add(labelName, cc.xy(2, 2));
		panelPersonal.add(name, cc.xy(4, 2));
		panelPersonal.add(labelSurname, cc.xy(7, 2));
		panelPersonal.add(surname, cc.xy(9, 2));

		panelPersonal.add(labelInstitute, cc.xy(2, 4));
		panelPersonal.add(institute, cc.xy(4, 4));

		panelPersonal.add(labelStreet, cc.xy(2, 6));
		// Street spans the grouped columns 4 and 5, as the email field does above.
		panelPersonal.add(street, cc.xywh(4, 6, 2, 1));
		panelPersonal.add(labelZipCode, cc.xy(7, 6));
		panelPersonal.add(zipcode, cc.xy(9, 6));

		panelPersonal.add(labelCity, cc.xy(2, 8));
		panelPersonal.add(city, cc.xy(4, 8));
		panelPersonal.add(labelState, cc.xy(7, 8));
		panelPersonal.add(state, cc.xy(9, 8));

		panelPersonal.add(labelCountry, cc.xy(2, 10));
		panelPersonal.add(country, cc.xy(4, 10));

		return panelPersonal;
	}

	/**
	 * Creates the UI component necessary to capture the user contact
	 * information.
	 * 
	 * @return the UI component necessary to capture the user contact
	 *         information
	 */
	private Component createContactPanel() {
		JLabel labelPhone = ComponentFactory.createLabel("Phone Number");
		phone = ComponentFactory.createTextField(
				this.getAttributeValue("phone"));
		JLabel labelFax = ComponentFactory.createLabel("Fax Number");
		fax = ComponentFactory.createTextField(
				this.getAttributeValue("fax"));

		// Same column specification as the other two bordered panels, so their label and field
		// columns match; only the left half is used for phone and fax.
		FormLayout panelLayout = new FormLayout("10dlu, right:pref, 4dlu, " +
				"max(60dlu;pref):grow, max(60dlu;pref):grow, 10dlu, " +
				"right:pref, 4dlu, max(60dlu;pref):grow, 10dlu",
				"15dlu, pref, 10dlu, pref, 15dlu");
		panelLayout.setColumnGroups(new int[][] { { 4, 5, 9 }, });
		JPanel panelContact = new JPanel(panelLayout);
		panelContact.setBorder(ViewUtils.createDefaultPanelBorder("Contact Data"));

		panelContact.add(labelPhone, cc.xy(2, 2));
		panelContact.add(phone, cc.xy(4, 2));
		panelContact.add(labelFax, cc.xy(2, 4));
		panelContact.add(fax, cc.xy(4, 4));

		return panelContact;
	}

	/**
	 * Creates the UI component necessary to display error messages.
	 * 
	 * @return the UI component necessary to display error messages
	 */
	private Component createErrorPanel() {
		// Starts empty; updateValidationDisplay replaces its text whenever a new result arrives.
		this.labelError = ComponentFactory.createLabel("");
		labelError.setForeground(Color.RED);

		JPanel panelError = new JPanel();
		// A single centred column fixed at 300 dlu and a row at least 20 dlu high reserve room for
		// a message, so the panels do not shift when an error appears or clears.
		panelError.setLayout(new FormLayout(new ColumnSpec[] { new ColumnSpec(
				ColumnSpec.CENTER, Sizes.dluX(300), ColumnSpec.NO_GROW), }, RowSpec
				.decodeSpecs("max(default;20dlu)")));

		panelError.add(labelError, cc.xy(1, 1));

		return panelError;
	}

	/**
	 * Creates the action buttons panel.
	 * 
	 * @return the action button panel
	 */
	private Component createButtonsPanel() {
		// The last argument names the handler on this view; execute, clean and cancel below each
		// have an ActionEvent and a KeyEvent variant. The Register text is replaced by updateUser,
		// which sets Save in edit mode.
		buttonExecute = ComponentFactory
				.createBorderIconButtonWithKeyAndActionListeners(Utils
						.getPathImage("accept.png"), "Register",
						"Execute Task", this, "execute");

		buttonClear = ComponentFactory
				.createBorderIconButtonWithKeyAndActionListeners(Utils
						.getPathImage("trash.png"), "Clear",
						"Clear Form", this, "clean");

		buttonCancel = ComponentFactory
				.createBorderIconButtonWithKeyAndActionListeners(Utils
						.getPathImage("stop.png"), "Cancel",
						"Cancel Task", this, "cancel");

		// In a right-aligned bar this order puts Execute rightmost, after Clear and Cancel.
		JButton[] buttons = { buttonClear, buttonCancel, buttonExecute, };
		PanelBuilder builder = new PanelBuilder(new FormLayout(
				"fill:default:grow", "m"));
		builder.add(ButtonBarFactory.buildRightAlignedBar(buttons));

		return builder.getPanel();
	}

	/**
	 * Returns the current user
	 * 
	 * @return the current user
	 */
	public UserTO getCurrentUser() {
		// Null in registration mode; isRegister relies on this.
		return(this.getCastedModel().getCurrentUser());
	}

	/**
	 * Returns the current user
	 * 
	 * @return the current user
	 */
	public UserTO getAuthenticatedCurrentUser() {
		// Defaults to encrypted passwords.
		return(this.getAuthenticatedCurrentUser(true));
	}

	/**
	 * Returns the current user
	 * 
	 * @param cryptPwd the flag indicating whether the passwords should be
	 *            encrypted
	 * @return the current user
	 */
	public UserTO getAuthenticatedCurrentUser(boolean cryptPwd) {
		return(this.getCastedModel().getAuthenticatedCurrentUser(cryptPwd));
	}

	/**
	 * Retrieves the populated user details or registration object
	 * 
	 * @return the populated user details or registration object.
	 */
	public Object getPopulatedObject() {
		// Defaults to encrypting passwords.
		return this.getPopulatedObject(true);
	}

	/**
	 * Retrieves the populated user details or registration object
	 * 
	 * @param cryptPwd the flag indicating whether the passwords should be
	 *            encrypted
	 * @return the populated user details or registration object.
	 */
	public Object getPopulatedObject(boolean cryptPwd) {
		// retrieving the populated (parsed) values
		return(((UserDetailsModel) this.getModel()).getPopulatedUserTO(cryptPwd));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractValidatedView#
	 * initComponentAnnotations()
	 */
	@Override
	public void initComponentAnnotations() {							
			// set the mandatory components
			ViewUtils.setMandatoryComponent(this.email, UserDetailsModel
					.formatPropertyName("Email"));
			// Each key comes from UserDetailsModel.formatPropertyName, so validator messages for
			// that property are matched to this component when backgrounds are coloured; these
			// common annotations run only from the constructor and rePaint.
			ViewUtils.setMandatoryComponent(this.name, UserDetailsModel
					.formatPropertyName("Name"));
			ViewUtils.setMandatoryComponent(this.surname, UserDetailsModel
					.formatPropertyName("Surname"));
			ViewUtils.setMandatoryComponent(this.institute, UserDetailsModel
					.formatPropertyName("Institute"));
			ViewUtils.setMandatoryComponent(this.street, UserDetailsModel
					.formatPropertyName("Street"));
			ViewUtils.setMandatoryComponent(this.city, UserDetailsModel
					.formatPropertyName("City"));
			ViewUtils.setMandatoryComponent(this.zipcode, UserDetailsModel
					.formatPropertyName("Zipcode"));
			ViewUtils.setMandatoryComponent(this.country, UserDetailsModel
					.formatPropertyName("Country"));
			
			// annotate other optional components
			ValidationComponentUtils.setMessageKey(this.state,
					UserDetailsModel.formatPropertyName("State"));
			ValidationComponentUtils.setMessageKey(this.phone,
					UserDetailsModel.formatPropertyName("phone"));
			ValidationComponentUtils.setMessageKey(this.fax,
					UserDetailsModel.formatPropertyName("fax"));
						
			// annotate the components with +1 validation error
			ValidationComponentUtils.setMessageKeys(this.password,
	                      new Object[] {
	                      UserDetailsModel.formatPropertyName("Password"), 
	                      UserDetailsModel.formatPropertyName("Passwords"), 
	                      UserDetailsModel.formatPropertyName("Old and new pwds") });
			// Both new-password fields also carry the Passwords and Old and new pwds keys, so an
			// error about the pair, or about old against new, marks both fields and not only the
			// one its own key names.
			ValidationComponentUtils.setMessageKeys(this.confirmPassword,
	                      new Object[] {
	                      UserDetailsModel.formatPropertyName("Confirm password"), 
	                      UserDetailsModel.formatPropertyName("Passwords"), 
	                      UserDetailsModel.formatPropertyName("Old and new pwds") });
	}
	
	/**
	 * Annotates the components related to user registration
	 */
	private void initComponentAnnotationsForRegistration() {
			// set the mandatory component for the username
			ViewUtils.setMandatoryComponent(this.userName, UserDetailsModel
					.formatPropertyName("Username"));
			
			// Marks both new-password fields mandatory for registration; the edit-mode counterpart
			// marks the old password instead.
			ValidationComponentUtils.setMandatory(password, true);
			ValidationComponentUtils.setMandatory(confirmPassword, true);
	}
	
	/**
	 * Annotates the components related to user editing
	 */
	private void initComponentAnnotationsForEditUserDetails() {
		// The extra Old and new pwds key lets an error comparing old and new passwords mark this
		// field together with the two new-password fields.
		ValidationComponentUtils.setMandatory(oldPassword, true);
		// annotate the components with +1 validation error
		ValidationComponentUtils.setMessageKeys(this.oldPassword,
		                      new Object[] {
		                      UserDetailsModel.formatPropertyName("Old Password"), 
		                      UserDetailsModel.formatPropertyName("Old and new pwds") });
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractValidatedView#
	 * updateValidationDisplay(com.jgoodies.validation.ValidationResult)
	 */
	public void updateValidationDisplay(ValidationResult result) {
		// display the first error only
		String resultInfo = result.hasErrors() ? result
				.getMessages().get(0).formattedText() : "";

		// When the result has errors the label shows the text of its first message, whatever that
		// message's severity; a result with no errors clears it.
		this.labelError.setText(resultInfo);
		// The execute button is enabled exactly when the result holds no errors.
		this.buttonExecute.setEnabled(!result.hasErrors());

		// Colours every annotated component in this view by the severity of the messages whose
		// keys it carries.
		ValidationComponentUtils.updateComponentTreeSeverityBackground(this,
				result);
	}
	
	/**
	 * Retrieves the casted model
	 * @return the casted model
	 */
	private UserDetailsModel getCastedModel() {
		return((UserDetailsModel) this.getModel());
	}
	
	/**
	 * Updates (initializes) the user for registration/edit modes
	 * 
	 * @param user the user which data want to be updated
	 */
	public void updateUser(UserTO user) {
		// The user is stored first so that isRegister and getCurrentUser already report the new
		// mode during the steps below.
		this.getCastedModel().setCurrentUser(user);
		this.getViewProperties().setTitle(getTitleView(user));
		// Registration mode
		if(user == null) {
			this.updateIdentificationPanelForRegistration();
			this.initComponentAnnotationsForRegistration();
			this.buttonExecute.setText("Register");
		}
		// Edit mode
		else {
			// clear the passwords when editing details
			this.getCastedModel().setPassword(null);
			// Together with the line above, starts edit mode with no new password or confirmation
			// held in the model.
			this.getCastedModel().setConfirmPassword(null);
			this.updateIdentificationPanelForEditUserDetails();
			this.initComponentAnnotationsForEditUserDetails();
			this.buttonExecute.setText("Save");
		}
		// Relayout after the panel changes, then show the current validation result for the new
		// annotations.
		this.validate();
		this.triggerValidationResultDisplay();
		this.restoreFocus();
		// reset runs last, so the form is cleared after every mode change and its deferred focus
		// request runs after restoreFocus.
		this.reset();
	}
	
	/**
	 * Checks whether the view is to register users
	 * 
	 * @return true if in registration mode; false otherwise
	 */
	protected boolean isRegister() {
		return(this.getCastedModel().getCurrentUser() == null);
	}
	
	/**
	 * Retrieves the execute button.
	 * @return the execute button.
	 */
	protected JButton getExecuteButton() {
		return(this.buttonExecute);
	}
	
	/**
	 * Retrieves the cancel button.
	 * @return the cancel button.
	 */
	protected JButton getCancelButton() {
		return(this.buttonCancel);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView#rePaint()
	 */
	@Override
	public void rePaint() {
		super.rePaint();
		// The superclass rebuild creates a fresh identification panel without its first row, so
		// updateUser runs again with the stored user to add the mode-specific widgets, annotations
		// and button text back.
		this.updateUser(this.getCastedModel().getCurrentUser());
	}

	// /////////////////////////////////////////////////////////////////////
	// The following methods handle the action events generated
	// by the user interactions.
	// /////////////////////////////////////////////////////////////////////

	/**
	 * Captures the cancel action coming from the cancel button.
	 * 
	 * @param e
	 *            the action event.
	 */
	public void cancel(ActionEvent e) {
		// Both cancel variants delegate to the subclass, so button and keyboard activation behave
		// the same.
		this.doCancel();
	}

	/**
	 * Captures the cancel action coming from a key event on the cancel
	 * button
	 * 
	 * @param e
	 *            the key event.
	 */
	public void cancel(KeyEvent e) {
		this.doCancel();
	}
	
	/**
	 * Performs the cancel action
	 */
	protected abstract void doCancel();

	/**
	 * Captures the clean action coming from the clear button.
	 * 
	 * @param e the action event.
	 */
	public void clean(ActionEvent e) {
		// Clearing the form is the same as reset, including the deferred focus move.
		this.reset();
	}

	/**
	 * Captures the clean action coming from a key event on the clear
	 * button
	 * 
	 * @param e
	 *            the key event.
	 */
	public void clean(KeyEvent e) {
		this.reset();
	}

	/**
	 * @see AbstractValidatedView#reset()
	 */
	public void reset() {
		this.getCastedModel().reset();
		// The focus request is queued with invokeLater, so it runs after the events already
		// pending, such as the layout work caused by panel changes.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The user name field is on the panel in registration mode; otherwise focus goes
				// to the old password field.
				if (ViewUtils.containsComponent(AbstractUserDetailsView.this.identificationPanel, AbstractUserDetailsView.this.userName))
					AbstractUserDetailsView.this.userName.requestFocus();
				else
					AbstractUserDetailsView.this.oldPassword.requestFocus();
			}
		});
	}


	/**
	 * Captures the execute action coming from the execute button.
	 * 
	 * @param e
	 *            the action event.
	 */
	public void execute(ActionEvent e) {
		// The execute button is disabled by updateValidationDisplay while the result holds errors.
		this.doExecute();
	}

	/**
	 * Captures the execute action coming from a key event on the execute
	 * button
	 * 
	 * @param e
	 *            the key event.
	 */
	public void execute(KeyEvent e) {
		this.doExecute();
	}
	
	/**
	 * Performs the execute action; either register new user or change
	 * user details
	 */
	protected abstract void doExecute();
}
