/*
 * Base class for dockable views whose form fields are bound to a presentation model and checked by
 * a validator. The constructor wraps the given model in a PresentationModelView, links the model
 * back to it, and only then builds the component, because subclasses bind their fields through
 * getAttributeValue, which needs that wrapper. New validation results then flow through a listener
 * on the result model into updateValidationDisplay, which subclasses override together with
 * initComponentAnnotations; rePaint rebuilds the component and repeats the annotation and display
 * steps.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.validation.ValidationResult;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.model.AbstractModel;
import esac.archive.absi.interfaces.cl.uiskeleton.model.PresentationModelView;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.NominalSearchValidator;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.ViewValidator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * AbstractValidatedView
 * 
 */
public abstract class AbstractValidatedView extends AbstractView {

	/** serialVersionUID */
	private static final long serialVersionUID = -4480838426482115755L;
	
	/** the presentation model view associated to this validated view */
	private PresentationModelView pmView;
	
	
	/**
	 * Creates an instance of the
	 *  AbstractValidatedView classs
	 * @param mainObject the main object associated to the view
	 * @param title the title of the view
	 * @param viewModel the presentation model (view) of the new validated view
	 * @param viewValidator the view validator of the view model
	 */
	public AbstractValidatedView(IUIArchive mainObject, String title,
								 AbstractModel viewModel, 
								 ViewValidator viewValidator) {
		// Uses the AbstractView constructor that does not build the component, since the
		// presentation model view does not exist yet.
		super(title, mainObject);
		// A null validator falls back to NominalSearchValidator, the same default the
		// three-argument constructor passes.
		this.pmView = new PresentationModelView(viewModel, 
						viewValidator == null ? new NominalSearchValidator() : 
						viewValidator);
		// Gives the model a reference back to its presentation model view.
		viewModel.setPmView(this.pmView);
		// try to create the component
		super.setComponent(this.initViewComponent());
		// Must follow component creation, because annotations and the first validation display
		// touch the components just built.
		this.initValidationHandling();
	}
	
	/**
	 * Creates an instance of the
	 *  AbstractValidatedView classs
	 * @param mainObject the main object associated to the view
	 * @param title the title of the view
	 * @param viewModel the presentation model (view) of the new validated view
	 */
	public AbstractValidatedView(IUIArchive mainObject, String title,
			 AbstractModel viewModel) {
		this(mainObject, title, viewModel, new NominalSearchValidator());
	}
	
	/**
	 * Updates the validation panel when validation is performed
	 * 
	 * @param result the result to be displayed
	 */
	public void updateValidationDisplay(ValidationResult result) { 
		
	};
	
	/**
	 * Initializes some specific annotations for each component and sets the
	 * mandatories. This method is designed to be overriden by the subclasses.
	 */
	public void initComponentAnnotations() {
		
	}
	
	/**
	 * Resets the view to the original status, fields clean, no messages, etc.
	 */
	public abstract void reset();

	/**
	 * Init validation handling, in case that presentation model view is not
	 * null
	 */
	protected void initValidationHandling() {
		// Without a presentation model view there is no result model to listen to, so annotations
		// and the first display are skipped as well.
		if (getPmView() == null)
			return;

		// Every new value of the result property is passed to updateValidationDisplay, keeping the
		// view in step with the validator.
		getPmView().getValidationResultModel().addPropertyChangeListener(
				"result", new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						updateValidationDisplay((ValidationResult) evt
								.getNewValue());
					}
				});
		this.initComponentAnnotations();
		// Shows the result already present, since the listener fires only on later changes.
		this.triggerValidationResultDisplay();
	}
	
	
	/**
	 * Forces the visualization of the validation results of an validation
	 * process 
	 */
	protected void triggerValidationResultDisplay() {
		this.updateValidationDisplay(this.getPmView()
				.getValidationResultModel().getResult());
	}


	/**
	 * @return the pmView
	 */
	public PresentationModelView getPmView() {
		return pmView;
	}

	
	public void setPmView(PresentationModelView pmView) {
		this.pmView = pmView;
	}
	
	/**
	 * Gets the bean of the presentation model view
	 * 
	 * @return the bean of the presentation model view, or null if there is
	 *         no presentation model view
	 */
	public Object getModel() {
		return (this.getPmView() != null ? this.getPmView().getBean() : null);
	}

	/**
	 * Gets the buffered value for the attribute name (used in binding the
	 * different forms)
	 * 
	 * @param attributeName
	 *            the name of the property to be inserted.
	 * @return the buffered value for the attribute name (used in binding the
	 *         different forms).
	 */
	public AbstractValueModel getAttributeValue(String attributeName) {
		return (this.getPmView() != null ? this.getPmView().getModel(
				attributeName) : null);
	}

	/**
	 * Gets the buffered value for the attribute name (used in binding the
	 * different forms)
	 * 
	 * @param attributeName
	 *            the name of the property to be inserted.
	 * @return the buffered value for the attribute name (used in binding the
	 *         different forms).
	 */
	public String getStringAttributeValue(String attributeName) {
		// Trims the string value, so a field holding only spaces yields an empty string; the
		// result is null when there is no value model or it holds no value.
		return (this.getAttributeValue(attributeName) != null && this.getAttributeValue(attributeName).getString() != null ? this
				.getAttributeValue(attributeName).getString().trim() : null);
	}
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see esac.archive.absi.interfaces.cl.uiskeleton
	 * .view.AbstractView#rePaint()
	 */
	@Override
	public void rePaint() {
		super.rePaint();
		// Annotations are applied again because the rebuild created new components that do not
		// carry them.
		this.initComponentAnnotations();
		this.triggerValidationResultDisplay();
	}
	
}
