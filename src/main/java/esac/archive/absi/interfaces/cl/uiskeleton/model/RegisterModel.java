package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.common.transferobjects.controls.ModelTOFactory;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

/**
 * Business model holding editable register user properties and business logic.
 * 
 */
public class RegisterModel extends AbstractModel {

	private static final long serialVersionUID = 3758323261451856897L;
	
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String CONFIRM_PASSWORD = "confirmPassword";
	public static final String EMAIL = "email";
	public static final String NAME = "name";
	public static final String SURNAME = "surname";
	public static final String INSTITUTE = "institute";
	public static final String STREET = "street";
	public static final String CITY = "city";
	public static final String STATE = "state";
	public static final String ZIPCODE = "zipcode";
	public static final String COUNTRY = "country";
	public static final String PHONE = "phone";
	public static final String FAX = "fax";

	public static final String ERROR_PREFIX = "Register";
	public static final String USERNAME_PROP = "Username";
	public static final String PWD_PROP = "Password";
	public static final String CONFIRM_PWD_PROP = "Confirm password";
	public static final String PWDS_PROP = "Passwords";
	public static final String EMAIL_PROP = "Email";
	public static final String NAME_PROP = "Name";
	public static final String SURNAME_PROP = "Surname";
	public static final String INSTITUTE_PROP = "Institute";
	public static final String STREET_PROP = "Street";
	public static final String CITY_PROP = "City";
	public static final String STATE_PROP = "State";
	public static final String ZIPCODE_PROP = "Zipcode";
	public static final String COUNTRY_PROP = "Country";
	public static final String PHONE_PROP = "phone";
	public static final String FAX_PROP = "fax";

	private String username;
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

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username
	 *            the username to set
	 */
	public void setUsername(String username) {
		String oldText = getUsername();
		this.username = username;
		firePropertyChange(RegisterModel.USERNAME, oldText, username);
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		String oldText = getPassword();
		this.password = password;
		firePropertyChange(RegisterModel.PASSWORD, oldText, password);
	}
	
	/**
	 * Reset values of all the properties
	 */
	public void reset() {
		this.setCity("");
		this.setConfirmPassword("");
		this.setCountry("");
		this.setEmail("");
		this.setFax("");
		this.setInstitute("");
		this.setName("");
		this.setPassword("");
		this.setPhone("");
		this.setState("");
		this.setStreet("");
		this.setSurname("");
		this.setUsername("");
		this.setZipcode("");
	}

	/**
	 * @return the confirmPassword
	 */
	public String getConfirmPassword() {
		return confirmPassword;
	}

	/**
	 * @param confirmPassword
	 *            the confirmPassword to set
	 */
	public void setConfirmPassword(String confirmPassword) {
		String oldText = getConfirmPassword();
		this.confirmPassword = confirmPassword;
		firePropertyChange(RegisterModel.CONFIRM_PASSWORD, oldText,
				confirmPassword);
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email) {
		String oldText = getEmail();
		this.email = email;
		firePropertyChange(RegisterModel.EMAIL, oldText, email);
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		String oldText = getName();
		this.name = name;
		firePropertyChange(RegisterModel.NAME, oldText, name);
	}

	/**
	 * @return the surname
	 */
	public String getSurname() {
		return surname;
	}

	/**
	 * @param surname
	 *            the surname to set
	 */
	public void setSurname(String surname) {
		String oldText = getSurname();
		this.surname = surname;
		firePropertyChange(RegisterModel.SURNAME, oldText, surname);
	}

	/**
	 * @return the institute
	 */
	public String getInstitute() {
		return institute;
	}

	/**
	 * @param institute
	 *            the institute to set
	 */
	public void setInstitute(String institute) {
		String oldText = getInstitute();
		this.institute = institute;
		firePropertyChange(RegisterModel.INSTITUTE, oldText, institute);
	}

	/**
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}

	/**
	 * @param street
	 *            the street to set
	 */
	public void setStreet(String street) {
		String oldText = getStreet();
		this.street = street;
		firePropertyChange(RegisterModel.STREET, oldText, street);
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city) {
		String oldText = getCity();
		this.city = city;
		firePropertyChange(RegisterModel.CITY, oldText, city);
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		String oldText = getState();
		this.state = state;
		firePropertyChange(RegisterModel.STATE, oldText, state);
	}

	/**
	 * @return the zipcode
	 */
	public String getZipcode() {
		return zipcode;
	}

	/**
	 * @param zipcode
	 *            the zipcode to set
	 */
	public void setZipcode(String zipcode) {
		String oldText = getZipcode();
		this.zipcode = zipcode;
		firePropertyChange(RegisterModel.ZIPCODE, oldText, zipcode);
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public void setCountry(String country) {
		String oldText = getCountry();
		this.country = country;
		firePropertyChange(RegisterModel.COUNTRY, oldText, country);
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone
	 *            the phone to set
	 */
	public void setPhone(String phone) {
		String oldText = getPhone();
		this.phone = phone;
		firePropertyChange(RegisterModel.PHONE, oldText, phone);
	}

	/**
	 * @return the fax
	 */
	public String getFax() {
		return fax;
	}

	/**
	 * @param fax
	 *            the fax to set
	 */
	public void setFax(String fax) {
		String oldText = getFax();
		this.fax = fax;
		firePropertyChange(RegisterModel.FAX, oldText, fax);
	}
	
	/**
	 * Generate messageKey from field
	 * @param property the field
	 * @return the messageKey
	 */
	public static String formatPropertyName(String property) {
		return new StringBuffer().append(RegisterModel.ERROR_PREFIX)
				.append(".").append(property).toString();

	}

	/**
	 * Create UserTO from de data of the fields
	 * 
	 * @return the UserTO
	 */
	public UserTO getPopulatedUserTO() {
		UserTO user = ModelTOFactory.getInstance().createUserTO();
		user.setUserName(this.getUsername());
		user.setPassword(this.getPassword());
		user.setEmail(this.getEmail());
		user.setName(this.getName());
		user.setSurname(this.getSurname());
		user.setInstitute(this.getInstitute());
		user.setAddress1(this.getStreet());
		user.setTown(this.getCity());
		user.setState(this.getState());
		user.setZipCode(this.getZipcode());
		user.setCountry(this.getCountry());
		user.setPhoneNumber(this.getPhone());
		user.setFax(this.getFax());
		return user;
	}
	
}
