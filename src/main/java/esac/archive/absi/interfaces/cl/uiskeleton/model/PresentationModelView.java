package esac.archive.absi.interfaces.cl.uiskeleton.model;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.beans.Model;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * 
 * A PresentationModel that performs validation.
 *
 *
 */
public class PresentationModelView extends PresentationModel {


	private static final long serialVersionUID = 2409409726267352616L;

	// The validation result model that holds the results of the validation and
    // is modified when the bean is modified.
    private final ValidationResultModel validationResultModel;

    // The validator which validates the bean of the PresentationModelView.
    private ViewValidator viewValidator;

    /**
     * Constructor.
     *
     * @param modelView
     * @param viewValidator
     */
    public PresentationModelView (final Model modelView, final ViewValidator viewValidator) {
        super(modelView);
        this.setViewValidator(viewValidator);
        this.validationResultModel = new DefaultValidationResultModel();
        this.initEventHandling();
        this.updateValidationResult();

    }

    /**
     * Create event handler, and add it as listener to the beanModel, in order to
     * listen beans changes.
     * If bean changes then it is necessary to perform the validation of bean.
     */
    private void initEventHandling() {
        final PropertyChangeListener handler = new ValidationUpdateHandler();
        this.addBeanPropertyChangeListener(handler);
        this.getBeanChannel().addValueChangeListener(handler);
    }

    /**
     * Updates the validationModelResult, which holds the results of the validation,
     * that will be used to validate the beans exposed in the views.
     */
    private void updateValidationResult() {
        final ValidationResult result = this.getViewValidator().validate((Model) this.getBean());
        this.validationResultModel.setResult(result);
    }

    /**
     * Triggers the updateValidationResult when properties of the bean changes.
     *
     *
     */
    private final class ValidationUpdateHandler implements PropertyChangeListener {

        public void propertyChange(final PropertyChangeEvent evt) {
            updateValidationResult();

        }

    }

    /**
     * Returns the validationResultModel which holds the result of the validation.
     *
     * @return the validationResultModel
     */
    public ValidationResultModel getValidationResultModel() {
        return this.validationResultModel;
    }

    /**
     * @return the viewValidator
     */
    public ViewValidator getViewValidator() {
        return this.viewValidator;
    }

    /**
     * @param viewValidator
     *                the viewValidator to set
     */
    public void setViewValidator(final ViewValidator viewValidator) {
        this.viewValidator = viewValidator;
    }

}
