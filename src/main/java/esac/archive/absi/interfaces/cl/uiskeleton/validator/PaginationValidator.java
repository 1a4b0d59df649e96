/*
 * Checks the typed page number against the page count, but only once a page count has been set.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.validator;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.model.PaginationModel;

public final class PaginationValidator implements ViewValidator {

	public ValidationResult validate(Model pagination) {
		PropertyValidationSupport support = new PropertyValidationSupport(pagination, "Pagination");
		PaginationModel model = (PaginationModel) pagination;

		// If number of pages has not been setted, just return.
		if (model.getNumberOfPages() == null) {
			// With no page count there is no range to check, so an empty result is returned.
			return support.getResult();
		}

		// Validate page number
		int castedPage;
		// Short-circuit order matters here: Integer.valueOf runs only on a non-blank, all-digit
		// string, and castedPage is assigned before both range tests read it. With 5 pages, "0"
		// and "6" give "range is [1, 5]", while "3" passes.
		if (ValidationUtils.isBlank(model.getPageNumber()) || !ValidationUtils.isNumeric(model.getPageNumber())
				|| (castedPage = Integer.valueOf(model.getPageNumber())) < 1 || castedPage > model.getNumberOfPages()) {
			support.addError("Page Number", "range is [1, " + model.getNumberOfPages() + ']');
		}

		return support.getResult();
	}

}
