package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.common.transferobjects.controls.ModelTOFactory;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

/**
 * Model class for the Login UI panel.
 * 
 */
public class LoginModel
    extends AbstractModel {

	private static final long serialVersionUID = 8606779052791392598L;

	/** Username property  */
    public static final String USERNAME = "username";

    /** Password property  */
    public static final String PASSWORD = "password";

    /** Error message prefix  */
    public static final String ERROR_PREFIX = "Login";

    /** Pretty print of Username property  */
    public static final String USERNAME_PROP = "Username";

    /** Pretty print of Password property  */
    public static final String PWD_PROP = "Pwd";

    private String username;

    private String password;

    public String getUsername() {
        return this.username;
    }

    public void setUsername(final String username) {
        final String oldText = getUsername();
        this.username = username;
        firePropertyChange(USERNAME, oldText, username);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        final String oldText = getPassword();
        this.password = password;
        firePropertyChange(PASSWORD, oldText, password);
    }

    /**
     * Clears the username and the password.
     */
    @Override
    public void reset() {
        setUsername("");
        setPassword("");

    }
    
    /**
     * Prefixes the given property name with the error message prefix.
     */
    public static String formatPropertyName(final String property) {
        return ERROR_PREFIX + "." + property;
    }

    /**
     * @return a new UserTO filled with the login data.
     */
    public UserTO getPopulatedUserTO() {
        return this.getPopulatedUserTO(ModelTOFactory.getInstance().createUserTO());
    }

    /**
     * Fills the given UserTO with the login data.
     */
    public UserTO getPopulatedUserTO(final UserTO user) {
        user.setUserName(this.getUsername());
        user.setPassword(this.getPassword());
        user.setOrigin("UI");
        return user;
    }
}
