package sal.astro;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import sal.util.Format;

/**
 * Holds an instant as a Julian date kept as one turn per day: the double constructor scales days
 * by 2π, so getTurns returns the Julian date itself. The year, month and day fields are working
 * fields that jd2gcal and jd2jcal overwrite.
 */
public class
Time
   extends Angle {

   private int year;
   private int month;
   private int day;

   // Converts a Gregorian calendar date to the corresponding
   // Julian day number j.
   private static int
   gcal2jd( int y,
            int m,
            int d ) {
      int j;
      int ja, jy, jm;

      if ( m < 1 ) {
	 y = y - ( (12-m) / 12 );
	 m = m % 12 + 12;
      }
      // A month past 12 is carried into the year; for example m = 14 becomes year + 1, month 2.
      // addMonths relies on this.
      if ( m > 12 ) {
	 y = y + ( (m-1) / 12 );
	 m = (m-1) % 12 + 1;
      }
      // Integer division truncates toward zero, so (m-14)/12 is -1 for January and February and 0
      // otherwise. Those two months are counted at the end of the previous year.
      jy = y + 4800 + ( (m-14) / 12 );
      jm = m - 2 - 12 * ( (m-14) / 12 );
      ja = d;
      j = ( 1461 * jy / 4 ) + ( 367 * jm / 12 ) - ( 3 *
        ( ( y + 4900 + ( ( m-14)/12 ) ) / 100 ) / 4 ) + ja - 32075;
      return j;
   }

   /**
    * Julian-calendar counterpart of gcal2jd, with the same carrying of months into years.
    */
   private static int
   jcal2jd( int y,
            int m,
            int d ) {
      int j;
      int ja, jy, jm;

      if ( m < 1 ) {
	 y = y - ( (12-m) / 12 );
	 m = m % 12 + 12;
      }
      if ( m > 12 ) {
	 y = y + ( (m-1) / 12 );
	 m = (m-1) % 12 + 1;
      }
      jy = y;
      jm = m;
      ja = d;
      j = ( 367 * jy ) - ( 7 * ( jy + 5001 + ( ( jm-9)/7 ) ) / 4 ) +
        ( 275 * jm / 9 ) + ja + 1729777;
      return j;
   }

   // Converts a Julian day number to the corresponding Gregorian
   // calendar date.
   public void
   jd2gcal( double jd ) {
      // Results go into the year, month and day fields, not a return value. Month comes out in
      // 1..12, which the mnames lookup in toString requires.
      int l, n, i, x;

      // The Julian day begins at noon, so adding 0.5 and truncating gives the day number of the
      // civil date. Worked through, 2451545.0 gives year 2000, month 1, day 1.
      l = (int) ( jd + 0.5 ) + 68569;
      n = 4 * l / 146097;
      l = l - ( 146097 * n + 3 ) / 4;
      i = 4000 * ( l + 1 ) / 1461001;
      l = l - 1461 * i / 4 + 31;
      x = 80 * l / 2447;
      day = l - 2447 * x / 80;
      l = x / 11;
      month = x + 2 - 12 * l;
      year = 100 * ( n - 49 ) + i + l;
   }

   /**
    * Julian-calendar inverse used by toString(false). Like jd2gcal, it writes the year, month and
    * day fields.
    */
   private void
   jd2jcal( double jd ) {
      int k, l, n, i, x;

      x = (int) ( jd + 0.5 ) + 1402;
      k = ( x-1 ) / 1461;
      l = x - 1461 * k;
      n = ( (l-1) / 365 ) - ( l / 1461 );
      i = l - 365 * n + 30;
      x = 80 * i / 2447;
      day = i - 2447 * x / 80;
      i = x / 11;
      month = x + 2 - 12 * i;
      year = 4 * k + n + i - 4716;
   }

   // Convert Gregorian calendar date to a Julian day number.
   public
   Time( int y,
         int m,
         double dd,
         double hh,
         double mm,
         double ss ) {
      // dd is taken whole as a day count, and day 0 of the month is added to it. A fractional day
      // such as 1.5 therefore lands at noon of the 1st.
      this( (double) dd );
      double f;
      addTurns( gcal2jd( y, m, 0 ) );
      f = ( ( ( ss / 60.0 ) + mm ) / 60.0 + hh ) / 24.0;
      addTurns( f );
      // Julian days start at noon, so midnight of the civil date lies half a day before its day
      // number.
      addTurns( -0.5 );
   }

   public
   Time( int y,
         int m,
         int d,
         int hh,
         int mm,
         int ss ) {
      this( y, m, (double) d, (double) hh, (double) mm, (double) ss );
   }

   public
   Time( int y,
         int m,
         double dd ) {
      this( y, m, dd, 0.0, 0.0, 0.0 );
   }

   public
   Time( int y,
         int m,
         int d ) {
      this( y, m, (double) d );
   }

   // Constructor from a Julian day, expressed as turns.
   public
   Time( double jd ) {
      super( jd * 2.0 * Math.PI );
   }

   public
   Time( Calendar cal ) {
      // Calendar.MONTH counts from 0, hence the +1. Fields are read in the calendar's own time
      // zone, and milliseconds are dropped.
      this( cal.get( Calendar.YEAR ),
 	    cal.get( Calendar.MONTH ) +1,
 	    cal.get( Calendar.DAY_OF_MONTH ),
	    cal.get( Calendar.HOUR_OF_DAY ),
	    cal.get( Calendar.MINUTE ),
	    cal.get( Calendar.SECOND ) );
   }

   // Default constructor is given the current time.
   // Greenwich Mean Time
   // Coordinated Universal Time (UTC)
   public
   Time() {
      this( 0.0 );
      // These IDs have a raw offset of zero. The zone built from the first one has no daylight
      // saving, so the calendar fields below are UTC.
      String[] ids = TimeZone.getAvailableIDs(0);
      SimpleTimeZone gmt = new SimpleTimeZone( 0, ids[0] );
      // Make current time available as a Calendar object.
      GregorianCalendar calendar = new GregorianCalendar( gmt );
      // Convert Calendar object into Time object.
      Time t = new Time( calendar.get( Calendar.YEAR ),
			 calendar.get( Calendar.MONTH ) +1,
			 calendar.get( Calendar.DAY_OF_MONTH ),
			 calendar.get( Calendar.HOUR_OF_DAY ),
			 calendar.get( Calendar.MINUTE ),
			 calendar.get( Calendar.SECOND ) );
      setTurns( t.getTurns() );
   }

   // Returns a string giving the date as YYYY MMM DD hh:mm:ss.sss
   public String
   toString() {
      return toString( true );
   }
   private static final String[] mnames = new String[]{ "Jan", "Feb", "Mar", "Apr",
      "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
   public String
   toString( boolean gregorian ) {
      StringBuffer fmt = new StringBuffer( 128 );
      double jd = getTurns();
      if ( gregorian ) {
	 // This overwrites the year, month and day fields of this object, so formatting changes them
	 // as a side effect.
	 jd2gcal( jd );
      } else {
	 jd2jcal( jd );
      }
      fmt.append( year );
      fmt.append( ' ' );
      fmt.append( mnames[month-1] );
      fmt.append( ' ' );
      fmt.append( Format.ufmt( day, 0, 2, '0', 10 ) );
      fmt.append( ' ' );
      // The half-day shift moves the day's origin from noon to midnight before the time of day is
      // formatted.
      Time tmp = new Time( jd );
      tmp.addTurns( 0.5 );
      fmt.append( tmp.toHMS( 3 ) );
      return fmt.toString();
   }

   // Returns a string giving the date as an integer Julian day JJJJJJJ and
   // the fractional day.
   public String
   toJD() {
      StringBuffer s = new StringBuffer( 128 );
      // The cast truncates to the noon-based day number. The time printed after it is measured
      // from noon, unlike toString.
      int jd = (int)getTurns();
      s.append( Format.ifmt( jd, 7 ) );
      s.append( ' ' );
      s.append( toHMS( 3 ) );
      return s.toString();
   }

   // Returns a string giving the date as a Modified Julian day MMMMM and
   // the fractional day.
   public String
   toMJD() {
      StringBuffer s = new StringBuffer( 128 );
      double jd = getTurns();
      // Subtracting 2400000.5 moves the origin to midnight, so the time part is the civil time of
      // day.
      Time mjd = new Time( jd - 2400000.5 );
      double turns = mjd.getTurns();
      s.append( Format.ifmt( (int)turns, 5 ) );
      s.append( ' ' );
      s.append( mjd.toHMS( 3 ) );
      return s.toString();
   }

   public void
   addYears( int years ) {
      // Flooring isolates whole days, and only the day difference is added, so the time of day is
      // kept. A day past the end of the target month is passed to gcal2jd as it stands.
      double jd1 = Math.floor( getTurns() );
      jd2gcal( jd1 );
      double jd2 = gcal2jd( year + years, month, day );
      addTurns( jd2 - jd1 );
   }

   public void
   addMonths( int months ) {
      double jd1 = Math.floor( getTurns() );
      jd2gcal( jd1 );
      // month + months may exceed 12; gcal2jd carries the excess into the year.
      double jd2 = gcal2jd( year, month + months, day );
      addTurns( jd2 - jd1 );
   }

   public void
   addDays( double days ) {
      addTurns( days );
   }

   public void
   addHours( double hours ) {
      addTurns( hours / 24.0 );
   }

   public void
   addMinutes( double minutes ) {
      addTurns( minutes / 1440.0 );
   }

   public void
   addSeconds( double seconds ) {
      addTurns( seconds / 86400.0 );
   }

   // Returns the day of the week as an integer value in the range 0..6,
   // with Sunday as 0.
   public int
   dow() {
      // Adding 0.5 and truncating gives the civil day number. For non-negative numbers the result
      // is (jd + 1) mod 7; noon of 2000 Jan 1, JD 2451545.0, gives 6.
      int jd = (int) ( getTurns() + 0.5 );
      int i = jd - 7 * ( ( jd + 1) / 7 ) + 1;
      return i;
   }

   // Returns the day of the year as a double.
   public double
   doy() {
      double jd = getTurns();
      jd2gcal( jd );
      double jd0 = gcal2jd( year, 1, 1 );
      // The half day moves the origin from the noon start of the day number to midnight.
      double dd = jd - jd0 + 0.5;
      return dd;
   }

   // Returns the Julian day number and fraction of day.
   public double
   jd() {
      double jd = getTurns();
      return jd;
   }

   // Return the Modified Julian day as a double.
   public double
   mjd() {
      double mjd = getTurns() - 2400000.5;
      return mjd;
   }

   // Returns the International Atomic Time (TAI), expressed as a Julian date,
   // as a double.
   public double
   tai() {
      double mjd = mjd();
      // TAI-UTC in seconds, stepped at each leap second epoch.
      double dt = 10.0;
      // Thresholds are in ascending order and each later match overrides dt, so a new step belongs
      // at the end. Dates before the first threshold keep 10 s.
      if ( mjd >= 41499.0 ) dt = 11.0;
      if ( mjd >= 41683.0 ) dt = 12.0;
      if ( mjd >= 42048.0 ) dt = 13.0;
      if ( mjd >= 42413.0 ) dt = 14.0;
      if ( mjd >= 42778.0 ) dt = 15.0;
      if ( mjd >= 43144.0 ) dt = 16.0;
      if ( mjd >= 43509.0 ) dt = 17.0;
      if ( mjd >= 43874.0 ) dt = 18.0;
      if ( mjd >= 44239.0 ) dt = 19.0;
      if ( mjd >= 44786.0 ) dt = 20.0;
      if ( mjd >= 45151.0 ) dt = 21.0;
      if ( mjd >= 45516.0 ) dt = 22.0;
      if ( mjd >= 46247.0 ) dt = 23.0;
      if ( mjd >= 47161.0 ) dt = 24.0;
      if ( mjd >= 47892.0 ) dt = 25.0;
      if ( mjd >= 48257.0 ) dt = 26.0;
      if ( mjd >= 48804.0 ) dt = 27.0;
      if ( mjd >= 49169.0 ) dt = 28.0;
      if ( mjd >= 49534.0 ) dt = 29.0;
      if ( mjd >= 50083.0 ) dt = 30.0;
      if ( mjd >= 50630.0 ) dt = 31.0;
      if ( mjd >= 51179.0 ) dt = 32.0;
      if ( mjd >= 53736.0 ) dt = 33.0;
      if ( mjd >= 54832.0 ) dt = 34.0;
      // dt is in seconds; dividing by 86400 turns it into days of Julian date.
      double tai = jd() + dt / 86400.0;
      return tai;
   }

   public double
   tdt() {
      double tdt = tai() + 32.184 / 86400.0;
      return tdt;
   }

   public double
   tdb() {
      double tdt = tdt();
      // T counts Julian centuries of 36525 days from J2000.0, which is JD 2451545.0.
      double T = ( tdt - 2451545.0 ) / 36525.0;
      double g = Math.PI/180.0 * ( 357.528 + 35999.050 * T );
      // dt is in seconds and is converted to days below.
      double dt = 0.001658 * Math.sin( g + 0.01671 * Math.sin( g ) );
      double tdb = tdt + dt / 86400.0;
      return tdb;
   }

   // Returns the Time as a Universal Coordinated Time expressed as a double
   // angle in the range 0.0 (incl) to TWOPI (excl).
   public double
   utc() {
      double utc = getTurns();
      System.out.println( getClass().getName() + ".utc: " + utc );
      // The half-day shift puts the origin at midnight, and the floor keeps only the fraction of
      // the day.
      utc = utc + 0.5;
      System.out.println( getClass().getName() + ".utc: " + utc );
      utc = utc - Math.floor( utc );
      System.out.println( getClass().getName() + ".utc: " + utc );
      utc = utc * ( 2.0 * Math.PI );
      System.out.println( getClass().getName() + ".utc: " + utc );
      return utc;
   }

   // Returns the Greenwich Mean Sidereal Time as a double angle.
   public double
   gmst() {
      // UTC is used in place of UT1.
      double ut1 = jd();
      // Time angle since J2000.0
      double T = ( ut1 - 2451545.0 ) / 36525.0;
      // The polynomial is in seconds and is converted to hours below. The 876600 hours added per
      // century are 36525 days × 24 h.
      double gmst = 67310.54841 + T * ( 8640184.812866 +
          T * ( 0.093104 + T * ( -6.2e-6 ) ) );
      gmst = gmst / 3600.0;
      gmst = gmst + 876600.0 * T;
      gmst = gmst * Vector.H2R;
      // Keep within the range 0..TWOPI
      if ( gmst < 0.0 || gmst >= 2.0 * Math.PI ) gmst = gmst - ( 2.0 * Math.PI ) * Math.floor( gmst / ( 2.0 * Math.PI ) );
      return gmst;
   }

   // Returns the Greenwich Apparent Sidereal Time as a double angle;
   // the equation of the equinoxes is neglected.
   public double
   gast() {
      double gast = gmst();
      return gast;
   }

   // Returns the Local Apparent Sidereal Time as a double angle, given the
   // geographic longitude in radians with west longitudes expressed
   // as negative angles.
   public double
   last( double lon ) {
      double gast = gast();
      // The sum is not reduced, so it can fall outside 0..2π.
      double last = gast + lon;
      return last;
   }

   // Main module.
   public static void
   main( String[] args ) {
      System.out.println( "Hello, World." );
      Time t0 = new Time();
      for ( int i = 0; i < 10; i++ ) {
	 System.out.println( "" );
	 Time t = new Time();
	 System.out.println( "Y\t" + t );
	 System.out.println( "J\t" + t.toJD() );
	 System.out.println( "M\t" + t.toMJD() );
	 System.out.println( "dow  " + t.dow() );
	 System.out.println( "doy  " + Format.ffmt( t.doy(), 6 ) );
	 System.out.println( "diff " + Format.ffmt( t.diff( t0 ), 6 ) );
	 System.out.println( "jd   " + t.jd() );
	 System.out.println( "mjd  " + t.mjd() );
	 System.out.println( "tai  " + t.tai() );
	 System.out.println( "tdt  " + t.tdt() );
	 System.out.println( "tdb  " + t.tdb() );
	 System.out.println( "utc  " + t.utc() );
	 System.out.println( "gmst " + t.gmst() );
	 System.out.println( "gast " + t.gast() );
	 System.out.println( "last " + t.last( -1.5533430342749532 ) );
	 t.addYears( 1 );
	 t.addMonths( 1 );
	 t.addDays( 1.0 );
	 t.addHours( 1.0 );
	 t.addMinutes( 1.0 );
	 t.addSeconds( 1.0 );
	 System.out.println( "add " + t );
	 System.out.println( "" );
	 try {
	    Thread thread = Thread.currentThread();
	    thread.sleep( 1000 );
	 } catch ( InterruptedException e ) {
	    System.out.println( e );
	 }
      }
   }
}
