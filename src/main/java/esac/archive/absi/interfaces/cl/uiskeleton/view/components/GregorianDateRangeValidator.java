/*
 * Checks the final begin and end dates of a GregorianDateRangeModel and collects each failing rule
 * as an error under the role "Date Range": an end before the begin, exactly one date set, or
 * either date later than the current time. Errors accumulate, so one range can yield several.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.PropertyValidationSupport;

import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;

import java.util.Date;

public class GregorianDateRangeValidator implements ViewValidator{
    
    
    
    /**
     * The validator holds no state, so this single instance serves every item.
     */
    private static final GregorianDateRangeValidator INSTANCE = 
        new GregorianDateRangeValidator();

    
    public static GregorianDateRangeValidator getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * If filled, begin date must be prior to end date.
     * 
     * Both dates must be filled or none.
     * 
     * If present, begin date and end date must be before today.
     * 
     * @see esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator#validate(com.jgoodies.binding.beans.Model)
     */
    public ValidationResult validate(Model gregorianDateRange)
    {
        final PropertyValidationSupport support = new PropertyValidationSupport(
                gregorianDateRange, "Date Range");
        // The cast requires a GregorianDateRangeModel; any other Model type throws
        // ClassCastException.
        final GregorianDateRangeModel model = (GregorianDateRangeModel) gregorianDateRange;
        		    
        if(model.getBeginDate() != null && model.getEndDate() != null)
        {					
			// Equal dates pass, since only a negative comparison is an error.
			if (model.getEndDate().compareTo(model.getBeginDate()) < 0) {
				support
						.addError("End Date", "must be after the begin date");
			}                   
		}
        
        // both ends must be filled
        if ((model.getBeginDate() == null && model.getEndDate() != null) || 
        	(model.getBeginDate() != null && model.getEndDate() == null)) {
        	support
		            .addError("Dates", "must be all filled or none");
        }
        
        if(model.getBeginDate() != null)
        {
            // Now
            final Date now = new Date();
            
            if (model.getBeginDate().compareTo(now) > 0) {
                support
                        .addError("Begin Date", "must be before today");
            }
        }
        
        if(model.getEndDate() != null)
        {
            // Now
            final Date now = new Date();
            
            if (model.getEndDate().compareTo(now) > 0) {
                support
                        .addError("End Date", "must be before today");
            }
        }
        
        
        return support.getResult();
    }

}
