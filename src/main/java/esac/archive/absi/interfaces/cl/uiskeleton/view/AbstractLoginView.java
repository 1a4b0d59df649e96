/*
 * Builds a Swing login panel bound to a LoginModel. It holds username and password fields, a
 * sign-in button, an optional sign-up button and a red error line. Input is checked by a
 * ViewValidator, which is LoginValidator unless another is passed in. Each validation result
 * arrives in updateValidationDisplay, which shows the first message, disables sign-in while errors
 * exist and tints the offending fields. Action and key events from the two buttons reach loginUser
 * and registerUser. These hand off to the subclass's doLoginUser and to doRegisterUser, which is
 * empty unless overridden.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.LoginModel;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.LoginValidator;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.AuthenticatedComponent;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

public abstract class AbstractLoginView extends AbstractValidatedView {

	private static final long serialVersionUID = 5295135386892618651L;

	/**
	 * Holds whichever user was last given to setLoggedUser; nothing else in this class assigns it.
	 */
	private UserTO userTO;

	/**
	 * Kept only for callers to set and read back; this class does not use it otherwise.
	 */
	private AuthenticatedComponent callerComponent;

	private boolean showRegisterButton;
	private JPanel sigUpButtonContainer;

	/**
	 * A single CellConstraints shared by all instances; each xy or xywh call reconfigures it just
	 * before the matching add.
	 */
	private static CellConstraints cc = new CellConstraints();

	private JPanel mainPanel;

	private JTextField username;
	private JPasswordField password;
	protected JButton signInButton;
	protected JButton signUpButton;
	private JLabel labelError;

	/**
	 * Create the login view with the sign up button shown.
	 * 
	 * @param mainObject
	 */
	public AbstractLoginView(IUIArchive mainObject) {
		this(mainObject, true);
	}

	/**
	 * Uses the stock LoginValidator.
	 */
	public AbstractLoginView(IUIArchive mainObject, boolean showRegisterButton) {
		this(mainObject, new LoginValidator(), showRegisterButton);
	}

	public AbstractLoginView(IUIArchive mainObject, ViewValidator validator, boolean showRegisterButton) {
		super(mainObject, "Login", new LoginModel(), validator);
		attach(getMainObject());
		// sigUpButtonContainer is assigned only in createMainPanel, so the panel built by
		// initViewComponent must exist by now or setVisible meets a null field.
		setShowRegisterButton(showRegisterButton);
	}

	@Override
	public Component initViewComponent() {

		Component loginPanel = createMainPanel();
		configureComponents();

		return loginPanel;
	}

	private void configureComponents() {
		getViewProperties().setAlwaysShowTitle(false);
	}

	private Component createMainPanel() {

		mainPanel = new JPanel();

		JLabel labelIntro = createSignInIntroLabel();
		JLabel labelUsername = createUsernameLabel();
		// Each field is bound through getAttributeValue to the LoginModel property of the same
		// name.
		username = ComponentFactory.createTextField(getAttributeValue("username"));
		JLabel labelPassword = createPasswordLabel();
		password = ComponentFactory.createPasswordField(getAttributeValue("password"));
		password.enableInputMethods(true);

		// "loginUser" and "registerUser" name the public overloads below that take ActionEvent or
		// KeyEvent, so renaming those methods disconnects the buttons.
		signInButton = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(Utils.getPathImage("login-signin.jpg"), "Sign In",
				"Sign in to the application", this, "loginUser");

		signUpButton = ComponentFactory.createBorderIconButtonWithKeyAndActionListeners(Utils.getPathImage("login-signup.jpg"), "Sign Up",
				"Sign up new user", this, "registerUser");

		// Starts empty; updateValidationDisplay later writes the first error message, or a single
		// space, into it.
		labelError = ComponentFactory.createLabel("");
		labelError.setForeground(Color.RED);

		mainPanel.setBorder(new TitledBorder(new MatteBorder(4, 1, 1, 1, UIManager.getColor("TitledBorder.titleColor")), "Authentication",
				TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, null));
		mainPanel.setPreferredSize(new Dimension(330, 223));
		// Labels sit in column 3 and fields and buttons in column 5. Rows 2, 4, 6, 8, 10 and 12
		// hold the intro, username, password, sign-in, error and sign-up, with the odd rows acting
		// as spacers.
		mainPanel.setLayout(new FormLayout(
				"5dlu, 20dlu, right:pref, 5dlu, max(60dlu;pref):grow, 5dlu",
				"5dlu, pref, 5dlu, pref, 5dlu, pref, 8dlu, pref, 10dlu, pref, 10dlu, pref, 5dlu"));

		mainPanel.add(labelIntro, cc.xywh(2, 2, 4, 1));

		mainPanel.add(labelUsername, cc.xy(3, 4));
		mainPanel.add(username, cc.xy(5, 4));

		mainPanel.add(labelPassword, cc.xy(3, 6));
		mainPanel.add(password, cc.xy(5, 6));

		PanelBuilder builderSignInButton = new PanelBuilder(new FormLayout("min", "min"));
		builderSignInButton.add(ButtonBarFactory.buildCenteredBar(signInButton));
		mainPanel.add(builderSignInButton.getPanel(), new CellConstraints(5, 8, CellConstraints.CENTER, CellConstraints.CENTER));

		PanelBuilder builderSignUpButton = new PanelBuilder(new FormLayout("min", "min"));
		builderSignUpButton.add(ButtonBarFactory.buildCenteredBar(signUpButton));
		sigUpButtonContainer = builderSignUpButton.getPanel();
		// Kept in a field so that setShowRegisterButton can hide the whole right-aligned bar.
		mainPanel.add(sigUpButtonContainer, new CellConstraints(5, 12, CellConstraints.RIGHT, CellConstraints.CENTER));

		mainPanel.add(labelError, cc.xywh(2, 10, 4, 1));

		return mainPanel;
	}

	protected JLabel createSignInIntroLabel() {
		return ComponentFactory.createBoldLabelXXL("Sign In!");
	}

	protected JLabel createUsernameLabel() {
		return ComponentFactory.createLabel("Username");
	}

	protected JLabel createPasswordLabel() {
		return ComponentFactory.createLabel("Password");
	}

	public AuthenticatedComponent getCallerComponent() {
		return callerComponent;
	}

	public void setCallerComponent(AuthenticatedComponent callerComponent) {
		this.callerComponent = callerComponent;
	}

	@Override
	public void initComponentAnnotations() {
		// These keys match "Username" and "Pwd" from LoginValidator, which is how the severity
		// background finds the field to tint.
		ViewUtils.setMandatoryComponent(username, LoginModel.formatPropertyName("Username"));
		ViewUtils.setMandatoryComponent(password, LoginModel.formatPropertyName("Pwd"));
	}

	@Override
	public void updateValidationDisplay(ValidationResult result) {
		// Only the first message is shown, even when both fields fail; a single space replaces the
		// text when the input is valid.
		String resultInfo = result.hasErrors() ? result.getMessages().get(0).formattedText() : " ";
		labelError.setText(resultInfo);
		// Sign-in stays disabled while any validation error remains.
		signInButton.setEnabled(!result.hasErrors());

		// highlight the components with validation problems
		ValidationComponentUtils.updateComponentTreeSeverityBackground(this, result);
	}

	public UserTO getLoggedUser() {
		return userTO;
	}

	public void setLoggedUser(UserTO userTO) {
		this.userTO = userTO;
	}

	public boolean isShowRegisterButton() {
		return showRegisterButton;
	}

	public void setShowRegisterButton(boolean showRegisterButton) {
		this.showRegisterButton = showRegisterButton;
		sigUpButtonContainer.setVisible(showRegisterButton);
		validate();
	}

	public Object getPopulatedObject() {
		return ((LoginModel) getModel()).getPopulatedUserTO();
	}

	public Object getPopulatedObject(UserTO user) {
		return ((LoginModel) getModel()).getPopulatedUserTO(user);
	}

	@Override
	public void reset() {
		((LoginModel) getModel()).reset();

		// The focus request is queued on the event thread, so it runs after events already waiting
		// there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				username.requestFocus();
			}
		});
	}

	public void loginUser(ActionEvent e) {
		doLoginUser();
	}

	public void loginUser(KeyEvent e) {
		// Only Enter acts; any other key reaching the button is ignored.
		if (e.getKeyCode() != KeyEvent.VK_ENTER) {
			return;
		}
		doLoginUser();
	}

	/**
	 * Subclasses perform the actual sign-in, reached by both a click and Enter on the sign-in
	 * button.
	 */
	protected abstract void doLoginUser();

	public void registerUser(ActionEvent e) {
		doRegisterUser();
	}

	public void registerUser(KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_ENTER) {
			return;
		}
		doRegisterUser();
	}

	/**
	 * Empty by default, so sign-up does nothing unless a subclass overrides this method.
	 */
	protected void doRegisterUser() {
	}

}
