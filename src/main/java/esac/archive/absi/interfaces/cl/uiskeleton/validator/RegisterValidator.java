package esac.archive.absi.interfaces.cl.uiskeleton.validator;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Constants;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.RegisterModel;

/**
 * Class responsible for validation on fields
 */
public final class RegisterValidator implements ViewValidator {

	private static final String EMAIL_PATTERN = ".+@.+\\.[a-z]+";
	private static final int NAME_LENGTH = 80;
	private static final int SURNAME_LENGTH = 80;
	private static final int INSTITUTE_LENGTH = 80;
	private static final int STREET_LENGTH = 80;
	private static final int CITY_LENGTH = 80;
	private static final int STATE_LENGTH = 80;
	private static final int COUNTRY_LENGTH = 20;
	private static final int ZIPCODE_LENGTH = 10;
	private static final String PHONE_PATTERN = "^\\+?[\\d|\\s]{9,19}$";
	private static final String FAX_PATTERN = "^\\+?[\\d|\\s]{9,19}$";

	/**
	 * Validates all the fields of the register model
	 */
	public ValidationResult validate(Model register) {
		PropertyValidationSupport support = new PropertyValidationSupport(
				register, RegisterModel.ERROR_PREFIX);
		RegisterModel model = (RegisterModel) register;
		fitsFormat(model.getUsername(), Constants.LOGIN_PATTERN, support,
				RegisterModel.USERNAME_PROP,
				Utils.createStringLengthErrorMsg(4, 20));
		fitsFormat(model.getPassword(), Constants.PWD_PATTERN, support,
				RegisterModel.PWD_PROP,
				Utils.createStringLengthErrorMsg(4, 20));
		fitsFormat(model.getEmail(), EMAIL_PATTERN, support,
				RegisterModel.EMAIL_PROP, "is invalid");
		fitsFormat(model.getConfirmPassword(), Constants.PWD_PATTERN, support,
				RegisterModel.CONFIRM_PWD_PROP,
				Utils.createStringLengthErrorMsg(4, 20));
		fitsDefStringFormat(model.getName(), NAME_LENGTH, support,
				RegisterModel.NAME_PROP);
		fitsDefStringFormat(model.getSurname(), SURNAME_LENGTH, support,
				RegisterModel.SURNAME_PROP);
		fitsDefStringFormat(model.getInstitute(), INSTITUTE_LENGTH, support,
				RegisterModel.INSTITUTE_PROP);
		fitsDefStringFormat(model.getStreet(), STREET_LENGTH, support,
				RegisterModel.STREET_PROP);
		fitsDefStringFormat(model.getCity(), CITY_LENGTH, support,
				RegisterModel.CITY_PROP);
		fitsDefStringFormat(model.getCountry(), COUNTRY_LENGTH, support,
				RegisterModel.COUNTRY_PROP);
		fitsDefStringFormat(model.getZipcode(), ZIPCODE_LENGTH, support,
				RegisterModel.ZIPCODE_PROP);
		fitsNotMandatoryFormat(
				model.getState(),
				"^.{1,__MAX__}$".replaceAll("__MAX__",
						Integer.toString(STATE_LENGTH)), support,
				RegisterModel.STATE_PROP,
				Utils.createStringLengthErrorMsg(STATE_LENGTH));
		fitsNotMandatoryFormat(model.getPhone(), PHONE_PATTERN, support,
				RegisterModel.PHONE_PROP, "is invalid");
		fitsNotMandatoryFormat(model.getFax(), FAX_PATTERN, support,
				RegisterModel.FAX_PROP, "is invalid");
		if (!support.getResult().hasErrors()) {
			if (!model.getPassword().equals(model.getConfirmPassword())) {
				support.addError(RegisterModel.PWDS_PROP, "must be equals");
			}
		}
		return support.getResult();
	}

	/**
	 * Aux method that add an error in the support if the field not fits pattern
	 * 
	 * @param field
	 *            the field that is being checked
	 * @param format
	 *            the pattern that the field shall fit
	 * @param support
	 *            the {@link PropertyValidationSupport} where the error is being added
	 * @param fieldName
	 *            the name of the field
	 * @param errormsg
	 *            the error message
	 */
	private void fitsFormat(String field, String format,
			PropertyValidationSupport support, String fieldName, String errormsg) {
		if (!ValidationUtils.isBlank(field) && !Utils.fitsPattern(format, field)) {
			support.addError(fieldName, errormsg);			
		}else if(ValidationUtils.isBlank(field)) {
			support.addError(fieldName, errormsg);	
		}
	}

	/**
	 * Aux method that add an error in the support if the field not fits string
	 * pattern
	 * 
	 * @param field
	 *            the field that is being checked
	 * @param maxLength
	 *            the max length that the string can grow
	 * @param support
	 *            the {@link PropertyValidationSupport} where the error is being added
	 * @param fieldName
	 *            the name of the field
	 */
	private void fitsDefStringFormat(String field, int maxLength,
			PropertyValidationSupport support, String fieldName) {
		String format = "^.{1,__MAX__}$".replaceAll("__MAX__",
				Integer.toString(maxLength));
		String errormsg = Utils.createStringLengthErrorMsg(maxLength);
		this.fitsFormat(field, format, support, fieldName, errormsg);

	}

	/**
	 * Aux method that add an error in the support if the field is not mandatory
	 * and return not fits pattern
	 * 
	 * @param field
	 *            the field that is being checked
	 * @param format
	 *            the pattern that the field shall fit
	 * @param support
	 *            the {@link PropertyValidationSupport} where the error is being added
	 * @param fieldName
	 *            the name of the field
	 * @param errormsg
	 *            the error message
	 */
	private void fitsNotMandatoryFormat(String field, String format,
			PropertyValidationSupport support, String fieldName, String errormsg) {
		if (ValidationUtils.isBlank(field)) {
			return;
		}
		if (!Utils.fitsPattern(format, field)) {
			support.addError(fieldName, errormsg);
		}

	}

}
