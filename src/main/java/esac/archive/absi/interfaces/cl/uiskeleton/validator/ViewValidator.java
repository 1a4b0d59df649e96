package esac.archive.absi.interfaces.cl.uiskeleton.validator;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;

public interface ViewValidator {

	/**
	 * Validate the whole view against the presentation model.
	 */
	public ValidationResult validate(Model model);

}
