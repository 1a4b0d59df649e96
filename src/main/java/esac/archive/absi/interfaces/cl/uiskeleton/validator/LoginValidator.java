/*
 * Requires both login fields to be non-blank and to match the shared login and password patterns,
 * adding one error for each field that fails. The keys "Username" and "Pwd" are the names
 * AbstractLoginView registers its fields under through LoginModel.formatPropertyName.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.validator;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Constants;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.LoginModel;

public final class LoginValidator implements ViewValidator {


	public ValidationResult validate(Model login) {
		PropertyValidationSupport support = new PropertyValidationSupport(login, "Login");
		LoginModel loginmodel = (LoginModel) login;

		// Validate username
		if (ValidationUtils.isBlank(loginmodel.getUsername()) || !Utils.fitsPattern(Constants.LOGIN_PATTERN, loginmodel.getUsername())) {
			// A blank username fails before the pattern is tried, so it gets the same length
			// message as a value that does not match.
			support.addError("Username", Utils.createStringLengthErrorMsg(1, 20));
		}

		// Validate password
		if (ValidationUtils.isBlank(loginmodel.getPassword()) || !Utils.fitsPattern(Constants.PWD_PATTERN, loginmodel.getPassword())) {
			support.addError("Pwd", Utils.createStringLengthErrorMsg(4, 20));
		}

		return support.getResult();
	}

}
