/*
 * Holds two layers of dates: the raw begin and end dates written by the view, and the final begin
 * and end dates derived from them and read by the view and the validator. Listeners registered in
 * the constructor recompute a final date whenever its raw date changes. When one final date is set
 * while the other is null, the missing one is filled one day away. Every setter fires a property
 * change, so observers of the final dates also see these defaults.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.DateUtils;
import esac.archive.absi.interfaces.cl.uiskeleton.model.AbstractModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;

/**
 * Gregorian Date range item model.<br/>
 * 
 */
public class GregorianDateRangeModel extends AbstractModel {

	private static final long serialVersionUID = -8252493765360068750L;

	public static final String GREGORIAN_BEGIN_DATE = "gregorianBeginDate";

	public static final String GREGORIAN_END_DATE = "gregorianEndDate";
	
	public static final String BEGIN_DATE = "beginDate";

	public static final String END_DATE = "endDate";
	
	public static final String ERROR_MSG = "errorMsg";
	
	private Date gregorianBeginDate;

	private Date beginDate;

	private Date gregorianEndDate;

	private Date endDate;

	private String errorMsg;
	
	/**
	 * The listeners are registered here so that the derivation works from the first call to a raw
	 * setter.
	 */
	public GregorianDateRangeModel() {
		initListeners();
	}

	/**
	 * @return the beginDate
	 */
	public Date getBeginDate() {
		return beginDate;
	}

	/**
	 * @param beginDate
	 *            the beginDate to set
	 */
	public void setBeginDate(Date beginDate) {
		final Date oldText = getBeginDate();
		this.beginDate = beginDate;
		firePropertyChange(BEGIN_DATE, oldText, beginDate);
	}

	/**
	 * @return the gregorianBeginDate
	 */
	public Date getGregorianBeginDate() {
		return gregorianBeginDate;
	}

	/**
	 * @param gregorianBeginDate
	 *            the gregorianBeginDate to set
	 */
	public void setGregorianBeginDate(Date gregorianBeginDate) {
		final Date oldText = getGregorianBeginDate();
		this.gregorianBeginDate = gregorianBeginDate;
		firePropertyChange(GREGORIAN_BEGIN_DATE, oldText, gregorianBeginDate);
	}

	/**
	 * @return the endDate
	 */
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate
	 *            the endDate to set
	 */
	public void setEndDate(Date endDate) {
		final Date oldText = getEndDate();
		this.endDate = endDate;
		firePropertyChange(END_DATE, oldText, endDate);
	}

	/**
	 * @return the gregorianEndDate
	 */
	public Date getGregorianEndDate() {
		return gregorianEndDate;
	}

	/**
	 * @param gregorianEndDate
	 *            the gregorianEndDate to set
	 */
	public void setGregorianEndDate(Date gregorianEndDate) {
		final Date oldText = getGregorianEndDate();
		this.gregorianEndDate = gregorianEndDate;
		firePropertyChange(GREGORIAN_END_DATE, oldText, gregorianEndDate);
	}

	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * @param errorMsg the errorMsg to set
	 */
	public void setErrorMsg(String errorMsg) {
		final String old = getErrorMsg();
		this.errorMsg = errorMsg;
		firePropertyChange(ERROR_MSG, old, errorMsg);
	}

	private void initListeners() {
		addPropertyChangeListener(GREGORIAN_BEGIN_DATE,
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						updateFinalBeginDate();
					}
				});

		addPropertyChangeListener(GREGORIAN_END_DATE,
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						updateFinalEndDate();
					}
				});
	}

	/**
	 * Clearing the raw dates also clears both final dates through the listeners. Neither default
	 * fires, because each default needs its other date to be non-null.
	 */
	public void reset() {
		setGregorianBeginDate(null);
		setGregorianEndDate(null);
	}

	public void updateFinalBeginDate() {
		// The Calendar only copies the raw instant into a new Date; a null raw date yields a null
		// final begin date.
		Calendar date = Calendar.getInstance();
		if (getGregorianBeginDate() != null) {
			date.setTime(getGregorianBeginDate());
		} else {
			date = null;
		}
		setBeginDate(date != null ? date.getTime() : null);
		// Runs after setBeginDate, so a new begin with no end yields an end from
		// getNDaysLater(begin, 1). An existing end is left as it is, even if it is now earlier
		// than the begin.
		setDefaultEndDate();
	}

	public void updateFinalEndDate() {
		Calendar date = Calendar.getInstance();
		if (getGregorianEndDate() != null) {
			date.setTime(getGregorianEndDate());
			setEndDate(date.getTime());
			// Only a non-null end triggers the begin default; clearing the end leaves the begin
			// untouched.
			setDefaultBeginDate();
		} else {
			setEndDate(null);
		}

	}

	public void setDefaultEndDate() {
		if (getBeginDate() != null && getEndDate() == null) {
			final Date newEndDate = DateUtils.getNDaysLater(getBeginDate(), 1);
			setEndDate(newEndDate);
		} else {
			return;
		}
	}

	public void setDefaultBeginDate() {
		if (getEndDate() != null && getBeginDate() == null) {
			final Date newBeginDate = DateUtils
					.getNDaysLater(getEndDate(), -1);
			setBeginDate(newBeginDate);
		} else {
			return;
		}
	}

}
