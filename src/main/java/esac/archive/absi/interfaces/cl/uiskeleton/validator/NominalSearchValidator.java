/*
 * Returns an empty result on every call, so nothing in the search model is ever reported as an
 * error.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.validator;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

public final class NominalSearchValidator implements ViewValidator {

	public ValidationResult validate(Model searchModel) {
		PropertyValidationSupport support = new PropertyValidationSupport(searchModel, "Error");

		return support.getResult();
	}

}
