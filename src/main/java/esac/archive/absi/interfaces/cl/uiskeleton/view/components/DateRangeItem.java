package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.view.ValidationComponentUtils;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.DateUtils;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.DateRangeModel;
import esac.archive.absi.interfaces.cl.uiskeleton.validator.DateRangeValidator;
import esac.archive.absi.interfaces.cl.uiskeleton.view.AbstractValidatedView;
import esac.archive.absi.interfaces.cl.uiskeleton.view.helper.ComponentFactory;
import esac.archive.absi.modules.cl.widgets.date.DateFactory;
import esac.archive.absi.modules.cl.widgets.date.DateField;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * <p>
 * Component to set up a date range, it has two date inputs and it depends on {@link DateField}
 * </p>
 * <p>
 * Variants :
 * <ol>
 * <li>Create with observer, without calendar drop-down, non collapsable</li>
 * <li>Create with observer, optional calendar dropdown, optionally collapsable</li>
 * <li>Create with observer, optional calendar dropdown, optionally collapsable, with title</li>
 * </ol>
 * </p>
 */
public class DateRangeItem extends AbstractValidatedView implements Observable, java.util.Observer {
    private static final long serialVersionUID = -2857067977231923965L;
    /** Default title */
    private static final String DEF_TITLE = "Date Range";
    /** Logger */
    private static Logger logger = Utils.getLogger(DateRangeItem.class);
    /** Panel cell constrains */
    public static final CellConstraints cc = new CellConstraints();
    private ExpandablePanel mainPanel;
    private boolean expandable;
    private String propertiesFile;
    private DateFactory DATE_FACTORY = null;
    private DateField comboGregorianBeginDate;
    private JTextField noGregorianBeginDate;
    private DateField comboGregorianEndDate;
    private JTextField noGregorianEndDate;
    private JLabel exampleDateBegin, exampleDateEnd;
    private JPanel panelDateType;

    /**
     * Case 1. Create with observer, without calendar drop-down, non
     * collapsable
     */
    public DateRangeItem(Observer observer) {
        this(observer, false, false, null);
    }

    /**
     * Case 2. Create with observer, optional calendar dropdown, optionally
     * collapsable
     * @param observer
     *            Observer instance of {@link Observer}
     * @param showCalendarTypes
     *            True to show the calendar dropdown, false otherwise
     * @param expandable
     *            True to set the possibility to expand and collapse the panel,
     *            false for non collapsable
     */
    public DateRangeItem(Observer observer, boolean showCalendarTypes,
            boolean expandable) {
        this(observer, showCalendarTypes, expandable, null);
    }

    /**
     * Case 3. Create with observer, optional calendar dropdown, optionally
     * collapsable, with title
     * @param observer
     *            Observer instance of {@link Observer}
     * @param showCalendarTypes
     *            True to show the calendar dropdown, false otherwise
     * @param expandable
     *            True to set the possibility to expand and collapse the panel,
     *            false for non collapsable
     * @param title
     *            The title of the panel
     */
    public DateRangeItem(Observer observer, boolean showCalendarTypes,
            boolean expandable, String title) {
        this(observer, showCalendarTypes, expandable, title, null);
    }
    
    
    /**
     * Complete constructor to modify also the properties from an specific file
     * @param observer
     * @param showCalendarTypes
     * @param expandable
     * @param title
     * @param propertiesFileURL
     */
    public DateRangeItem(Observer observer, boolean showCalendarTypes,
            boolean expandable, String title, String propertiesFileURL) {
        super(null, DEF_TITLE, new DateRangeModel(),
                new DateRangeValidator());
        this.expandable = expandable;
        this.propertiesFile = propertiesFileURL;
        completePanelBuilding(showCalendarTypes, title);
        attach(observer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component initViewComponent() {
        return createPanel();
    }

    /**
     * After creating the panel from initComponents, adds all the required
     * components, sets up listeners and components behavior
     * @param showCalendarTypes
     *            If the calendar types dropdown must be displayed
     * @param title
     *            Panel title
     */
    private void completePanelBuilding(boolean showCalendarTypes, String title) {
        /* Sets the title */
        if (!Utils.isEmpty(title)) {
            mainPanel.setTitle(title);
        }
        /* Creates the date factory */
        DATE_FACTORY = DateFactory.getInstance(propertiesFile);
        /* Creates the UI components */
        final JLabel labelBeginDate = ComponentFactory.createLabel("Begin");
        final JLabel labelEndDate = ComponentFactory.createLabel("End");
        final JRadioButton gregorianCalendar = ComponentFactory
                .createRadioButton(getAttributeValue("calendar"),
                        "gregorianCalendar", "ISO 8601");
        final JRadioButton jdCalendar = ComponentFactory.createRadioButton(
                getAttributeValue("calendar"), "jdCalendar", "JD");
        final JRadioButton jmdCalendar = ComponentFactory.createRadioButton(
                getAttributeValue("calendar"), "jmdCalendar", "MJD");
        noGregorianBeginDate = ComponentFactory
                .createTextField(getAttributeValue("noGregorianBeginDate"));
        noGregorianEndDate = ComponentFactory
                .createTextField(getAttributeValue("noGregorianEndDate"));
        exampleDateBegin = ComponentFactory.createColouredLabelS(DATE_FACTORY
                .getDateFormat(), true);
        exampleDateEnd = ComponentFactory.createColouredLabelS(DATE_FACTORY
                .getDateFormat(), true);

        /* Adds the components */
        mainPanel.add(labelBeginDate, cc.xy(2, 3));
        mainPanel.add(
                (comboGregorianBeginDate = DATE_FACTORY
                        .createDateField(DateRangeItem.this)).getComponent(),
                cc.xy(4, 3));
        mainPanel.add(noGregorianBeginDate, cc.xy(4, 3));
        noGregorianBeginDate.setVisible(false);
        mainPanel.add(exampleDateBegin, new CellConstraints(4, 5, 1, 1,
                CellConstraints.CENTER, CellConstraints.CENTER));
        mainPanel.add(labelEndDate, cc.xy(6, 3));
        mainPanel.add(
                (comboGregorianEndDate = DATE_FACTORY
                        .createDateField(DateRangeItem.this)).getComponent(),
                cc.xy(8, 3));
        mainPanel.add(noGregorianEndDate, cc.xy(8, 3));
        noGregorianEndDate.setVisible(false);
        mainPanel.add(exampleDateEnd, new CellConstraints(8, 5, 1, 1,
                CellConstraints.CENTER, CellConstraints.CENTER));

        if (showCalendarTypes) {
            panelDateType = new JPanel();
            FormLayout layoutCalendarTypes = new FormLayout(
                    "5dlu, pref, max(pref;35dlu):grow, pref, max(pref;35dlu):grow, pref, 5dlu",
                    "pref, 4dlu");
            layoutCalendarTypes
                    .setColumnGroups(new int[][] { { 3, 5 } });
            panelDateType.setLayout(layoutCalendarTypes);
            panelDateType.add(gregorianCalendar, cc.xy(2, 1));
            panelDateType.add(jdCalendar, cc.xy(4, 1));
            panelDateType.add(jmdCalendar, cc.xy(6, 1));
            mainPanel.add(panelDateType, new CellConstraints(2, 2, 8, 1,
                    CellConstraints.CENTER, CellConstraints.CENTER));
        }
        /* Configure some of the components */
        configureComponents();
        /* Revalidate the panel, recalculate the required size */
        mainPanel.revalidate();
    }

    /**
     * Creates a panel
     * @return the main panel
     */
    private Component createPanel() {
        mainPanel = new ExpandablePanel(DEF_TITLE);
        // Create the panel's layout
        FormLayout layout = new FormLayout(
                "2dlu:grow, right:pref, 2dlu, max(pref;70dlu), 4dlu:grow, right:pref, 2dlu, pref, 2dlu:grow",
                "5dlu, pref, pref, 4dlu, pref, 5dlu");
        layout.setColumnGroups(new int[][] { { 4, 8 } });
        mainPanel.setLayout(layout);
        return mainPanel;
    }

    /**
     * Configure some of the panel's components, adds the proper listeners
     */
    private void configureComponents() {
        /* Clears the date fields */
        comboGregorianBeginDate.setDate(null);
        comboGregorianEndDate.setDate(null);
        /* Handle the calendar type change */
        getCastedModel().addPropertyChangeListener("calendar",
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        // change text field to proper or enable visibility
                        showProperDateFields();
                        // Calculate the final values
                        getCastedModel().convertDates(
                                evt.getOldValue() != null ? evt.getOldValue()
                                        .toString() : null);
                        // set the proper values in the proper fields
                        comboGregorianBeginDate.setDate(getCastedModel()
                                .getGregorianBeginDate());
                        comboGregorianEndDate.setDate(getCastedModel()
                                .getGregorianEndDate());
                    }
                });
        // first time we set the calendar type
        getCastedModel().setCalendar("gregorianCalendar");
        /* Text fields configuration */
        noGregorianBeginDate.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                getCastedModel().updateFinalBeginDate();
            }
        });
        noGregorianEndDate.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                getCastedModel().updateFinalEndDate();
            }
        });
        /* Property Change listeners */
        getCastedModel().addPropertyChangeListener("beginDate",
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        doNotify();
                    }
                });
        getCastedModel().addPropertyChangeListener("endDate",
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        doNotify();
                    }
                });
        /* Panel collapses on entry by default if it can */
        if (!expandable) {
            mainPanel.removeExpandableFeature();
        } else {
            mainPanel.collapse();
        }
    }

    /**
     * Show or hides depending on the current selected calendar
     */
    private void showProperDateFields() {
        boolean isGregorian = getCastedModel().isGregorianCalendar();
        comboGregorianBeginDate.getComponent().setVisible(isGregorian);
        comboGregorianBeginDate.getComponent().setEnabled(isGregorian);
        comboGregorianEndDate.getComponent().setVisible(isGregorian);
        comboGregorianEndDate.getComponent().setEnabled(isGregorian);
        noGregorianBeginDate.setVisible(!isGregorian);
        noGregorianBeginDate.setEnabled(!isGregorian);
        noGregorianEndDate.setVisible(!isGregorian);
        noGregorianEndDate.setEnabled(!isGregorian);
        exampleDateBegin.setText(isGregorian ? DATE_FACTORY.getDateFormat()
                : "xxxxxxx.yyyyy");
        exampleDateEnd.setText(isGregorian ? DATE_FACTORY.getDateFormat()
                : "xxxxxxx.yyyyy");
    }

    /**
     * Casts the model into a DateRangeModel
     * @return DateRangeModel instance
     */
    private DateRangeModel getCastedModel() {
        return (DateRangeModel) getModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        getCastedModel().reset();
        comboGregorianBeginDate.setDate(null);
        comboGregorianEndDate.setDate(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateValidationDisplay(ValidationResult result) {
        String resultInfo = result.hasErrors() ? result
                .getMessages().get(0).formattedText() : "";
        // Update the background of the components to the most severe
        ValidationComponentUtils.updateComponentTreeSeverityBackground(this,
                result);
        // Updates validation message
        getCastedModel().setErrorMsg(resultInfo);
        // Announce to all observers
        doNotify();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initComponentAnnotations() {

    }

    /**
     * @return a date representing the begin date
     */
    public Date getBeginDate() {
        return getCastedModel().getBeginDate();
    }

    /**
     * @return a date representing the end date
     */
    public Date getEndDate() {
        return getCastedModel().getEndDate();
    }

    /**
     * @return the latest error message
     */
    public String getErrorMsg() {
        return getCastedModel().getErrorMsg();
    }

    /**
     * Public method to sets the begin and end dates in the ui
     * @param beginDate
     *            the dates
     * @param endDate
     *            the dates
     */
    public void setDates(Date beginDate, Date endDate) {
        reset();
        comboGregorianBeginDate.setDate(beginDate);
        comboGregorianEndDate.setDate(endDate);
    }

    /**
     * Sets the date range panel in a collapsed state
     */
    public void collapse() {
        if (expandable) {
            mainPanel.collapse();
        }
    }

    /**
     * Sets the date range panel in a expanded state
     */
    public void expand() {
        if (expandable) {
            mainPanel.expand();
        }
    }

    /**
     * Notifications from the {@link DateField}
     */
    @Override
    public void update(java.util.Observable o, Object arg) {
        if (! (o instanceof DateField)) {
            logger.warn("[DateRangeItem.update] Observable is not DateField.");
            return;
        }
        DateField dateField = (DateField) o;
        if (o.equals(comboGregorianBeginDate)) {
            if (dateField.getDate() == null) {
                getCastedModel().setGregorianBeginDate(null);
                return;
            }
            getCastedModel().setGregorianBeginDate(dateField.getDate());
            if (comboGregorianEndDate.getDate() == null) {
                // set one day later
                comboGregorianEndDate.setDate(DateUtils.getNDaysLater(
                        dateField.getDate(), 1));
            }
        } else if (o.equals(comboGregorianEndDate)) {
            if (dateField.getDate() == null) {
                getCastedModel().setGregorianEndDate(null);
                return;
            }
            getCastedModel().setGregorianEndDate(dateField.getDate());
            if (comboGregorianBeginDate.getDate() == null) {
                // set one day before
                comboGregorianBeginDate.setDate(DateUtils.getNDaysLater(
                        dateField.getDate(), - 1));
            }
        }
    }
}
