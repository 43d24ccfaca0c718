/*
 * Turns a clock in whole seconds since the Unix epoch into GMT date-time text, reusing one static
 * Date and one formatter.
 */
package sal.st5k2d;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class St5k2DateString {
        private static Date date = new Date();
        private static SimpleDateFormat df = new
                       SimpleDateFormat("yyyy MMM dd HH:mm:ss");

        public static String dateString(int clock, int msec) {
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The cast to long comes before the multiply because 3,000,000 × 1000 would already
            // exceed the int limit of 2,147,483,647.
            date.setTime((long)clock*1000);
            String s = df.format(date);
            return s;
        }

        public static void main(String[] args) {
          System.out.println("frame size "+St5k2DateString.dateString(0,0));
        }
}
