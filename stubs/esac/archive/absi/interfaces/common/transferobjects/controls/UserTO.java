/*
 * Stand-in for the archive's common transfer objects module, which is not available here: the
 * details of a user as the login, register and user details forms fill them. The password is kept
 * either as typed or, on request, as a one-way SHA-256 digest (lower-case hex).
 */
package esac.archive.absi.interfaces.common.transferobjects.controls;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserTO {

	private String password;
	private String userName;
	private String email;
	private String name;
	private String surname;
	private String institute;
	private String address1;
	private String address2;
	private String town;
	private String state;
	private String zipCode;
	private String country;
	private String phoneNumber;
	private String fax;
	private String origin;

	/** @return the password, as typed or as its digest */
	public String getPassword() {
		return password;
	}

	/** Keeps the password text as it is. */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Keeps the password, as its one-way digest when crypt is true (a null password stays null).
	 * @param password the password text
	 * @param crypt whether to keep the digest instead of the text
	 */
	public void setPassword(String password, boolean crypt) {
		this.password = crypt && password != null ? digest(password) : password;
	}

	private static String digest(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("SHA-256 is not available", e);
		}
	}

	/* The user's details, each with its getter and setter. */

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getInstitute() {
		return institute;
	}

	public void setInstitute(String institute) {
		this.institute = institute;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}
}
