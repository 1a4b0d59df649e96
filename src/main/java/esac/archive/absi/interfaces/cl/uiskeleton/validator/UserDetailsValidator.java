/*
 * Validates the registration and edit-details form. A null current user selects the registration
 * rules, which require username, password, confirmation and email. Otherwise the edit rules apply,
 * which require the old password and email and leave the new password optional. Every other field
 * is then checked by length or pattern, either as mandatory or as optional. All errors go into one
 * shared PropertyValidationSupport, and the password comparisons read its accumulated state
 * through hasErrors.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.validator;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Constants;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.UserDetailsModel;

public final class UserDetailsValidator implements ViewValidator {

	private static final String EMAIL_PATTERN = ".+@.+\\.[a-z]+";

	/**
	 * These maximum lengths become N in the "^.{1,N}$" patterns built by fitsDefStringFormat and
	 * for the state field.
	 */
	private static final int NAME_LENGTH = 80;
	private static final int SURNAME_LENGTH = 80;
	private static final int INSTITUTE_LENGTH = 80;
	private static final int STREET_LENGTH = 80;
	private static final int CITY_LENGTH = 80;
	private static final int STATE_LENGTH = 80;
	private static final int COUNTRY_LENGTH = 20;
	private static final int ZIPCODE_LENGTH = 10;

	/**
	 * An optional leading plus, then 9 to 19 characters that are each a digit, whitespace or the
	 * '|' character. So "+12 345 678 90" passes and "12345" fails.
	 */
	private static final String PHONE_PATTERN = "^\\+?[\\d|\\s]{9,19}$";
	private static final String FAX_PATTERN = "^\\+?[\\d|\\s]{9,19}$";

	public ValidationResult validate(Model inputModel) {

		PropertyValidationSupport support = new PropertyValidationSupport(inputModel, "Register");
		UserDetailsModel model = (UserDetailsModel) inputModel;

		/*
		 * Validate credentials
		 */
		if (model.getCurrentUser() == null) { // Register
			validateCredentialsForRegistration(model, support);
		} else { // Edit user details
			validateCredentialsForEditUserDetails(model, support);
		}

		/*
		 * Validate user data
		 */
		fitsDefStringFormat(model.getName(), NAME_LENGTH, support, "Name");
		fitsDefStringFormat(model.getSurname(), SURNAME_LENGTH, support, "Surname");
		fitsDefStringFormat(model.getInstitute(), INSTITUTE_LENGTH, support, "Institute");
		fitsDefStringFormat(model.getStreet(), STREET_LENGTH, support, "Street");
		fitsDefStringFormat(model.getCity(), CITY_LENGTH, support, "City");
		fitsDefStringFormat(model.getCountry(), COUNTRY_LENGTH, support, "Country");
		fitsDefStringFormat(model.getZipcode(), ZIPCODE_LENGTH, support, "Zipcode");
		// State is optional, but when filled it must be 1 to 80 characters, the same limit the
		// mandatory text fields use.
		fitsNotMandatoryFormat(model.getState(), "^.{1,__MAX__}$".replaceAll("__MAX__", Integer.toString(STATE_LENGTH)), support, "State",
				Utils.createStringLengthErrorMsg(STATE_LENGTH));

		/*
		 * Validate contact data
		 */
		fitsNotMandatoryFormat(model.getPhone(), PHONE_PATTERN, support, "phone", "is invalid");
		fitsNotMandatoryFormat(model.getFax(), FAX_PATTERN, support, "fax", "is invalid");

		return support.getResult();
	}

	/**
	 * All four credentials are mandatory here, because fitsFormat treats a blank value as an
	 * error.
	 */
	private void validateCredentialsForRegistration(UserDetailsModel model, PropertyValidationSupport support) {
		// Validate username
		fitsFormat(model.getUsername(), Constants.LOGIN_PATTERN, support, "Username",
				Utils.createStringLengthErrorMsg(1, 20));

		// Validate password
		fitsFormat(model.getPassword(), Constants.PWD_PATTERN, support, "Password", Utils.createStringLengthErrorMsg(4, 20));

		// Validate email
		fitsFormat(model.getEmail(), EMAIL_PATTERN, support, "Email", "is invalid");

		// Validate confirm password
		fitsFormat(model.getConfirmPassword(), Constants.PWD_PATTERN, support, "Confirm password",
				Utils.createStringLengthErrorMsg(4, 20));

		// Validate equals password and confirm password
		if (!support.getResult().hasErrors() && !model.getPassword().equals(model.getConfirmPassword())) {
			// Because of the hasErrors guard, getPassword is already known to be non-blank before
			// equals is called, since fitsFormat would otherwise have recorded an error. The
			// mismatch is therefore reported only once every credential field is well formed.
			support.addError("Passwords", "must be equals");
		}
	}

	/**
	 * Old password and email are mandatory. The new password and its confirmation may be left
	 * blank, but they must match the pattern when filled.
	 */
	private void validateCredentialsForEditUserDetails(UserDetailsModel model, PropertyValidationSupport support) {
		// Validate old password
		fitsFormat(model.getOldPassword(), Constants.PWD_PATTERN, support, "Old Password", Utils.createStringLengthErrorMsg(4, 20));

		// Validate email
		fitsFormat(model.getEmail(), EMAIL_PATTERN, support, "Email", "is invalid");

		// Validate password
		fitsFormatOrBlank(model.getPassword(), Constants.PWD_PATTERN, support, "Password", Utils.createStringLengthErrorMsg(4, 20));

		// Validate confirm password
		fitsFormatOrBlank(model.getConfirmPassword(), Constants.PWD_PATTERN, support, "Confirm password",
				Utils.createStringLengthErrorMsg(4, 20));

		// Validate equals confirm and password
		if ((!support.getResult().hasErrors() && model.getPassword() != null && !model.getPassword().equals(model.getConfirmPassword()))
				|| (model.getConfirmPassword() != null && !model.getConfirmPassword().equals(model.getPassword()))) {
			// The first clause needs no earlier errors and a set password that differs from the
			// confirmation. The second clause reports a set confirmation that differs from the
			// password, whatever errors came before. For example, a null password with
			// confirmation "abcd" fails through the second clause.
			support.addError("Passwords", "must be equals");
		}

		// Validate equals old pwd and new pwd
		if (!support.getResult().hasErrors() && model.getPassword() != null && model.getPassword().equals(model.getOldPassword())) {
			// Rejects a new password equal to the old one, but only when nothing else has failed
			// so far.
			support.addError("Old and new pwds", "must be different");
		}
	}

	/**
	 * Mandatory check: a value that is blank (ValidationUtils.isBlank counts null as blank) or
	 * that does not match adds the error.
	 */
	private void fitsFormat(String field, String format, PropertyValidationSupport support, String fieldName, String errormsg) {
		if (ValidationUtils.isBlank(field) || !Utils.fitsPattern(format, field)) {
			support.addError(fieldName, errormsg);
		}
	}

	/**
	 * Optional check: a blank value passes, and only a filled value that does not match is
	 * reported.
	 */
	private void fitsFormatOrBlank(String field, String format, PropertyValidationSupport support, String fieldName, String errormsg) {
		if (!ValidationUtils.isBlank(field) && !Utils.fitsPattern(format, field)) {
			support.addError(fieldName, errormsg);
		}
	}

	private void fitsDefStringFormat(String field, int maxLength, PropertyValidationSupport support, String fieldName) {

		// For a maxLength of 80 this yields "^.{1,80}$", requiring at least one character.
		String format = "^.{1,__MAX__}$".replaceAll("__MAX__", Integer.toString(maxLength));
		String errormsg = Utils.createStringLengthErrorMsg(maxLength);

		fitsFormat(field, format, support, fieldName, errormsg);
	}

	/**
	 * Behaves like fitsFormatOrBlank; the early return skips the pattern for blank input.
	 */
	private void fitsNotMandatoryFormat(String field, String format, PropertyValidationSupport support, String fieldName, String errormsg) {
		if (ValidationUtils.isBlank(field)) {
			return;
		}

		if (!Utils.fitsPattern(format, field)) {
			support.addError(fieldName, errormsg);
		}
	}
}
