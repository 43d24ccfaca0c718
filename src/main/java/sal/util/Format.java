package sal.util;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 *
 *
 * This class provides static methods for formatted output of integers, 
 * floating point numbers, date/time, and other exotica.
 */

public class Format {

   /** For serialization. */
   public static final long serialVersionUID = 1L;

   /** Characters used for numeric output. */
   private static final String digits = "0123456789abcdefghijklmnopqrstuvwxyz";

   /** 
    * Returns formatted string representation of a long.
    * @param ival integer to format
    * @param m minimum field width, padded with ' ' as needed
    * @param base base for numeric output (2 to 36, 10 default)
    * @return formatted string
    */
   public static String ifmt(long ival, int m, int base) {
      // Temporary storage for digits
      char[] cbuf = new char[128];
      // Digits are stored least significant first and reversed at the end, e.g. ifmt(-26, 5, 16)
      // stores 'a', '1', '-', ' ', ' ' and returns "  -1a".
      int nbuf = 0;
      // Check sign
      boolean isNegative = false;
      if ( ival < 0 ) {
         isNegative = true;
         ival = Math.abs(ival);
      }
      // The loop body runs once before testing, so zero yields "0" rather than an empty string.
      boolean done = false;
      // Add first digits to buffer, right to left
      while ( ! done ) {
         cbuf[nbuf++] = digits.charAt((int)(ival % base));
         ival /= base;
         if ( ival == 0 ) {
            done = true;
         }
      }
      // Add sign, if required
      if ( isNegative ) {
         // The sign goes in after the digits so that, once reversed, it sits in front of them,
         // with any blank padding ahead of the sign.
         cbuf[nbuf++] = '-';
      }
      // Pad with blanks, if requested
      while ( nbuf < m ) {
         cbuf[nbuf++] = ' ';
      }
      // Put digits in string, left to right
      StringBuffer s = new StringBuffer();
      // Copying from the end of the buffer reverses the right-to-left digits into reading order.
      while ( nbuf > 0 ) {
         s.append(cbuf[--nbuf]);
      }
      return s.toString();
   }

   /**  
    * Returns formatted string representation of a long.
    * Uses decimal numeric output.
    * @param ival integer to format
    * @param m minimum field width, padded with leading blanks as needed
    * @return formatted string, padded with leading blanks as needed
    */
   public static String ifmt(long ival, int m) {
      return ifmt(ival, m, 10);
   }

   /**  
    * Returns formatted string representation of a long.
    * Uses decimal numeric output.
    * Uses minimum field width as needed.
    * @param ival integer to format
    * @return formatted string representation of long
    */
   public static String ifmt(long ival) {
      return ifmt (ival, 0, 10);
   }

   /** 
    * Returns formatted string representation of a long.
    * The absolute value of the integer is formatted, 
    * regrdless of the sign of the integer.
    * @param ival integer to format
    * @param m minimum field width, padded with ' ' as needed
    * @param n number of digits, padded with 0 (or fill) as needed
    * @param fill character used to fill spaces
    * @param base base for numerical representation (2-36)
    * @return formatted string
    */
   public static String ufmt(long ival, int m, int n, char fill, int base) {
      // Use absolute value
      ival = Math.abs(ival);
      // Ensure base is in range
      base = Math.max(base, 2);
      // The base is clamped to 2 through 36 because digits holds only 36 characters.
      base = Math.min(base, 36);
      // Use temporary storage for digits
      // Hardcoded, 128 should be large enough for any base
      char[] cbuf = new char[128];
      // The buffer is filled right to left, e.g. ufmt(5, 6, 4, '0', 2) gives "101", then "0101"
      // after fill, then "  0101" after padding.
      int nbuf = 0;
      boolean done = false;
      // Add first digits to buffer, right to left
      while ( ! done ) {
         cbuf[nbuf++] = digits.charAt((int)(ival % base));
         ival /= base;
         if ( ival == 0 ) {
            done = true;
         }
      }
      // Fill, if requested
      while ( nbuf < n ) {
         // Fill comes before the blanks, so fill characters sit between the blanks and the digits;
         // if n is at least m, no blanks are added.
         cbuf[nbuf++] = fill;
      }
      // Pad with blanks, if requested
      while ( nbuf < m ) {
         cbuf[nbuf++] = ' ';
      }
      // Put digits in string, left to right
      StringBuffer s = new StringBuffer();
      while ( nbuf > 0 ) {
         s.append(cbuf[--nbuf]);
      }
      return s.toString();
   }

   /** 
    * Returns formatted binary representation of a long.
    * The absolute value of the integer is formatted, 
    * regrdless of the sign of the integer.
    * @param ival integer to format
    * @param m minimum field width, padded with ' ' as needed
    * @param n number of digits, padded with 0 (or fill) as needed
    * @return formatted string representation of long bits
    */
   public static String bfmt(long ival, int m, int n) {
      // Fill is always '0' here.
      return ufmt(ival, m, n, '0', 2);
   }

   /** 
    * Returns formatted binary representation of a long.
    * The absolute value of the integer is formatted, 
    * regrdless of the sign of the integer.
    * @param ival integer to format
    * @param n number of digits, padded with 0 as needed
    * @return formatted string representation of long bits
    */
   public static String bfmt(long ival, int n) {
      return ufmt(ival, 0, n, '0', 2);
   }

   /** 
    * Returns formatted binary representation of a long.
    * The absolute value of the integer is formatted, 
    * regrdless of the sign of the integer.
    * At least 32 digits are always formatted, even if the number
    * only requires 8 of them.
    * @param ival integer to format
    * @return formatted string representation of long bits
    */
   public static String bfmt(long ival) {
      return ufmt(ival, 0, 32, '0', 2);
   }

   /** 
    * Returns formatted octal representation of a long.
    * The absolute value of the integer is formatted, 
    * regrdless of the sign of the integer.
    * @param ival integer to format
    * @param m minimum field width, padded with ' ' as needed
    * @param n number of digits, padded with 0 (or fill) as needed
    * @return formatted string representation of long bits
    */
   public static String ofmt(long ival, int m, int n) {
      return ufmt(ival, m, n, '0', 8);
   }

   /** 
    * Returns formatted octal representation of a long.
    * The absolute value of the integer is formatted, 
    * regrdless of the sign of the integer.
    * @param ival integer to format
    * @param n number of digits, padded with 0 as needed
    * @return formatted string representation of long bits
    */
   public static String ofmt(long ival, int n) {
      return ufmt(ival, 0, n, '0', 8);
   }

   /** 
    * Returns formatted octal representation of a long.
    * The absolute value of the integer is formatted, 
    * regrdless of the sign of the integer.
    * At least 12 digits are always formatted, even if the number
    * only requires 4 of them.
    * @param ival integer to format
    * @return formatted string representation of long bits
    */
   public static String ofmt(long ival) {
      return ufmt(ival, 0, 12, '0', 8);
   }

   /** 
    * Returns formatted hex representation of a long.
    * The absolute value of the integer is formatted, 
    * regrdless of the sign of the integer.
    * No "0x" is prefixed to the output.
    * @param ival integer to format
    * @param m minimum field width, padded with ' ' as needed
    * @param n number of digits, padded with 0 (or fill) as needed
    * @return formatted string representation of long bits
    */
   public static String xfmt(long ival, int m, int n) {
      return ufmt(ival, m, n, '0', 16);
   }

   /** 
    * Returns formatted hex representation of a long.
    * The absolute value of the integer is formatted, 
    * regrdless of the sign of the integer.
    * The string "0x" is prefixed to the output.
    * @param ival integer to format
    * @param n number of digits, padded with 0 as needed
    * @return formatted string representation of long bits
    */
   public static String xfmt(long ival, int n) {
      // Only the one- and two-argument hex forms add "0x"; the three-argument form does not.
      StringBuffer sbuf = new StringBuffer("0x");
      sbuf.append(ufmt(ival, 0, n, '0', 16));
      return sbuf.toString();
   }

   /** 
    * Returns formatted hex representation of a long.
    * The absolute value of the integer is formatted, 
    * regrdless of the sign of the integer.
    * At least 8 digits are always formatted, even if the number
    * only requires 2 of them.
    * The string "0x" is prefixed to the output.
    * @param ival integer to format
    * @return formatted string representation of long bits
    */
   public static String xfmt(long ival) {
      StringBuffer sbuf = new StringBuffer("0x");
      sbuf.append(ufmt(ival, 0, 8, '0', 16));
      return sbuf.toString();
   }

   /** 
    * Returns formatted hex representation of a byte.
    * The value of bval is formatted, 
    * regrdless of the sign of the byte.
    * At least 2 digits are always formatted, even if the byte
    * only requires 1 of them.
    * The string "0x" is prefixed to the output.
    * @param bval byte to format
    * @return formatted string representation of byte value
    */
   public static String xfmt(byte bval) {
      // Masking with 0xff maps negative bytes to 128 through 255 instead of sign-extending them,
      // e.g. (byte)-1 becomes 255 and prints "0xff".
      int ival = ((int) bval) & 0x0ff;
      StringBuffer sbuf = new StringBuffer("0x");
      sbuf.append(ufmt(ival, 0, 2, '0', 16));
      return sbuf.toString();
   }

   /** 
    * Returns formatted string representation of a double.
    * @param fval number to format
    * @param m minimum field width, padded with fill as needed
    * @param n number of fractional digits
    * @param fill character used to fill out field
    * @return formatted string representation of double
    */
   public static String ffmt (double fval, int m, int n, char fill) {
      // The capacity is only a sizing hint; the buffer grows as needed.
      StringBuffer s = new StringBuffer(2*m);
      // The sign is written first and the magnitude is formatted, so the padding inserted later
      // lands in front of the '-'.
      if ( fval < 0 ) {
         s.append('-');
         fval = Math.abs(fval);
      }
      // Add fudge factor so last digit will round
      double fiddle = Math.pow (10.0, (double) -n) / 2.0;
      // Adding half a unit in the last shown place lets truncation round, e.g. n = 2 adds 0.005,
      // so 2.346 becomes 2.351 and prints "2.35".
      fval += fiddle;
      //evaluate integer part of fval:
      int ival = (int) Math.abs(fval);
      // When n is zero or negative, only the integer part is printed, with no decimal point.
      if (n > 0) {
         s.append(ifmt(ival));
         //fudge factor is absorbed into the display at this point
         s.append('.');
         // Each pass removes the integer part and shifts one decimal digit up; the digit is
         // truncated because rounding was already applied by the fudge factor.
         while ( n-- > 0 ) {
            fval -= ival;
            fval *= 10;
            ival = (int) fval;
            s.append(ival);
         }
      } else {
         s.append(ival);
      }
      // Pad, if necessary
      while ( s.length() < m ) {
         // Fill is inserted at the front until the width reaches m, so it precedes any sign.
         s.insert(0, fill);
      }
      return s.toString();
   }

   /** 
    * Returns formatted string representation of a double.
    * The field will be padded to minimum width with leading blanks.
    * @param fval number to format
    * @param m minimum field width
    * @param n number of fractional digits
    * @return formatted string representation of double
    */
   public static String ffmt (double fval, int m, int n) {
      return ffmt(fval, m, n, ' ');
   }

   /**
    * This form uses no minimum width, so there is no padding.
    */
   public static String ffmt (double fval, int n) {
      return ffmt (fval, 0, n, ' ');
   }

   /**
    * Produces a string representation of a number, rounded and
    * cut to at most sigDigs characters of its plain decimal form,
    * never inside the integer part, with trailing fractional zeros
    * and a trailing decimal point removed.
    * @param dval the double to be displayed
    * @param sigDigs the maximum number of characters to be displayed
    * @return A string representation of dval
    */
   public static String toString(double dval, int sigDigs) {
      // Add fudge factor so last digit will round
      double epsilon = Math.pow (10.0, (double) -sigDigs) / 2.0;
      // The epsilon is applied away from zero so both signs round in magnitude; zero is left
      // unchanged.
      if ( dval > 0 ) {
         dval += epsilon;
      } else if ( dval < 0 ){
         dval -= epsilon;
      }
      Double dobj = new Double(dval);
      String s = Double.isNaN(dval) || Double.isInfinite(dval) ? dobj.toString()
         : BigDecimal.valueOf(dval).toPlainString();
      int n = s.length();
      int point = s.indexOf('.');
      // The cut counts characters, including the sign and decimal point, not significant digits,
      // e.g. 0.123456789 with sigDigs 6 gives "0.1234".
      n = Math.min (n, sigDigs); 
      n = Math.max (n, point < 0 ? s.length() : point);
      char[] cbuf = new char[n];
      s.getChars (0, n, cbuf, 0);
      // Remove trailing zeros
      while ( point >= 0 && n > point + 1 && cbuf[n-1] == '0' ) {
         n--;
      }
      // A bare trailing point is dropped too, so "2.0" becomes "2".
      if ( cbuf[n-1] == '.' ) {
         n--;
      }
      StringBuffer sbuf = new StringBuffer();
      sbuf.append(cbuf,0,n);
      return sbuf.toString();
   }

   /**
    * Tries to make a number "nice" by rounding it up to
    * 2, 4, 8 or 10 times a power of ten: e.g. 3438194 becomes 4000000.
    */
   public static double makeNice(double d) {
      // save sign
      int sign = 1;
      if ( d < 0 ) {
         sign = -1;
         d = Math.abs(d);
      }
      // Shrinking by 1% keeps values that are already nice where they are, e.g. 4000 becomes 3960
      // and maps back to 4000 rather than 8000.
      d *= 0.99;
      /* 
       find exponent:
       1       = 10 ^ (m=0)
       10      = 10 ^ (m=1)
       0.1     = 10 ^ (m=-1)
       0.01    = 10 ^ (m=-2)
       */
      int m = (int)(Math.log(d)/Math.log(10.0));
      // The cast truncates toward zero, so values below one step down one, e.g. 0.05 gives a log
      // of -1.30, a cast of -1, and m = -2, which scales d to 5.
      if ( d < 1.0 ) {
         m -= 1;
      }
      // scale so we can take the log2
      d /= Math.pow (10.0, m);
      /* 
       find exponent:
       m3 -->  2^3 = 8
       m2 -->  2^2 = 4
       m1 -->  2^1 = 2
       m0 -->  2^0 = 1
       */
      int n = (int)(Math.log(d)/Math.log(2.0)) + 1;
      // A multiplier of 2^4 = 16 passes 10, so it rolls over to 1 times the next power of ten. For
      // example, 3438194 scales to 3.40, giving n = 2, so the result is 4 * 10^6.
      if ( n > 3 ) {
         n = 0;
         m += 1;
      }
      d = Math.pow (2.0, n) * Math.pow (10.0, m); 
      // restore sign
      d *= sign;
      return d;
   }

   /**
    * Gives a filename that can be used to record
    * memorable events.  A directory can be appended
    * to the front by decorating the prefix argument
    * with the directory information, e.g., 
    * <pre>
    * Format.fileName("logs/myprogram", "running");
    * </pre>
    * yields a filename of the form: 
    * <pre>
    *    &lt;prefix&gt;.&lt;yyyy&gt;&lt;mm&gt;&lt;dd&gt;.&lt;hh&gt;&lt;mm&gt;&lt;ss&gt;.&lt;suffix&gt;
    * </pre>
    */
   public static String fileName(String prefix, String suffix) {
      // Every field is read from this one Calendar, so the stamp reflects a single instant.
      Calendar now = Calendar.getInstance();
      StringBuffer fname = new StringBuffer();
      fname.append(prefix);
      fname.append('.');
      fname.append(now.get(Calendar.YEAR));
      // Calendar.MONTH counts from zero, so one is added; fields are zero-filled to two digits,
      // e.g. 9 becomes "09".
      fname.append(ufmt(now.get(Calendar.MONTH)+1, 0, 2, '0', 10));
      fname.append(ufmt(now.get(Calendar.DATE), 0, 2, '0', 10));
      fname.append(".");
      fname.append(ufmt(now.get(Calendar.HOUR_OF_DAY), 0, 2, '0', 10));
      fname.append(ufmt(now.get(Calendar.MINUTE), 0, 2, '0', 10));
      fname.append(ufmt(now.get(Calendar.SECOND), 0, 2, '0', 10));
      fname.append(".");
      fname.append(suffix);
      return fname.toString();
   }

   /**
    * This demo prints sample output of each formatter for inspection by eye.
    */
   public static void main(String[] args) {
      Double d = new Double(2.0);
      System.out.println(d.toString());
      d = new Double(2.0);
      System.out.println(d.toString());
      d = new Double(2.0);
      System.out.println(d.toString());
      int i;
      for ( i = -100; i <= 100; i+= 5 ) {
         System.out.println("i: " + i);
         System.out.println("ifmt:" + ifmt(i, 16, 2));
         System.out.println("ifmt:" + ifmt(i, 16, 8));
         System.out.println("ifmt:" + ifmt(i, 16, 10));
         System.out.println("ifmt:" + ifmt(i, 16, 16));
         System.out.println("ifmt:" + ifmt(i, 16, 36));
         double dval = (1.0 * i) / 100;
         System.out.println("toString:" + dval + " --> " + toString(dval, 6));
      }
      for ( i = 0; i <= 100; i+= 5 ) {
         System.out.println("i: " + i);
         System.out.println("ufmt:" + ufmt(i, 16, 8, '?', 2));
         System.out.println("ufmt:" + ufmt(i, 16, 8, '?', 8));
         System.out.println("ufmt:" + ufmt(i, 16, 8, '?', 10));
         System.out.println("ufmt:" + ufmt(i, 16, 8, '?', 16));
         System.out.println("ufmt:" + ufmt(i, 16, 8, '?', 36));
         double dval = (1.0 * i) / 100;
         System.out.println("toString:" + dval + " --> " + toString(dval, 6));
      }
      for ( i = -10; i <= 10; i++ ) {
         System.out.println("i: " + i);
         System.out.println("ffmt:" + ffmt(i * Math.E, 10, 3));
      }
      System.out.println("ffmt:" + ffmt(Math.E, 32, 16));
      System.out.println("ffmt:" + ffmt(Math.PI, 32, 16));
      String s = ffmt (Math.PI, 6, 3);
      System.out.println("ffmt:" + s);
      StringBuffer sbuf = new StringBuffer();
      sbuf.append(s);
      System.out.println("sbuf:" + sbuf.toString());
      System.out.println();
      for ( i = -10; i < 10; i++ ) {
         System.out.println("makeNice: i: " + i + " nice: " + Format.makeNice(i));
      }
   }

}
