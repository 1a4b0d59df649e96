/*
 * Builds a bordered form with begin and end date fields, each with its date pattern shown beneath
 * it, and keeps a GregorianDateRangeModel in step with them. Each field's change listener writes
 * the raw date into the model and, when the other field is empty, fills that field with a date one
 * day away. The model then derives the final begin and end dates, and changes to those derived
 * dates notify the attached observer. Validation results come back through
 * updateValidationDisplay, which stores the first error in the model and notifies again.
 * initViewComponent must run before reset or setDates, because the date fields are created there.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.DateUtils;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractValidatedView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ViewUtils;
import esac.archive.absi.modules.cl.widgets.calendar.components.DateField;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Validated view for selecting a Gregorian begin/end date range.
 */
public class GregorianDateRangeItem extends AbstractValidatedView implements
		Observable {

	private static final long serialVersionUID = 3255085673534547448L;

	private static Logger logger = Logger
			.getLogger(GregorianDateRangeItem.class);

	/**
	 * Shared by every plain xy placement in the form; cc.xy configures this same instance again at
	 * each add call.
	 */
	public static final CellConstraints cc = new CellConstraints();

	private JPanel mainPanel;

	private DateField comboGregorianBeginDate;

	private DateField comboGregorianEndDate;

	private JLabel exampleDateBegin;

	private JLabel exampleDateEnd;

	/**
	 * Each item gets its own model but shares the validator singleton; the observer is attached so
	 * that doNotify reaches it.
	 */
	public GregorianDateRangeItem(Observer observer) {
		super(null, "Gregorian Date Range", new GregorianDateRangeModel(),
				GregorianDateRangeValidator.getInstance());
		attach(observer);
	}

	/**
	 * 
	 * @see esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractView#initViewComponent()
	 */
	@Override
	public Component initViewComponent() {
		// The panel is built first because createPanel creates the date fields that
		// configureComponents then clears.
		Component dateRangePanel = this.createPanel();

		configureComponents();

		return dateRangePanel;
	}

	/**
	 * Create additional UI components.
	 */
	private Component createPanel() {

		JLabel labelBeginDate = ComponentFactory.createLabel("Begin Date");
		JLabel labelEndDate = ComponentFactory.createLabel("End Date");

		// Create panel for DateType combos
		JPanel panelDateType = new JPanel();

		try {
			createCombos();
		} catch (Exception e) {
			logger
					.error("[GregorianDateRangeItem.createPanel] Error creating the date combos");
		}
		String beginDateFormat = "";
		String endDateFormat = "";

		// Each hint label shows the field's pattern only when its format is a SimpleDateFormat,
		// and stays empty for any other DateFormat.
		if (comboGregorianBeginDate.getDateFormat() instanceof SimpleDateFormat) {
			beginDateFormat = ((SimpleDateFormat) comboGregorianBeginDate
					.getDateFormat()).toPattern();
		}

		if (comboGregorianEndDate.getDateFormat() instanceof SimpleDateFormat) {
			endDateFormat = ((SimpleDateFormat) comboGregorianEndDate
					.getDateFormat()).toPattern();
		}

		exampleDateBegin = ComponentFactory.createColouredLabelS(
				beginDateFormat, true);

		exampleDateEnd = ComponentFactory.createColouredLabelS(endDateFormat,
				true);

		this.mainPanel = new JPanel();
		mainPanel.setBorder(new MatteBorder(1, 1, 1, 1, UIManager
				.getColor("TitledBorder.titleColor")));

		// Nine columns: a 5px margin, then a label, a gap and a 158px field for the begin date, a
		// 10px spacer, the same three for the end date, and a 10px margin. Rows hold the type
		// panel in row 2, the fields in row 4 and the hints in row 6, between 15px spacers.
		mainPanel.setLayout(new FormLayout(new ColumnSpec[] {
				new ColumnSpec(Sizes.pixel(5)),
				new ColumnSpec(ColumnSpec.RIGHT, Sizes.PREFERRED, 0.0),
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.FILL, Sizes.pixel(158), 0.0),
				new ColumnSpec(Sizes.pixel(10)),
				new ColumnSpec(ColumnSpec.RIGHT, Sizes.PREFERRED, 0.0),
				FormFactory.RELATED_GAP_COLSPEC,
				new ColumnSpec(ColumnSpec.FILL, Sizes.pixel(158), 0.0),
				new ColumnSpec(Sizes.pixel(10)), }, new RowSpec[] {
				new RowSpec(Sizes.pixel(15)), FormFactory.PREF_ROWSPEC,
				new RowSpec(Sizes.pixel(15)), FormFactory.PREF_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC, FormFactory.PREF_ROWSPEC,
				new RowSpec(Sizes.pixel(15)), }));
		mainPanel.add(labelBeginDate, cc.xy(2, 4));
		mainPanel.add(comboGregorianBeginDate, cc.xy(4, 4));
		mainPanel.add(exampleDateBegin, new CellConstraints(4, 6, 1, 1,
				CellConstraints.CENTER, CellConstraints.CENTER));
		mainPanel.add(labelEndDate, cc.xy(6, 4));
		mainPanel.add(comboGregorianEndDate, cc.xy(8, 4));
		mainPanel
				.add(exampleDateEnd, new CellConstraints(8, 6, 1, 1,
						CellConstraints.CENTER, CellConstraints.CENTER));
		// Three growing centred columns separated by two 80px spacers, all in one row.
		panelDateType.setLayout(new FormLayout(new ColumnSpec[] {
				new ColumnSpec(ColumnSpec.CENTER, Sizes.PREFERRED, 1.0),
				new ColumnSpec(Sizes.pixel(80)),
				new ColumnSpec(ColumnSpec.CENTER, Sizes.PREFERRED, 1.0),
				new ColumnSpec(Sizes.pixel(80)),
				new ColumnSpec(ColumnSpec.CENTER, Sizes.PREFERRED, 1.0), },
				new RowSpec[] { FormFactory.DEFAULT_ROWSPEC }));
		// Spans columns 1 to 8 of row 2, above the fields, and is centred both ways.
		mainPanel.add(panelDateType, new CellConstraints(1, 2, 8, 1,
				CellConstraints.CENTER, CellConstraints.CENTER));

		return mainPanel;
	}

	/**
	 * Both listeners read the other field, so the two fields must be assigned before either one
	 * receives input.
	 */
	private void createCombos() throws Exception {

		comboGregorianBeginDate = ViewUtils
				.createDateField(new ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						DateField newDate = (DateField) e.getSource();
						// An empty field clears only its own raw date and skips the default, so
						// clearing one field never clears or refills the other.
						if (newDate.getValue() == null) {
							getCastedModel().setGregorianBeginDate(null);
							return;
						}
						getCastedModel().setGregorianBeginDate(
								(Date) newDate.getValue());
						// Default the end date to the day after the begin date
						if (comboGregorianEndDate.getValue() == null) {
							// The default comes from the model's stored begin date: a begin on day
							// D gives the end of day D+1.
							comboGregorianEndDate.setValue(DateUtils
									.setEndOfDay(DateUtils.getNDaysLater(getCastedModel()
											.getGregorianBeginDate(), 1)));
						}
					}
				});
		comboGregorianEndDate = ViewUtils.createDateField(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				DateField newDate = (DateField) e.getSource();
				if (newDate.getValue() == null) {
					getCastedModel().setGregorianEndDate(null);
					return;
				}
				getCastedModel().setGregorianEndDate(
						(Date) newDate.getValue());
				// Default the begin date to the day before the end date
				if (comboGregorianBeginDate.getValue() == null) {
					// Mirrors the end listener: the begin field gets the beginning of the day
					// before the end date.
					comboGregorianBeginDate
							.setValue(DateUtils
							.setBeginningOfDay(DateUtils.getNDaysLater(
									getCastedModel().getGregorianEndDate(), -1)));
				}
			}
		});

		comboGregorianEndDate.setDefaultHourEndOfDay();
	}

	/**
	 * Clears both fields before wiring the model listeners. After that, changes to the derived
	 * begin and end dates, not the raw field dates, reach observers through doNotify.
	 */
	private void configureComponents() {

		// Initialize combo values
		comboGregorianBeginDate.setValue(null);
		comboGregorianEndDate.setValue(null);

		// Attach listeners
		getCastedModel().addPropertyChangeListener(GregorianDateRangeModel.BEGIN_DATE,
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						doNotify();
					}
				});

		getCastedModel().addPropertyChangeListener(GregorianDateRangeModel.END_DATE,
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						doNotify();
					}
				});

	}

	/**
	 * Left empty: this item registers no component annotations.
	 */
	@Override
	public void initComponentAnnotations() {
	}

	/**
	 * The base class holds the model as its general type; the only constructor supplies a
	 * GregorianDateRangeModel, so the cast holds.
	 */
	private GregorianDateRangeModel getCastedModel() {
		return (GregorianDateRangeModel) super.getModel();
	}

	/**
	 * Clears the model and both date fields.
	 */
	public void reset() {
		// The model is cleared first, then the fields; a listener that sees null only writes a
		// null raw date, so no defaults are refilled.
		getCastedModel().reset();
		comboGregorianBeginDate.setValue(null);
		comboGregorianEndDate.setValue(null);
	}

	/**
	 * 
	 * @see esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractValidatedView#updateValidationDisplay(com.jgoodies.validation.ValidationResult)
	 */
	@Override
	public void updateValidationDisplay(ValidationResult result) {

		String resultInfo;
		// Only the first message is kept. With several errors, for example an end before the begin
		// and a begin in the future, the model stores just the ordering error, which the validator
		// adds first.
		if (result.hasErrors()) {
			resultInfo = result.getMessages().get(0)
					.formattedText();
		} else {
			resultInfo = "";
		}
		ValidationComponentUtils
				.updateComponentTreeSeverityBackground(this, result);

		// doNotify is called explicitly because the model listeners wired in configureComponents
		// react only to date changes, not to ERROR_MSG.
		getCastedModel().setErrorMsg(resultInfo);
		doNotify();
	}

	/**
	 * Returns the derived begin date held by the model, not the raw field value; getEndDate works
	 * the same way.
	 */
	public Date getBeginDate() {
		return getCastedModel().getBeginDate();
	}
	
	public Date getEndDate() {
		return getCastedModel().getEndDate();
	}
	
	public String getErrorMsg() {
		return getCastedModel().getErrorMsg();
	}

	/**
	 * Resets the item, then sets the begin date first and the end date
	 * afterwards.
	 * 
	 * @param beginDate
	 * @param endDate
	 */
	public void setDates(Date beginDate, Date endDate) {
		reset();
		// After reset both fields are empty, so the begin listener may default the end field to
		// the following day. The given end date, which may be null, then overwrites that default.
		comboGregorianBeginDate.setValue(beginDate);
		comboGregorianEndDate.setValue(endDate);
	}
}
