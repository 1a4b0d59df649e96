/*
 * Holds the editable fields of a user-details form as bound properties, and each setter fires a
 * property change under its constant name so that bound views see every edit. A stored current
 * user, when set, feeds the form: reset copies its profile data into the fields and blanks the
 * three password fields, while with no current user reset blanks every field. Two builders turn
 * this state into a fresh UserTO. getAuthenticatedCurrentUser copies the stored user but carries
 * the old password typed in the form. getPopulatedUserTO takes the profile from the form and keeps
 * the stored password unless a new one was typed.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.common.transferobjects.controls.ModelTOFactory;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

/**
 * Model class for the user details UI panel.
 *
 */
public class UserDetailsModel
    extends AbstractModel {

    private static final long serialVersionUID = 3758323261451856897L;

    /** Current User */
    public static final String CURRENT_USER = "currentUser";

    /** Username property */
    public static final String USERNAME = "username";

    /** Previous password property */
    public static final String OLD_PASSWORD = "oldPassword";

    /** Password property */
    public static final String PASSWORD = "password";

    /** Confirm password property(which has to be equal to password one. */
    public static final String CONFIRM_PASSWORD = "confirmPassword";

    /** Email property */
    public static final String EMAIL = "email";

    /** Name property */
    public static final String NAME = "name";

    /** Surname property */
    public static final String SURNAME = "surname";

    /** Institute property */
    public static final String INSTITUTE = "institute";

    /** Street property */
    public static final String STREET = "street";

    /** City property */
    public static final String CITY = "city";

    /** State property */
    public static final String STATE = "state";

    /** Zipcode property */
    public static final String ZIPCODE = "zipcode";

    /** Country property */
    public static final String COUNTRY = "country";

    /** Phone property */
    public static final String PHONE = "phone";

    /** Fax property */
    public static final String FAX = "fax";

    /** Error message prefix */
    public static final String ERROR_PREFIX = "Register";

    /** Pretty print of Username property */
    public static final String USERNAME_PROP = "Username";

    /** Pretty print of Old Password property */
    public static final String OLD_PWD_PROP = "Old Password";

    /** Pretty print of Password property */
    public static final String PWD_PROP = "Password";

    /** Pretty print of Confirm password property. has to be equal to password. */
    public static final String CONFIRM_PWD_PROP = "Confirm password";

    /** Pretty print of Passwords property. */
    public static final String PWDS_PROP = "Passwords";

    /** Pretty print of Old and New pwd pretty property. */
    public static final String OLD_NEW_PWDS_PROP = "Old and new pwds";

    /** Pretty print of Email property */
    public static final String EMAIL_PROP = "Email";

    /** Pretty print of Name property */
    public static final String NAME_PROP = "Name";

    /** Pretty print of Surname property */
    public static final String SURNAME_PROP = "Surname";

    /** Pretty print of Institute property */
    public static final String INSTITUTE_PROP = "Institute";

    /** Pretty print of Street property */
    public static final String STREET_PROP = "Street";

    /** Pretty print of City property */
    public static final String CITY_PROP = "City";

    /** Pretty print of State property */
    public static final String STATE_PROP = "State";

    /** Pretty print of Zipcode property */
    public static final String ZIPCODE_PROP = "Zipcode";

    /** Pretty print of Country property */
    public static final String COUNTRY_PROP = "Country";

    /** Pretty print of Phone property */
    public static final String PHONE_PROP = "phone";

    /** Pretty print of Fax property */
    public static final String FAX_PROP = "fax";

    /**
     * When non-null, this user is the source of the username in built transfer objects, of the
     * password kept when none is typed, and of the data loaded by reset.
     */
    private UserTO currentUser;

    /**
     * Only read by getPopulatedUserTO when there is no current user; otherwise the current user's
     * name wins.
     */
    private String username;

    /**
     * Sent as the password by getAuthenticatedCurrentUser, which pairs it with the stored user's
     * other data.
     */
    private String oldPassword;

    /**
     * A new password; when Utils.isEmpty reports it empty, getPopulatedUserTO keeps the current
     * user's stored password instead.
     */
    private String password;

    private String confirmPassword;

    private String email;

    private String name;

    private String surname;

    private String institute;

    private String street;

    private String city;

    private String state;

    private String zipcode;

    private String country;

    private String phone;

    private String fax;

    public UserTO getCurrentUser() {
        return this.currentUser;
    }

    /**
     * Only stores the user and fires CURRENT_USER; it does not copy the user's data into the form
     * fields, so call reset afterwards to load them.
     */
    public void setCurrentUser(final UserTO currentUser) {
        final UserTO old = this.getCurrentUser();
        this.currentUser = currentUser;
        firePropertyChange(CURRENT_USER, old, currentUser);
    }

    /**
     * @param cryptPwd
     * @return A User TO with the currentUserPassword.
     */
    public UserTO getAuthenticatedCurrentUser(final boolean cryptPwd) {

        // A new object from the factory is filled, so the stored current user itself is never
        // modified here.
        final UserTO user = ModelTOFactory.getInstance().createUserTO();
        // Requires a current user to be set: every field below is read from it.
        final UserTO currentUser = this.getCurrentUser();

        user.setUserName(currentUser.getUserName());

        // Only the password comes from the form, and cryptPwd is passed unchanged to
        // UserTO.setPassword.
        user.setPassword(this.getOldPassword(), cryptPwd);

        user.setEmail(currentUser.getEmail());
        user.setName(currentUser.getName());
        user.setSurname(currentUser.getSurname());
        user.setInstitute(currentUser.getInstitute());

        // Address2 is copied here from the stored user, although the form has no field for it and
        // getPopulatedUserTO never sets it.
        user.setAddress1(currentUser.getAddress1());
        user.setAddress2(currentUser.getAddress2());
        user.setTown(currentUser.getTown());
        user.setState(currentUser.getState());
        user.setZipCode(currentUser.getZipCode());
        user.setCountry(currentUser.getCountry());

        user.setPhoneNumber(currentUser.getPhoneNumber());
        user.setFax(currentUser.getFax());

        return user;
    }

    /**
     * Update the rest of properties with the current user.
     */
    private void updateCurrentUserData() {

        // With no stored user there is nothing to copy, so the form fields keep their values.
        if (this.currentUser == null) {
            return;
        }
        this.setEmail(this.currentUser.getEmail());
        this.setName(this.currentUser.getName());
        this.setSurname(this.currentUser.getSurname());
        this.setInstitute(this.currentUser.getInstitute());
        // Field names differ between form and transfer object: street maps to address1, city to
        // town and phone to phoneNumber. Username and the password fields are not touched here.
        this.setStreet(this.currentUser.getAddress1());
        this.setCity(this.currentUser.getTown());
        this.setState(this.currentUser.getState());
        this.setCountry(this.currentUser.getCountry());
        this.setPhone(this.currentUser.getPhoneNumber());
        this.setFax(this.currentUser.getFax());
        // Each setter fires its own event, so listeners receive one change per field that is
        // copied.
        this.setZipcode(this.currentUser.getZipCode());
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(final String username) {
        // The previous value is read before assignment so the event carries both old and new
        // values; every setter below follows the same pattern.
        final String oldText = this.getUsername();
        this.username = username;
        firePropertyChange(USERNAME, oldText, username);
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(final String password) {
        final String oldText = this.getPassword();
        this.password = password;
        firePropertyChange(PASSWORD, oldText, password);
    }

    public String getOldPassword() {
        return this.oldPassword;
    }

    public void setOldPassword(final String oldPassword) {
        final String oldText = this.getOldPassword();
        this.oldPassword = oldPassword;
        firePropertyChange(OLD_PASSWORD, oldText, oldPassword);
    }

    /**
     * Clears all fields, or reloads them from the current user if there is one.
     */
    @Override
    public void reset() {

        // No stored user means a blank registration form, so all fields, username included, become
        // empty strings.
        if (this.getCurrentUser() == null) {
            this.setCity("");
            this.setConfirmPassword("");

            this.setCountry("");
            this.setEmail("");
            this.setFax("");

            this.setInstitute("");
            this.setName("");
            this.setPassword("");
            this.setOldPassword("");

            this.setPhone("");
            this.setState("");
            this.setStreet("");
            this.setSurname("");

            this.setUsername("");
            this.setZipcode("");
        } else {
            // The profile is reloaded from the stored user and then the three password fields are
            // blanked. Username is not reloaded in this branch and keeps whatever it held.
            this.updateCurrentUserData();
            this.setPassword("");
            this.setConfirmPassword("");
            this.setOldPassword("");

        }

    }


    public String getConfirmPassword() {
        return this.confirmPassword;
    }

    public void setConfirmPassword(final String confirmPassword) {
        final String oldText = this.getConfirmPassword();
        this.confirmPassword = confirmPassword;
        firePropertyChange(CONFIRM_PASSWORD, oldText, confirmPassword);
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(final String email) {
        final String oldText = this.getEmail();
        this.email = email;
        firePropertyChange(EMAIL, oldText, email);
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        final String oldText = this.getName();
        this.name = name;
        firePropertyChange(NAME, oldText, name);
    }

    public String getSurname() {
        return this.surname;
    }

    public void setSurname(final String surname) {
        final String oldText = this.getSurname();
        this.surname = surname;
        firePropertyChange(SURNAME, oldText, surname);
    }

    public String getInstitute() {
        return this.institute;
    }

    public void setInstitute(final String institute) {
        final String oldText = this.getInstitute();
        this.institute = institute;
        firePropertyChange(INSTITUTE, oldText, institute);
    }

    public String getStreet() {
        return this.street;
    }

    public void setStreet(final String street) {
        final String oldText = this.getStreet();
        this.street = street;
        firePropertyChange(STREET, oldText, street);
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(final String city) {
        final String oldText = this.getCity();
        this.city = city;
        firePropertyChange(CITY, oldText, city);
    }

    public String getState() {
        return this.state;
    }

    public void setState(final String state) {
        final String oldText = this.getState();
        this.state = state;
        firePropertyChange(STATE, oldText, state);
    }

    public String getZipcode() {
        return this.zipcode;
    }

    public void setZipcode(final String zipcode) {
        final String oldText = this.getZipcode();
        this.zipcode = zipcode;
        firePropertyChange(ZIPCODE, oldText, zipcode);
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(final String country) {
        final String oldText = this.getCountry();
        this.country = country;
        firePropertyChange(COUNTRY, oldText, country);
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(final String phone) {
        final String oldText = this.getPhone();
        this.phone = phone;
        firePropertyChange(PHONE, oldText, phone);
    }

    public String getFax() {
        return this.fax;
    }

    /**
     * @param fax
     */
    public void setFax(final String fax) {
        final String oldText = this.getFax();
        this.fax = fax;
        firePropertyChange(FAX, oldText, fax);
    }

    /**
     * Prefixes the given property name with the error message prefix.
     */
    public static String formatPropertyName(final String property) {
        // Builds keys from the pretty names, for example formatPropertyName(EMAIL_PROP) gives
        // "Register.Email".
        return ERROR_PREFIX + "." + property;
    }

    /**
     * @param cryptPwd
     * @return a new UserTO filled with the user details.
     */
    public UserTO getPopulatedUserTO(final boolean cryptPwd) {

        // Builds a new object from the form fields rather than updating the stored user.
        final UserTO user = ModelTOFactory.getInstance().createUserTO();

        user.setEmail(this.getEmail());
        user.setName(this.getName());
        user.setSurname(this.getSurname());
        user.setInstitute(this.getInstitute());

        // Street, city, state, zipcode and country map to address1, town, state, zipCode and
        // country; address2 is left unset.
        user.setAddress1(this.getStreet());
        user.setTown(this.getCity());
        user.setState(this.getState());
        user.setZipCode(this.getZipcode());
        user.setCountry(this.getCountry());

        user.setPhoneNumber(this.getPhone());
        user.setFax(this.getFax());

        // Marks the object as coming from the user interface, as LoginModel does for logins.
        user.setOrigin("UI");

        // UserName
        user.
            setUserName(this.getCurrentUser() == null ? this.getUsername()
                                                     : this.getCurrentUser().getUserName());

        // Password - only in case we have changed the password
        if (Utils.isEmpty(this.getPassword())) {
            // This branch reads the stored user's password, so a blank new password requires a
            // current user. It passes false, since the stored value is already encrypted and must
            // not be encrypted again.
            user.
                setPassword(this.getCurrentUser().getPassword(), false); // current password
                                                                        // is already encrypted.
        } else {
            // A typed password replaces the stored one and is encrypted only when cryptPwd is
            // true. For example, with password "abc" and cryptPwd true, setPassword receives
            // ("abc", true).
            user.setPassword(this.getPassword(), cryptPwd);
        }

        return user;

    }

}
