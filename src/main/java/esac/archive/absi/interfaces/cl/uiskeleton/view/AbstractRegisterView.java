/*
 * Builds the registration form as a Swing panel on a RegisterModel and checks it with a
 * RegisterValidator. Each text field is created from getAttributeValue for a RegisterModel
 * property, and initComponentAnnotations tags the fields with message keys that match the
 * validator's errors. updateValidationDisplay then shows the first error, colours the fields by
 * severity and enables Register only when there are no errors. The buttons call cancel, clean and
 * registerUser by name, and these pass on to the subclass hooks doCancel and doRegisterUser, or to
 * reset. The field components are only assigned while initViewComponent builds the panels, so
 * annotation, display updates and reset depend on that having run first.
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
import esac.archive.absi.interfaces.cl.uiskeleton.model.RegisterModel;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.RegisterValidator;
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
 * Class in charge of creating the form and the controllers for they fields in the Register View
 */
public abstract class AbstractRegisterView extends AbstractValidatedView {

	private static final long serialVersionUID = 2435856929023907981L;
	/**
	 * Read and written only through getLoggedUser and setLoggedUser; it is kept apart from the
	 * form model and from getPopulatedObject.
	 */
	private UserTO userTO;

	/**
	 * One static constraints object shared by every panel of every instance; each cc.xy or cc.xywh
	 * call sets the target cell just before the matching add.
	 */
	private static CellConstraints cc = new CellConstraints();
	private JTextField userName;
	private JPasswordField password;
	private JPasswordField confirmPassword;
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
	protected JButton buttonRegister;
	private JButton buttonClear;
	protected JButton buttonCancel;
	private JLabel labelError;

	/**
	 * @param mainObject
	 */
	public AbstractRegisterView(IUIArchive mainObject) {
		// ERROR_PREFIX is also the prefix RegisterValidator passes to PropertyValidationSupport
		// and that formatPropertyName prepends, so validation message keys and component message
		// keys line up.
		super(mainObject, RegisterModel.ERROR_PREFIX, new RegisterModel(),
				new RegisterValidator());
		attach(getMainObject());
	}

	/**
	 * Creates the Register form
	 */
	@Override
	public Component initViewComponent() {
		// The cast holds because createMainPanel always builds a JPanel.
		return ComponentFactory.getScrollablePanel((JPanel) createMainPanel());
	}

	/**
	 * Creates the main panel, containing all the field
	 * @return main panel
	 */
	private Component createMainPanel() {
		// Column 2 sits between two 10dlu margins; rows 2, 4, 6, 8 and 10 hold the panels and the
		// rows between them are spacers, with the bottom-aligned row 10 keeping the button bar at
		// the foot of the form.
		JPanel mainPanel = new JPanel(new FormLayout("10dlu, pref:grow, 10dlu",
				"10dlu, pref:grow, max(pref;15dlu):grow, pref:grow, max(pref;15dlu):grow, pref:grow, max(pref;15dlu):grow, pref, max(pref;15dlu):grow, bottom:min:grow, 10dlu"));
		mainPanel.add(createIdentificationPanel(), cc.xy(2, 2));
		mainPanel.add(createPersonalPanel(), cc.xy(2, 4));
		mainPanel.add(createContactPanel(), cc.xy(2, 6));
		mainPanel.add(createErrorPanel(), cc.xy(2, 8));
		mainPanel.add(createButtonsPanel(), cc.xy(2, 10));
		return mainPanel;
	}

	/**
	 * Creates the panel where the identification fields are shown
	 * @return identification panel
	 */
	private Component createIdentificationPanel() {
		JLabel labelUserName = ComponentFactory.createLabel("User Name");
		// Each field is built from getAttributeValue for the same property name its RegisterModel
		// setter fires, e.g. USERNAME is "username".
		userName = ComponentFactory.createTextField(getAttributeValue(RegisterModel.USERNAME));
		JLabel labelPassword = ComponentFactory.createLabel("Password");
		password = ComponentFactory.createPasswordField(getAttributeValue(RegisterModel.PASSWORD));
		JLabel labelConfirmPassword = ComponentFactory.createLabel("Confirm Pasword");
		confirmPassword = ComponentFactory.createPasswordField(getAttributeValue(RegisterModel.CONFIRM_PASSWORD));
		JLabel labelEmail = ComponentFactory.createLabel("Email");
		email = ComponentFactory.createTextField(getAttributeValue(RegisterModel.EMAIL));
		FormLayout panelLayout = new FormLayout(
				"10dlu, right:pref, 4dlu, max(60dlu;pref):grow, max(60dlu;pref):grow, 10dlu, right:pref, 4dlu, max(60dlu;pref):grow, 10dlu",
				"15dlu, pref, 10dlu, pref, 15dlu"); 
		// Columns 4, 5 and 9 are grouped to equal width, so a field spanning 4 and 5 is twice as
		// wide as a single-column field.
		panelLayout.setColumnGroups(new int[][] { { 4, 5, 9 } });
		JPanel panelIdentification = new JPanel(panelLayout);		
		panelIdentification.setBorder(ViewUtils.createDefaultPanelBorder("User Identification"));
		panelIdentification.add(labelUserName, cc.xy(2, 2));
		panelIdentification.add(userName, cc.xy(4, 2));
		panelIdentification.add(labelPassword, cc.xy(7, 2));
		panelIdentification.add(password, cc.xy(9, 2));
		panelIdentification.add(labelEmail, cc.xy(2, 4));
		// Email spans columns 4 and 5 and fills the area left of the confirm-password column.
		panelIdentification.add(email, cc.xywh(4, 4, 2, 1));
		panelIdentification.add(labelConfirmPassword, cc.xy(7, 4));
		panelIdentification.add(confirmPassword, cc.xy(9, 4));
		return panelIdentification;
	}

	/**
	 * Creates the panel where the personal data fields are shown
	 * @return personal panel
	 */
	private Component createPersonalPanel() {
		JLabel labelName = ComponentFactory.createLabel("Name");
		name = ComponentFactory.createTextField(getAttributeValue(RegisterModel.NAME));
		JLabel labelSurname = ComponentFactory.createLabel("Surname");
		surname = ComponentFactory.createTextField(getAttributeValue(RegisterModel.SURNAME));
		JLabel labelInstitute = ComponentFactory.createLabel("Institute");
		institute = ComponentFactory.createTextField(getAttributeValue(RegisterModel.INSTITUTE));
		JLabel labelStreet = ComponentFactory.createLabel("Street Address");
		street = ComponentFactory.createTextField(getAttributeValue(RegisterModel.STREET));
		JLabel labelCity = ComponentFactory.createLabel("City");
		city = ComponentFactory.createTextField(getAttributeValue(RegisterModel.CITY));
		JLabel labelZipCode = ComponentFactory.createLabel("Zip Code");
		zipcode = ComponentFactory.createTextField(getAttributeValue(RegisterModel.ZIPCODE));
		JLabel labelState = ComponentFactory.createLabel("State");
		state = ComponentFactory.createTextField(getAttributeValue(RegisterModel.STATE));
		JLabel labelCountry = ComponentFactory.createLabel("Country");
		country = ComponentFactory.createTextField(getAttributeValue(RegisterModel.COUNTRY));
		FormLayout panelLayout = new FormLayout(
				"10dlu, right:pref, 4dlu, max(60dlu;pref):grow, max(60dlu;pref):grow, 10dlu, right:pref, 4dlu, max(60dlu;pref):grow, 10dlu",
				"15dlu, pref, 10dlu, pref, 10dlu, pref, 10dlu, pref,  10dlu, pref, 15dlu"); 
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
		// Street spans columns 4 and 5 like the email field above.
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
	 * Creates the panel where the contact data fields are shown
	 * @return contact panel
	 */
	private Component createContactPanel() {
		JLabel labelPhone = ComponentFactory.createLabel("Phone Number");
		phone = ComponentFactory.createTextField(getAttributeValue(RegisterModel.PHONE));
		JLabel labelFax = ComponentFactory.createLabel("Fax Number");
		fax = ComponentFactory.createTextField(getAttributeValue(RegisterModel.FAX));
		FormLayout panelLayout = new FormLayout(
				"10dlu, right:pref, 4dlu, max(60dlu;pref):grow, max(60dlu;pref):grow, 10dlu, right:pref, 4dlu, max(60dlu;pref):grow, 10dlu",
				"15dlu, pref, 10dlu, pref, 15dlu"); 
		panelLayout.setColumnGroups(new int[][] { { 4, 5, 9 } });
		JPanel panelContact  = new JPanel(panelLayout);		
		panelContact.setBorder(ViewUtils.createDefaultPanelBorder("Contact Data"));
		panelContact.add(labelPhone, cc.xy(2, 2));
		panelContact.add(phone, cc.xy(4, 2));
		panelContact.add(labelFax, cc.xy(2, 4));
		panelContact.add(fax, cc.xy(4, 4));
		return panelContact;
	}

	/**
	 * Creates the panel where the error messages can be shown
	 * @return error panel
	 */
	private Component createErrorPanel() {
		// Starts empty; only updateValidationDisplay changes its text.
		labelError = ComponentFactory.createLabel("");
		labelError.setForeground(Color.RED);
		JPanel panelError = new JPanel();
		// A single centred column fixed at 300dlu, and a row height of at least 20dlu, so the
		// panel keeps its size whether or not a message is shown.
		panelError.setLayout(new FormLayout(new ColumnSpec[] { new ColumnSpec(
				ColumnSpec.CENTER, Sizes.dluX(300), ColumnSpec.NO_GROW) }, RowSpec
				.decodeSpecs("max(default;20dlu)")));
		panelError.add(labelError, cc.xy(1, 1));
		return panelError;
	}

	/**
	 * Creates the panel where the buttons are placed (Register, Clear, Cancel)
	 * @return button panel
	 */
	private Component createButtonsPanel() {
		// The last argument is the name of the method to call on this view; each such name has an
		// ActionEvent and a KeyEvent overload below.
		buttonRegister = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(
				Utils.getPathImage("accept.png"), "Register", "Register", this,
				"registerUser");
		buttonClear = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(
				Utils.getPathImage("trash.png"), "Clear", "Clear Form", this,
				"clean");
		buttonCancel = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(
				Utils.getPathImage("stop.png"), "Cancel", "Cancel Task", this,
				"cancel");
		// The clear, cancel, register order puts Register at the right end of the right-aligned
		// bar.
		JButton[] buttons = { this.buttonClear, this.buttonCancel,
				this.buttonRegister };
		PanelBuilder builder = new PanelBuilder(new FormLayout(
				"fill:default:grow", "m"));
		builder.add(ButtonBarFactory.buildRightAlignedBar(buttons));
		return builder.getPanel();
	}

	/**
	 * @return the loggedUser
	 */
	public UserTO getLoggedUser() {
		return userTO;
	}

	/**
	 * @param userTO
	 *            the loggedUser to set
	 */
	public void setLoggedUser(UserTO userTO) {
		this.userTO = userTO;
	}

	/**
	 * Creates a UserTO from the data of the form
	 */
	public Object getPopulatedObject() {
		// Builds a new UserTO from the current model values; the confirm password is not copied
		// into it.
		return ((RegisterModel) getModel()).getPopulatedUserTO();
	}

	/**
	 * Sets the mandatory flags and message keys of the form fields
	 */
	@Override
	public void initComponentAnnotations() {
		// Each key is the prefix plus a dot plus the validator's property label, e.g.
		// formatPropertyName(USERNAME_PROP) gives "Register.Username", so an error the validator
		// adds for "Username" maps back to this field.
		ViewUtils.setMandatoryComponent(userName, RegisterModel.formatPropertyName(RegisterModel.USERNAME_PROP));
		ViewUtils.setMandatoryComponent(email, RegisterModel.formatPropertyName(RegisterModel.EMAIL_PROP));
		ViewUtils.setMandatoryComponent(name, RegisterModel.formatPropertyName(RegisterModel.NAME_PROP));
		ViewUtils.setMandatoryComponent(surname, RegisterModel.formatPropertyName(RegisterModel.SURNAME_PROP));
		ViewUtils.setMandatoryComponent(institute, RegisterModel.formatPropertyName(RegisterModel.INSTITUTE_PROP));
		ViewUtils.setMandatoryComponent(street, RegisterModel.formatPropertyName(RegisterModel.STREET_PROP));
		ViewUtils.setMandatoryComponent(city, RegisterModel.formatPropertyName(RegisterModel.CITY_PROP));
		ViewUtils.setMandatoryComponent(zipcode, RegisterModel.formatPropertyName(RegisterModel.ZIPCODE_PROP));
		ViewUtils.setMandatoryComponent(country, RegisterModel.formatPropertyName(RegisterModel.COUNTRY_PROP));
		// The password fields are marked mandatory directly, and get their keys from
		// setMessageKeys below instead of a single key.
		ValidationComponentUtils.setMandatory(password, true);
		ValidationComponentUtils.setMandatory(confirmPassword, true);
		// State, phone and fax get a message key but are not marked mandatory, matching the
		// validator, which skips these fields when they are blank.
		ValidationComponentUtils.setMessageKey(state, RegisterModel.formatPropertyName(RegisterModel.STATE_PROP));
		ValidationComponentUtils.setMessageKey(phone, RegisterModel.formatPropertyName(RegisterModel.PHONE_PROP));
		ValidationComponentUtils.setMessageKey(fax, RegisterModel.formatPropertyName(RegisterModel.FAX_PROP));
		// Two keys per password field, so both the field's own length error and the "Passwords"
		// mismatch error highlight it.
		ValidationComponentUtils.setMessageKeys(password, new Object[] { RegisterModel.formatPropertyName(RegisterModel.PWD_PROP),
				RegisterModel.formatPropertyName(RegisterModel.PWDS_PROP) });
		ValidationComponentUtils.setMessageKeys(confirmPassword, new Object[] { RegisterModel.formatPropertyName(RegisterModel.CONFIRM_PWD_PROP),
				RegisterModel.formatPropertyName(RegisterModel.PWDS_PROP) });
	}

	/**
	 * Shows the first validation error and enables the Register button only when there are no errors
	 */
	public void updateValidationDisplay(ValidationResult result) {
		// Update error message at the bottom of the Register view
		String resultInfo = result.hasErrors() ? result
				.getMessages().get(0).formattedText() : "";
		// Only the first message is shown; e.g. with username and email both invalid, only the
		// username message appears, because the validator checks it first.
		labelError.setText(resultInfo);
		// Update buttons
		buttonRegister.setEnabled(!result.hasErrors());
		// Colours every component in this view whose message key matches a message in the result,
		// using the highest severity for that key.
		ValidationComponentUtils.updateComponentTreeSeverityBackground(this,
				result);
	}

	/**
	 * Cancel the Register action
	 * @param e
	 */
	public void cancel(ActionEvent e) {
		// Both overloads lead to the same subclass hook, so a key press and a click behave alike.
		doCancel();
	}

	/**
	 * Cancel the Register action
	 * @param e
	 */
	public void cancel(KeyEvent e) {
		doCancel();
	}

	/**
	 * Cancel operation of the abstract class Register
	 */
	protected abstract void doCancel();

	/**
	 * Clean the form
	 * @param e
	 */
	public void clean(ActionEvent e) {
		// The key and click overloads both clear through reset.
		reset();
	}

	/**
	 * Clean the form
	 * @param e
	 */
	public void clean(KeyEvent e) {
		reset();
	}
	
	

	/**
	 * Reset the form
	 */
	public void reset() {
		((RegisterModel) getModel()).reset();
		// Focus is queued on the event thread so it is requested after the current event, such as
		// the Clear click, has been handled, and is not taken back by the button.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				userName.requestFocus();
			}
		});
	}

	/**
	 * Register the user
	 * @param e
	 */
	public void registerUser(ActionEvent e) {
		// The key and click overloads both pass registration to the subclass through
		// doRegisterUser.
		doRegisterUser();
	}

	/**
	 * Register the user
	 * @param e
	 */
	public void registerUser(KeyEvent e) {
		doRegisterUser();
	}

	/**
	 * Register user operation of the abstract class Register
	 */
	protected abstract void doRegisterUser();

}
