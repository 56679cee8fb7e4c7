package ir.talnelio.mbweeker.tools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class MBDateTool {
	public static final byte DATE_PERSIAN = 0x00;
	public static final byte DATE_GREGORIAN = 0x01;
	
	/***
     * This Private Function Get a Date and Return The Julian Day Number of That
     * (Julian calendar before 15/10/1582, Gregorian calendar after it)
     *
     * @param year
     * @param month
     * @param day
     * @return Julian Day Number
     */
    private long civil_jdn(int year,int month,int day){
        // Dates up to 1582/10/14 use the Julian formula and later dates the Gregorian one;
        // 2000/1/1 gives 2451545.
        if ((year > 1582) || ((year == 1582) && (month > 10)) || ((year == 1582) && (month == 10) && (day > 14))) {
        	return (1461 * (year + 4800 + (month - 14) / 12)) / 4 + (367 * (month - 2 - 12 * ((month - 14) / 12))) / 12 - (3 * ((year + 4900 + (month - 14) / 12) / 100)) / 4 + day - 32075;
        } else {
        	return julian_jdn(year,month,day);
        }
    }
    
    /**
     * This Function Get a Julian Calendar Date and Return The Julian Day Number of That
     *
     * @param year
     * @param month
     * @param day
     * @return Julian Day Number
     */
    private long julian_jdn(int year,int month,int day){
        return ( 367L * year) - ( 7L * (5001 + (year + (month - 9) / 7)) / 4) + ( 275 * month / 9) + day + 1729777L;
    }
    
    private void jdn_persian(long jdn,int[] iymd)
    {
    	//persian_calendar_from_julian_day_number
        long depoch = jdn - persian_jdn(475,1,1);
        // 1029983 is the day count of one 2820-year cycle, as used in persian_jdn; depoch is
        // counted from Persian 475/1/1.
        long cycle = ( long)Math.floor((double) depoch / 1029983);
        long cyear = depoch - cycle * 1029983;
        long ycycle;
        // The last day of a cycle falls outside the aux1/aux2 formula and is pinned to cycle year
        // 2820.
        if (cyear == 1029982){
            ycycle = 2820;
        }
        else{
            long aux1 = ( long)Math.floor(cyear / 366.00);
            long aux2 = cyear % 366;
            ycycle =  (long)Math.floor(((2134 * aux1 + 2816 * aux2 + 2815) / 1028522) + aux1 + 1.00);
        }
        iymd[0] = ( int)(2820 * cycle + ycycle + 474);
        // There is no year zero, so results at or below zero move down by one.
        if (iymd[0] <= 0) {
            iymd[0] --;
        }
        long yday =  (jdn - persian_jdn(iymd[0],1,1)) + 1;
        // Months 1 to 6 have 31 days (6*31 = 186) and later months 30, so 6 is subtracted first;
        // for yday 187, (187-6)/30 is about 6.03, which rounds up to month 7.
        if (yday <= 186){
            iymd[1] = Ceil(yday / 31.00);
        }
        else{
            iymd[1] = Ceil((yday - 6) / 30.00);
        }
        iymd[2] =  (int)(jdn - persian_jdn(iymd[0],iymd[1],1)) + 1;
    }
    private int Sign(double Number)
	{
		if(Number<0.00){
	        return -1;
		}
	    return 1;
	}
    
    private int Ceil(double Number)
	{
	    // Rounds away from zero: 6.03 gives 7 and -6.03 gives -7.
	    return ( int)(-Sign(Number) * Math.floor(-Math.abs(Number)));
	}
    
 
    /***
     * This Function Get a Persian Date as Parameter and Return Julian Day Number of The Date
     *
     * @param year
     * @param month
     * @param day
     * @return Julian Day Number
     */
    private long persian_jdn(int year,int month,int day){
        long epbase;
        if ( year >= 0){
            epbase = year - 474;
        }
        else{
            epbase = year - 473;
        }
        long epyear = 474 + (epbase - 2820 * (long) Math.floor(epbase / 2820.0));
        long mdays;
        if ( month <= 7){
            mdays = ((month - 1) * 31);
        }
        else{
            mdays = ((month - 1) * 30) + 6;
        }
        return  (long)((day + mdays + Math.floor(((epyear * 682) - 110) / 2816.0) + (epyear - 1) * 365 + Math.floor( epbase / 2820.0) * 1029983) + 1948320.0);
    }
    
    /**
     * Every character of delimiter is a separator, and runs of separators give no empty tokens, so
     * "2020//1/5" splits into three parts and an empty string gives an empty array.
     */
    public static String[] Split(String splitStr, String delimiter) {
		StringBuffer token = new StringBuffer();
		Vector<String> tokens = new Vector<String>();
		char[] chars = splitStr.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (delimiter.indexOf(chars[i]) != -1) {
				if (token.length() > 0) {
					tokens.addElement(token.toString());
					token.setLength(0);
				}
			} else {
				token.append(chars[i]);
			}
		}
		if (token.length() > 0) {
			tokens.addElement(token.toString());
		}
		String[] splitArray = new String[tokens.size()];
		for (int i = 0; i < splitArray.length; i++) {
			splitArray[i] = tokens.elementAt(i);
		}
		return (splitArray);
	}
	
	/**
	 * Returns false and leaves ymd untouched unless there are exactly three parts; a non-numeric
	 * part throws NumberFormatException.
	 */
	private boolean Split_Date(String date, int[] ymd){
		boolean isSplit = false;
		String[] result =  Split(date,"/");
		if (result.length == 3) {
			ymd[0] = Integer.parseInt(result[0]);
			ymd[1] = Integer.parseInt(result[1]);
			ymd[2] = Integer.parseInt(result[2]);
			isSplit = true;
		}
	 return isSplit;
	}
    /***
     * This Function Convert a Date From Gregorian to Persian or Vice Versa.
     * Input may be "yyyy/mm/dd" or "yyyy/m/d"; a converted date is returned as "yyyy/mm/dd".
     * If FromDate and ToDate are equal the input is returned unchanged.
     * 
     * @param D
     *            Date to Convert Whether Gregorian or Persian..
     * @param FromDate
     *            From Date Format MBDateTool.DATE_GREGORIAN or MBDateTool.DATE_PERSIAN;
     * @param ToDate
     *            To Date Format MBDateTool.DATE_GREGORIAN or MBDateTool.DATE_PERSIAN;
     * @return converted date
     */
    public String Convert_Date(String D, byte FromDate, byte ToDate) {
      
		int[] tymd = new int[3];
		int DiffDate = 0;
		// The result is ignored; if D does not split into exactly three parts, tymd stays {0,0,0}
		// and that is what gets converted.
		Split_Date(D, tymd);
		// A Persian day above 28 is split into 28 plus DiffDate, and the two are added back in the
		// calls below, so the conversion always receives the full input day.
		if (FromDate == DATE_PERSIAN && tymd[2] > 28) {
			DiffDate = tymd[2] - 28;
			tymd[2] = 28;
		}
		if (FromDate != ToDate) {
			int[] ymd = new int[3];
			// Any ToDate other than DATE_PERSIAN takes the Gregorian branch.
			if (ToDate == DATE_PERSIAN)
				jdn_persian(civil_jdn(tymd[0], tymd[1], tymd[2] + DiffDate), ymd);
			else
				jdn_civil(persian_jdn(tymd[0], tymd[1], tymd[2] + DiffDate), ymd);
			
			// Month and day are padded to two digits; the year is not.
			D = ymd[0] + "/" + (ymd[1] > 9 ? ymd[1] + "" : "0" + ymd[1]) + "/"
					+ (ymd[2] > 9 ? ymd[2] + "" : "0" + ymd[2]);
		}
      
        return D;
    }
    
    private void jdn_civil(long jdn,int[] iymd){
	    // 2299161 is the first Gregorian day, 1582/10/15, matching the cutoff in civil_jdn.
	    if (jdn > 2299160){ // Gregorian Calendar
	        long L = jdn + 68569;
	        long n = (4 * L) / 146097;
	        L = L - (146097 * n + 3) / 4;
	        long i = (4000 * (L + 1)) / 1461001;
	        L = L - (1461 * i) / 4 + 31;
	        long j = (80 * L) / 2447;
	        iymd[ 2] = ( int)(L - (2447 * j) / 80);
	        L = j / 11;
	        iymd[ 1] = ( int)(j + 2 - 12 * L);
	        iymd[ 0] = ( int)(100 * (n - 49) + i + L);
	    }
	    else {
	        jdn_julian(jdn,iymd);
	    }
	}
	 
	private void jdn_julian(long jdn,int[] iymd){
	    long j = jdn + 1402;
	    long k = (j - 1) / 1461;
	    long L = j - 1461 * k;
	    long n = ((L - 1) / 365) - L / 1461;
	    long i = L - 365 * n + 30;
	    j = (80 * i) / 2447;
	    iymd[ 2] = ( int)(i - (2447 * j) / 80);
	    i = j / 11;
	    iymd[ 1] = ( int)(j + 2 - 12 * i);
	    iymd[ 0] = ( int)(4 * k + n + i - 4716);
	}
	
    public boolean IsValidDate(String D){
        int[] ymd = new int[3];
        // Months 1 to 6 allow 31 days, months 7 to 11 allow 30, and month 12 allows day 30 only
        // in a leap year of the 2820-year cycle that persian_jdn uses, where 12/30 comes before 1/1.
        return Split_Date(D, ymd) && ymd[1] >= 1 && ymd[1] <= 12 && ymd[2] >= 1 && (ymd[1] > 6 || ymd[2] <= 31) && (ymd[1] >= 12 || ymd[1] <= 6 || ymd[2] <= 30) && (ymd[1] != 12 || ymd[2] != 30 || persian_jdn(ymd[0] + 1, 1, 1) > persian_jdn(ymd[0], 12, 30)) && (ymd[1] != 12 || ymd[2] <= 30);        
    }
    
    /**
	 * This Function Get Current Gregorian Date Exp. yyyy/mm/dd
	 * 0 means now, -1 means yesterday, 1 means tomorrow, etc
	 * @param diff
	 * @return
	 */
    public String GetCurrentGregorianDate(int diff){
    	 Calendar cal = Calendar.getInstance();
         cal.setTime(new Date());  
         // Calendar.add carries past month and year ends, so diff may cross into another year.
         cal.add(Calendar.DAY_OF_YEAR, diff);
         int y = cal.get(Calendar.YEAR);
         int m = cal.get(Calendar.MONTH) + 1;
         int d = cal.get(Calendar.DATE);
         return ConvertToSTDFormat(y+"/"+m+"/"+d);
    }
    
    
    /**
	 * This Function Get a Date in "Format:yyyy/m/d" Exp. and add or sub some days to that
	 * 0 means now, -1 means yesterday, 1 means tomorrow, etc
	 * @param date
	 * @param diff
	 * @return
	 */
    public String GetGregorianDateAfterNDay(String date,int diff){
    	String s = ConvertToSTDFormat(date);
    	Calendar cal = Calendar.getInstance();
    	 DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
    	 try{
    	   cal.setTime(df.parse(s));
    	 }catch(ParseException ex){}
    	 cal.add(Calendar.DAY_OF_YEAR, diff);
         int y = cal.get(Calendar.YEAR);
         int m = cal.get(Calendar.MONTH) + 1;
         int d = cal.get(Calendar.DATE);
    	// Unlike GetCurrentGregorianDate, this result is not zero-padded.
    	return y+"/"+m+"/"+d;
    }
    private String ConvertToSTDFormat(String date){
    	String s; 
    	int[] ymd=new int[3];
    	Split_Date(date, ymd);
    	s= ymd[0]+"/";
    	s+=(ymd[1]>9?"":"0")+ymd[1]+"/";
    	s+=(ymd[2]>9?"":"0")+ymd[2];
    	
		return s;
    }
    
    
	/***
	 * This Function Return The Day of The Week On That Date
	 * Saturday is 1 and Friday is 7
	 *
	 * @param persianDate
	 * @return
	 */
	public int GetDayOfWeek(String persianDate) {
		String[] g_date_splited = Convert_Date(persianDate, DATE_PERSIAN, DATE_GREGORIAN).split("/");
		int gy, gm, gd;
		gy = Integer.valueOf(g_date_splited[0]);
		gm = Integer.valueOf(g_date_splited[1]);
		gd = Integer.valueOf(g_date_splited[2]);
		Calendar cal = Calendar.getInstance();
		cal.set(gy, gm - 1, gd, 0, 0, 0);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Saturday 7 becomes 1, Sunday 1 becomes
		// 2, and Friday 6 becomes 0 and then 7.
		int dow = cal.get(Calendar.DAY_OF_WEEK);
		dow = (dow + 1) % 7; // Because in Java First Day of Week is Sunday and in our Calendar is Saturday
		if (dow == 0) { // so we deal With that
			dow = 7;
		}
		return dow;
	}
	
	/***
	 * This Function Return The Week Number of The Current Persian Year For Today
	 *
	 * @return
	 */
	public int GetWeekOfYear() {
		Calendar calNow = Calendar.getInstance();
		calNow.setTime(new Date());  
		int gy = calNow.get(Calendar.YEAR);
		int gm = calNow.get(Calendar.MONTH) + 1;
		int gd = calNow.get(Calendar.DATE);
		
		String gNow = gy + "/" + gm + "/" + gd;
		String pNow = Convert_Date(gNow,DATE_GREGORIAN, DATE_PERSIAN);
		int py = Integer.valueOf(pNow.split("/")[0]);
		String pFirstDayOfYear = String.valueOf(py) + "/01/01";
		String gFirstDayOfYear = Convert_Date(pFirstDayOfYear, DATE_PERSIAN, DATE_GREGORIAN);
		int dow  = GetDayOfWeek(pFirstDayOfYear);
		String[] gFirstDayOfYearSplited = gFirstDayOfYear.split("/");
		
		int gyfdy = Integer.valueOf(gFirstDayOfYearSplited[0]);
		int gmfdy = Integer.valueOf(gFirstDayOfYearSplited[1]);
		int gdfdy = Integer.valueOf(gFirstDayOfYearSplited[2]);
		Calendar calFirstDayOfYear = Calendar.getInstance();
		calFirstDayOfYear.set(gyfdy,gmfdy-1,gdfdy);
	
		calNow.set(gy, gm - 1, gd, 0, 0, 0);
		int nDays = (int) Math.floor((calNow.getTime().getTime() - calFirstDayOfYear.getTime().getTime())/(1000.0*60*60*24));
		return (nDays + dow)/7 + 1;
	}
}
