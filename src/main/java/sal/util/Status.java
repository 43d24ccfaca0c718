package sal.util;

/**
 *
 * Class for information about program status, for logging
 * and debugging purposes.
 * Status and error messages are written to System.out.
 *
 */


public class Status {

   /** Verbosity for 'LOW' or 'MINIMAL' logging. */
   public static final int LOW = 3;
   /** Verbosity for 'MEDIUM' or 'TYPICAL' logging. */
   public static final int MEDIUM = 5; 
   /** Verbosity for 'HIGH' or 'MAXIMAL' logging. */
   public static final int HIGH = 7; 
   /** Verbosity for 'DEBUG' logging. */
   public static final int DEBUG = 9; 

   /** 
    * Verbosity of output. 
    * Defaults to MEDIUM.
    */
   private static int verbosity = 5;

   public static int getVerbosity() {
      return verbosity;
   }
   public static void setVerbosity(int v) {
      // The level is clamped to 0 through DEBUG.
      if ( v < 0 ) {
         verbosity = 0;
      } else if ( v > DEBUG) {
         verbosity = DEBUG;
      } else {
         verbosity = v;
      }
   }
   /**
    * These shortcuts set one of the named levels through the same clamp.
    */
   public static void setVerbosityLow() {setVerbosity(LOW);}
   public static void setVerbosityMedium() {setVerbosity(MEDIUM);}
   public static void setVerbosityHigh() {setVerbosity(HIGH);}
   public static void setVerbosityDebug() {setVerbosity(DEBUG);}

   /** Output an error message to the status stream. */
   public static void error(Object o, Throwable t) {
      // Only t.toString() is printed, without a stack trace.
      error(o, t.toString());
   }

   /** Output an error message to the status stream. */
   public static void error(Object o, String msg) {
      String className = "unknown";
      // A null source prints as "unknown".
      if ( o != null ) {className = o.getClass().getName();}
      StringBuffer sbuf = new StringBuffer(256);
      sbuf.append(className);
      sbuf.append(": ");
      sbuf.append(msg);
      System.out.println(sbuf.toString());
      // Errors are flushed at once; status messages are not.
      System.out.flush();
   }

   /** Output a status message to the status stream. */
   private static void status(Object o, int v, String msg) {
      // A message prints when its level is at or below the verbosity, so level 0 always prints and
      // DEBUG prints only at verbosity 9.
      if ( v <= verbosity  ) {
         String className = "unknown";
         if ( o != null ) {className = o.getClass().getName();}
         StringBuffer sbuf = new StringBuffer(256);
         sbuf.append(className);
         sbuf.append(": ");
         sbuf.append(msg);
         System.out.println(sbuf.toString());
      }
   }

   /** Output a status message to the status stream. */
   public static void status(Object o, String msg) {
      // Always print normal status messages
      status(o, 0, msg);
   }

   /** Output a status message to the status stream. */
   public static void statusLow(Object o, String msg) {
      status(o, LOW, msg);
   }

   /** Output a status message to the status stream. */
   public static void statusMedium(Object o, String msg) {
      status(o, MEDIUM, msg);
   }

   /** Output a status message to the status stream. */
   public static void statusHigh(Object o, String msg) {
      status(o, HIGH, msg);
   }

   /** Output a status message to the status stream. */
   public static void statusDebug(Object o, String msg) {
      status(o, DEBUG, msg);
   }
}
