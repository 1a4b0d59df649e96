/*
 * Checks a date range model and collects every problem into one ValidationResult instead of
 * stopping at the first. The two typed date strings are matched against a numeric pattern only
 * when the model is not in Gregorian mode. The begin and end values are then checked for order and
 * for being set together.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.validator;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.DateRangeModel;

public final class DateRangeValidator implements ViewValidator {

	/**
	 * Up to seven digits, an optional dot and any further digits, so "2451545.5" and "12." pass
	 * while "-5" and "1.2.3" fail.
	 */
	private static final String JD_PATTERN = "^(\\d{0,7})\\.?(\\d*)$";

	public ValidationResult validate(Model dateRange) {
		PropertyValidationSupport support = new PropertyValidationSupport(dateRange, "Date Range");
		DateRangeModel model = (DateRangeModel) dateRange;

		String beginDate = model.getNoGregorianBeginDate();
		if (!(ValidationUtils.isBlank(beginDate)) && !model.isGregorianCalendar()) {
			if (!Utils.fitsPattern(JD_PATTERN, beginDate)) {
				support.addError("Begin Date", "must be a positive number");
			}
		}

		String endDate = model.getNoGregorianEndDate();
		if (!(ValidationUtils.isBlank(endDate)) && !model.isGregorianCalendar()) {
			if (!Utils.fitsPattern(JD_PATTERN, endDate)) {
				support.addError("End Date", "must be a positive number");
			}
		}

		if (model.getBeginDate() != null && model.getEndDate() != null) {
			if (model.getEndDate().compareTo(model.getBeginDate()) < 0) {
				support.addError("End Date", "must be after the begin date");
			}
		}

		// The error is raised only when exactly one of the two dates is set; leaving both unset is
		// accepted.
		if ((model.getBeginDate() == null && model.getEndDate() != null) || (model.getBeginDate() != null && model.getEndDate() == null)) {
			support.addError("Dates", "must be all filled or none");
		}

		return support.getResult();
	}

}
