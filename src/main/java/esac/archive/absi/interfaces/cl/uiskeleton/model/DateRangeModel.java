/*
 * Bound model for a date range entered either as Gregorian dates or as JD or MJD strings. Each end
 * has an input property (gregorian... or noGregorian...) and a derived Date in beginDate and
 * endDate. Listeners added in the constructor recompute the derived date when a Gregorian input
 * changes; this class registers none for the non-Gregorian strings, so callers must invoke
 * updateFinalBeginDate or updateFinalEndDate after changing them. Outside Gregorian mode, deriving
 * one end fills a missing other end one day away, and convertDates rewrites the inputs for the
 * current calendar from the derived dates.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.cl.uiskeleton.helper.DateUtils;
import esac.archive.absi.interfaces.cl.uiskeleton.helper.Utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;

public class DateRangeModel extends AbstractModel {

    private static final long serialVersionUID = -8485134598069140707L;
    public static final String GREGORIAN_BEGIN_DATE       = "gregorianBeginDate";
    public static final String NO_GREGORIAN_BEGIN_DATE    = "noGregorianBeginDate";
    public static final String GREGORIAN_END_DATE         = "gregorianEndDate";
    public static final String NO_GREGORIAN_END_DATE      = "noGregorianEndDate";    
    public static final String BEGIN_DATE                 = "beginDate";
    public static final String END_DATE                   = "endDate";
    public static final String ERROR_MSG                  = "errorMsg";
    public static final String CALENDAR                   = "calendar";
    public static final String GREGORIAN_CALENDAR         = "gregorianCalendar";
    public static final String JD_CALENDAR                = "jdCalendar";
    public static final String JMD_CALENDAR               = "jmdCalendar";    
    
    private Date gregorianBeginDate;
    private String noGregorianBeginDate;
    private Date beginDate;
    private Date gregorianEndDate;
    private String noGregorianEndDate;
    private Date endDate;
    /**
     * Compared case-insensitively with the calendar constants; a value that is neither Gregorian
     * nor JD, null included, takes the MJD branches everywhere below.
     */
    private String calendar;
    private String errorMsg;
    
    

	/**
	 * calendar starts null, so until reset or setCalendar runs the model behaves as MJD.
	 */
	public DateRangeModel() {
        initListeners();
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        Date oldText = getBeginDate();
        this.beginDate = beginDate;
        firePropertyChange(BEGIN_DATE, oldText, beginDate);
    }


    public Date getGregorianBeginDate() {
        return gregorianBeginDate;
    }

    public void setGregorianBeginDate(Date gregorianBeginDate) {
        Date oldText = getGregorianBeginDate();
        this.gregorianBeginDate = gregorianBeginDate;
        firePropertyChange(GREGORIAN_BEGIN_DATE, oldText, gregorianBeginDate);
    }

    public String getNoGregorianBeginDate() {
        return noGregorianBeginDate;
    }

    public void setNoGregorianBeginDate(String noGregorianBeginDate) {
        String oldText = getNoGregorianBeginDate();
        this.noGregorianBeginDate = noGregorianBeginDate;
        firePropertyChange(NO_GREGORIAN_BEGIN_DATE, oldText, noGregorianBeginDate);
    }  
    
	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
        Date oldText = getEndDate();
		this.endDate = endDate;
        firePropertyChange(END_DATE, oldText, endDate);
	}

	public Date getGregorianEndDate() {
		return gregorianEndDate;
	}

	public void setGregorianEndDate(Date gregorianEndDate) {
        Date oldText = getGregorianEndDate();
		this.gregorianEndDate = gregorianEndDate;
        firePropertyChange(GREGORIAN_END_DATE, oldText, gregorianEndDate);
	}

	public String getNoGregorianEndDate() {
		return noGregorianEndDate;
	}

	public void setNoGregorianEndDate(String noGregorianEndDate) {
        String oldText = getNoGregorianEndDate();
		this.noGregorianEndDate = noGregorianEndDate;
        firePropertyChange(NO_GREGORIAN_END_DATE, oldText, noGregorianEndDate);
	}  
    
    public String getErrorMsg() {
        return errorMsg;
    }
    
    public String getCalendar() {
		return calendar;
	}

	public void setCalendar(String calendar) {
        String oldText = getCalendar();
		this.calendar = calendar;
        firePropertyChange(CALENDAR, oldText, calendar);
	}

	public void setErrorMsg(String errorMsg) {
        String old = getErrorMsg();
        this.errorMsg = errorMsg;
        firePropertyChange(ERROR_MSG, old, errorMsg);
    }    

    /**
     * Only the two Gregorian inputs get listeners; each one recomputes its own end of the range.
     */
    private void initListeners() {

        PropertyChangeListener dateChangeListener = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                updateFinalBeginDate();
            }
        };
        addPropertyChangeListener(GREGORIAN_BEGIN_DATE, dateChangeListener);
        
        dateChangeListener = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                updateFinalEndDate();
            }
        };
        addPropertyChangeListener(GREGORIAN_END_DATE, dateChangeListener);
    }
    
    /**
     * The calendar is set first so the Gregorian listeners fired by the next setters run in
     * Gregorian mode: they derive null dates and skip the one-day defaulting, which only applies
     * outside Gregorian mode.
     */
    public void reset() {
        setCalendar(GREGORIAN_CALENDAR);
        setGregorianBeginDate(null);
        setNoGregorianBeginDate(null);
        setGregorianEndDate(null);
        setNoGregorianEndDate(null);
    }
    
    public boolean isGregorianCalendar () {
    	
    	return GREGORIAN_CALENDAR.equalsIgnoreCase(getCalendar());
    }
 
    private boolean isJDCalendar () {
    	
    	return JD_CALENDAR.equalsIgnoreCase(getCalendar());
    } 
    
    /**
     * oldCalendarType is only checked for null; the target is whatever calendar is current. In
     * Gregorian mode the input setters fire the listeners, which derive beginDate and endDate
     * again from the same values, while in JD or MJD mode only the strings change.
     */
    public void convertDates (String oldCalendarType) 
    {
        if (oldCalendarType == null) 		return;
        
        //for gregorian
        if (isGregorianCalendar()) {
        	
            setGregorianBeginDate(getBeginDate()==null?null:getBeginDate());
            setGregorianEndDate(getEndDate()==null?null:getEndDate());
        	
        //for JD
        } else if (isJDCalendar()) {
        	
            setNoGregorianBeginDate(
                getBeginDate()==null?null:DateUtils.convertFromGregorianDateToJD(getBeginDate()));
            setNoGregorianEndDate(
                getEndDate()==null?null:DateUtils.convertFromGregorianDateToJD(getEndDate()));            
        
        //for MJD    
        } else {
        	
            setNoGregorianBeginDate(
                getBeginDate()==null?null:DateUtils.convertFromGregorianDateToMJD(getBeginDate()));
            setNoGregorianEndDate(
                getEndDate()==null?null:DateUtils.convertFromGregorianDateToMJD(getEndDate()));            
        }
    }
    
    /**
     * Derives beginDate from the current calendar's input: the Gregorian Date as is, or the JD or
     * MJD string converted to a Gregorian date. Text that Double cannot parse returns early and
     * leaves beginDate unchanged, while an empty input sets it to null; e.g. in MJD mode the
     * string abc changes nothing.
     */
    public void updateFinalBeginDate () {
    	
        Calendar date = Calendar.getInstance();
        
        //for gregorian    
        if (isGregorianCalendar() && getGregorianBeginDate() != null) {
            
            date.setTime(getGregorianBeginDate());
        
        //for JD or MJD    
        } else if (!isGregorianCalendar() &&  !Utils.isEmpty(getNoGregorianBeginDate())) {
        	
            try  {
                // Parse check only; the number is discarded and the conversion below receives the
                // original string.
                new Double(getNoGregorianBeginDate()).doubleValue();
            } catch (NumberFormatException nfe) {
                return;
            }
            
            Date convertedDate = isJDCalendar()?DateUtils.convertFromJDToGregorianDate(getNoGregorianBeginDate())
                                                    :DateUtils.convertFromMJDToGregorianDate(getNoGregorianBeginDate());
            date.setTime(convertedDate);
        
        //for none    
        } else {   
            
            date = null;
        } 
        
        // Setting beginDate fires BEGIN_DATE, which no listener in this class handles, so the end
        // is adjusted by the explicit call below.
        setBeginDate(date!=null?date.getTime():null);
        
        //always update end date (if possible)
        setNoGregorianDefaultEndDate();
    }
    
    /**
     * Mirror of updateFinalBeginDate for the end of the range; the empty case clears endDate and
     * returns before the default-begin step, so clearing the end never fills in a begin date.
     */
    public void updateFinalEndDate () {
    	
        Calendar date = Calendar.getInstance();
        
        //for gregorian    
        if (isGregorianCalendar() && getGregorianEndDate() != null) {
            
            date.setTime(getGregorianEndDate());
        
        //for JD or MJD    
        } else if (!isGregorianCalendar() &&  !Utils.isEmpty(getNoGregorianEndDate())) {
        	
            try  {
                new Double(getNoGregorianEndDate()).doubleValue();
            } catch (NumberFormatException nfe) {
                return;
            }
            
            Date convertedDate = isJDCalendar()?DateUtils.convertFromJDToGregorianDate(getNoGregorianEndDate())
                                                    :DateUtils.convertFromMJDToGregorianDate(getNoGregorianEndDate());
            date.setTime(convertedDate);
        
        //for none    
        } else {
            setEndDate(null);
            return;
        } 
         
        setEndDate(date.getTime());

        //always update begin date (if possible)
        setNoGregorianDefaultBeginDate();
    }    
    
    //will be passed ONLY when not in gregorian calendar
    public void setNoGregorianDefaultEndDate () {
    	
    	// Fills only a missing end outside Gregorian mode: with beginDate on day D and endDate
    	// null, endDate becomes D plus one day via getNDaysLater, and noGregorianEndDate gets that
    	// date as a JD or MJD string. Setting the string triggers no recomputation, so endDate
    	// stays as set here.
    	if (getBeginDate() != null && getEndDate() == null && !isGregorianCalendar()) {
    		
    		Date newEndDate = DateUtils.getNDaysLater(getBeginDate(), 1);
    		setEndDate(newEndDate);
    		
            String convertedDate = isJDCalendar()?DateUtils.convertFromGregorianDateToJD(newEndDate)
                                                    :DateUtils.convertFromGregorianDateToMJD(newEndDate);
    		setNoGregorianEndDate(convertedDate);
    	}
    }
    
    //will be passed ONLY when not in gregorian calendar
    public void setNoGregorianDefaultBeginDate () {
    	
    	// Mirror of the end-date default: a missing begin becomes one day before endDate,
    	// getNDaysLater being called with -1, and its JD or MJD string is written to
    	// noGregorianBeginDate.
    	if (getEndDate() != null && getBeginDate() == null && !isGregorianCalendar()) {
    		
    		Date newBeginDate = DateUtils.getNDaysLater(getEndDate(), -1);
            setBeginDate(newBeginDate);
            
            String convertedDate = isJDCalendar()?DateUtils.convertFromGregorianDateToJD(newBeginDate)
                                                    :DateUtils.convertFromGregorianDateToMJD(newBeginDate);
    		setNoGregorianBeginDate(convertedDate);
    	}
    }     
}
