package esac.archive.absi.interfaces.cl.uiskeleton.helper;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static int JGREG =  588829;
    public static double MJDtoJD = 2400000.5;

    public static Date getNDaysLater(Date inputDate, int daysNumber){
        Calendar ouputDate = Calendar.getInstance();
        if(inputDate!=null) ouputDate.setTime(inputDate);
        ouputDate.add(Calendar.DATE, daysNumber);
        return ouputDate.getTime();
    }

    public static Date setEndOfDay(Date inputDate){
     Calendar outputDate = Calendar.getInstance();
     if(inputDate!=null) outputDate.setTime(inputDate);
     outputDate.set(Calendar.HOUR_OF_DAY, outputDate.getActualMaximum(Calendar.HOUR_OF_DAY));
     outputDate.set(Calendar.MINUTE, outputDate.getActualMaximum(Calendar.MINUTE));
     outputDate.set(Calendar.SECOND, outputDate.getActualMaximum(Calendar.SECOND));
     outputDate.set(Calendar.MILLISECOND, outputDate.getActualMaximum(Calendar.MILLISECOND));
     return outputDate.getTime();
    }

    public static Date setBeginningOfDay(Date inputDate){

        Calendar outputDate = Calendar.getInstance();
        if(inputDate!=null) outputDate.setTime(inputDate);
        //Set the hours, mínutes and seconds manually to 0
        outputDate.set(Calendar.HOUR_OF_DAY, outputDate.getActualMinimum(Calendar.HOUR_OF_DAY));
        outputDate.set(Calendar.MINUTE, outputDate.getActualMinimum(Calendar.MINUTE));
        outputDate.set(Calendar.SECOND, outputDate.getActualMinimum(Calendar.SECOND));
        outputDate.set(Calendar.MILLISECOND, outputDate.getActualMinimum(Calendar.MILLISECOND));
        return outputDate.getTime();
    }

    /**
     * Converts a Julian date into a Date object (year, month and day of month)
     * @param  inputJulianDate the julian date
     * @return Date object equivalent of the julian date
     */
    public static Date convertFromJDToGregorianDate(String inputJulianDate) {

                double julianDate = new Double(inputJulianDate);
		int ja,jb,jc,jd,je,year,month,day,hour,minute;
		double dayfrac,second;
		double z = Math.floor(julianDate);
		double f = julianDate - z;
		if (z >= 2299161) {
			double jalpha = Math.floor((z - 1867216.0D - 0.25D)/36524.25D);
			ja = (int)(z + 1.0D + jalpha - Math.floor(0.25D*jalpha));
		}
		else ja = (int) z;
		dayfrac = f + 0.5D;
		if (dayfrac >= 1.0D) {
			dayfrac = dayfrac - 1.0D;
			ja++;
		}
		jb = ja + 1524;
		jc = (int)Math.floor(6680.0D + (jb - 2439870 - 122.1)/365.25);
		jd = (int)Math.floor(jc*365.25);
		je = (int)Math.floor((jb-jd)/30.6001);
		day = (int)Math.floor(jb - jd - Math.floor(je*30.6001));
		month = je - 1;
		if (month > 12) month = month - 12;
		year = jc - 4715;
		if (month > 2) --year;
		if (year <= 0) --year;
		hour = (int)Math.floor(dayfrac*24.0D);
		minute = (int)Math.floor((dayfrac*24.0D - hour)*60.0D);
		double fr = ((dayfrac*24.0D - hour)*60.0D - minute)*60.0D;
		second = Math.floor(fr);
		fr = fr - second;
		if (fr > 0.5D) second +=1.0D;
                if (year < 0) year=-year;
                Calendar finalDate=Calendar.getInstance();
                finalDate.set(year, month-1, day, hour, minute, (int) second);
                finalDate.set(Calendar.MILLISECOND, 0);
		return finalDate.getTime();
    }

    /**
     * Converts a MJD into a Date object (year, month and day of month)
     * @param  modifiedJulianDate the modified julian date
     * @return Date object equivalent of the modified julian date
     */
    public static Date convertFromMJDToGregorianDate(String modifiedJulianDate){

        return convertFromJDToGregorianDate(convertFromMJDToJD(modifiedJulianDate));

    }

    /**
     * Converts from JD to MJD
     * @param   julianDate the julian date
     * @return  modified julian date
     */
    public static String convertFromJDToMJD(String julianDate){
        double   castedJulianDate = new Double(julianDate);
        return formatNumber(new Double(castedJulianDate-MJDtoJD));
    }
  /**
     * Converts from MJD to JD format
     * @param   modifiedJulianDate the modified julian date
     * @return  julian date
     */
    public static String convertFromMJDToJD(String modifiedJulianDate){
        double casteMJulianDate=new Double(modifiedJulianDate);
        return   formatNumber(new Double(casteMJulianDate+MJDtoJD));
    }

    /**
     * Converts a Date object into Julian date format
     * @param  inputDate Date object to convert
     * @return Julian date representation
     */
    public static String convertFromGregorianDateToJD(Date inputDate){

        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(inputDate);

        int year,month,day,hour,minute,second;
        double julianDate,jy,jm,ja,dayfrac,frac,jd0,jd;


        year=calendarDate.get(Calendar.YEAR);
        month=calendarDate.get(Calendar.MONTH)+1;
        day=calendarDate.get(Calendar.DAY_OF_MONTH);
        hour=calendarDate.get(Calendar.HOUR_OF_DAY);
        minute=calendarDate.get(Calendar.MINUTE);
        second=calendarDate.get(Calendar.SECOND);
       if (year == 0 ) {
		return null;
               
                    } else if  ((year == 1582) && (month == 10) && ((day > 4) && (day < 15))) {
		return null;
		} else {
			if (month > 2) {
				jy = (double)year;
				jm = (double)(month + 1);
			}
			else {
				jy = (double)(year - 1);
				jm = (double)(month + 13);
			}
			julianDate = Math.floor(Math.floor(365.25D*jy) + Math.floor(30.6001D*jm) + day + 1720995.0D);
			if ((day + 31*(month + 12*year)) >= JGREG) {
				ja = Math.floor(0.01D*jy);
				julianDate = julianDate + 2.0D - ja + Math.floor(0.25D*ja);
			}
			dayfrac = ((double)hour/24.0D) - 0.5D;
			if (dayfrac < 0.0D) {
				dayfrac = dayfrac + 1.0D;
				julianDate = julianDate - 1.0D;
			}
			frac = dayfrac + (minute + second/60.0D)/60.0D/24.0D;
			jd0 = (julianDate + frac)*100000.0D;
			jd = Math.floor(jd0);
			if ((jd0 - jd) > 0.5D)
				jd = jd + 1.0D;
			julianDate = jd/100000.0D;
		}
		return formatNumber(new Double(julianDate));

	}

    /**
     * Converts a Date object into MJD date format
     * @param  inputDate Date object to convert
     * @return MJD date representation
     */
    public static String convertFromGregorianDateToMJD(Date inputDate){

                 String jdate=convertFromGregorianDateToJD(inputDate);
                
                 if(jdate == null)
                     return null;                             
                 return  convertFromJDToMJD(jdate);

    }

    
       public static String formatNumber(Number number)  {
            if (number == null) return "" ;
            return Constants.FLOAT_NUMBER_FORMAT.format(number) ;
       }
}
