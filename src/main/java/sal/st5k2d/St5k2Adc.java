package sal.st5k2d;

import java.awt.Color;

import javax.swing.JLabel;

import sal.util.Format;

//******************************************************************************
/**
 * Translates the 12-bit number returned by the ST5000A analog-to-digital 
 * converters into engineering values.
 */
public class St5k2Adc
//==============================================================================
{

   /** The minimum raw data value (as defined by A/D range) */
   private final double
   x1 = 0.0;
   
   /** The converted value when raw is at its minimum */
   private final double
   y1;
   
   /** The maximum raw data value (as defined by A/D range) */
   private final double
   x2 = 2.5;
   
   /** The converted value when raw is at its maximum */
   private final double
   y2;
   
   /** The label that appears with the converted value (ex. "V" "C" "A") */
   private String
   label = "V";
   
   /** The raw data value from the A/D converter */
   private int
   raw = 0;
   
   /** The number of decimals to display */
   private int
   ndecimals = 2;
   
   /** The background color that converted values should appear on */
   private Color
   background = Color.gray;
   
   /** The foreground color that converted values should appear on */
   private Color
   foreground = Color.black;
   
  //---------------------------------------------------------------------------
   /**
    * Construct an A/D converter which linearly scales the raw 12 bit 
    * uncalibrated input value.
    * 
    * @param y1 the converted value when raw is at its minimum
    * @param y2 the converted value when raw is at its maximum
    * @param label the label that appears with the converted value (ex. "V" "C" "A")
    */
   public St5k2Adc(double y1, double y2, String label)
   //-------------------------------------------------------------------------
   {
      // This constructor keeps the default of two decimals and the fixed gray background and black
      // foreground.
      this.y1    = y1;
      this.y2    = y2;
      this.label = label;
   }
   // end of constructor --------------------------------------------------
   //---------------------------------------------------------------------------

   
   
  //---------------------------------------------------------------------------
   /**
    * Construct an A/D converter which linearly scales the raw 12 bit 
    * uncalibrated input value.
    * 
    * @param y1 the converted value when raw is at its minimum
    * @param y2 the converted value when raw is at its maximum
    * @param ndecimals the number of decimals to display
    * @param label the label that appears with the converted value (ex. "V" "C" "A")
    */
   public St5k2Adc(double y1, double y2, int ndecimals, String label)
   //-------------------------------------------------------------------------
   {
      this.y1    = y1;
      this.y2    = y2;
      this.ndecimals = ndecimals;
      this.label = label;
      

      // A throwaway label supplies the current look-and-feel default colors. Converters built with
      // this constructor therefore match ordinary labels rather than the gray and black defaults.
      JLabel tmp = new JLabel("N/A");
      this.background = tmp.getBackground();
      this.foreground = tmp.getForeground();
   }
   // end of constructor --------------------------------------------------
   //---------------------------------------------------------------------------

   
 
   //---------------------------------------------------------------------------
   /**
    * Sets the background color for this monitor, which may be used to
    * indicate alert/warning states.
    * 
    * @param background The background color for this monitor
    * @see #getBackground()
    */
   public void setBackground(Color background)
   //-------------------------------------------------------------------------
   {
      // The colors are only stored here; whoever displays the value reads them back. For example,
      // the chart panel copies them onto its strip charts each time it plots.
      this.background = background;
   }
   // end of setBackground --------------------------------------------------
   //---------------------------------------------------------------------------

 //---------------------------------------------------------------------------
   /**
    * Gets the background color for this monitor, which may be used to
    * indicate alert/warning states.
    * 
    * @return The background color for this monitor
    * @see #setBackground(Color)
    */
   public Color getBackground()
   //-------------------------------------------------------------------------
   {
      return background;
   }
   // end of getBackground --------------------------------------------------
   //---------------------------------------------------------------------------

   //---------------------------------------------------------------------------
   /**
    * Sets the foreground color for this monitor, which may be used to
    * indicate alert/warning states.
    * 
    * @param foreground The foreground color for this monitor
    * @see #getForeground()
    */
   public void setForeground(Color foreground)
   //-------------------------------------------------------------------------
   {
      this.foreground = foreground;
   }
   // end of setForeground --------------------------------------------------
   //---------------------------------------------------------------------------

 //---------------------------------------------------------------------------
   /**
    * Gets the foreground color for this monitor, which may be used to
    * indicate alert/warning states.
    * 
    * @return The foreground color for this monitor
    * @see #setForeground(Color)
    */
   public Color getForeground()
   //-------------------------------------------------------------------------
   {
      return foreground;
   }
   // end of getForeground --------------------------------------------------
   //---------------------------------------------------------------------------

   
   
  //---------------------------------------------------------------------------
   /**
    * Sets the raw data value from the A/D converter.
    * 
    * @param raw the raw data value from the A/D converter.
    * @see #getRaw()
    */
   public void setRaw(int raw)
   //-------------------------------------------------------------------------
   {
      // There is no range check. Values outside 0 to 4095 are accepted, and getCooked extrapolates
      // them along the same straight line.
      this.raw = raw;
   }
   // end of setRaw --------------------------------------------------
   //---------------------------------------------------------------------------
  
   
  //---------------------------------------------------------------------------
   /**
    * Gets the raw data value from the A/D converter.
    * 
    * @return the raw data value from the A/D converter.
    * @see #setRaw(int)
    */
   public int getRaw()
   //-------------------------------------------------------------------------
   {
      return raw;
   }
   // end of getRaw --------------------------------------------------
   //---------------------------------------------------------------------------

   
   
   //---------------------------------------------------------------------------
   /**
    * Gets the raw data value from the A/D converter and converts it into 
    * engineering units. 
    * 
    * @return the converted value.
    */
   public double getCooked()
   //-------------------------------------------------------------------------
   {
      // The full 12-bit code 4095 maps to x2, 2.5.
      final double LSB = (x2 - x1)/4095.0;  // The value of 1 LSB = 0.0006105006
      final double x   = raw * LSB;
      // f is the fraction of full scale: 0 at raw 0 and 1 at raw 4095. Because x1 is 0, this
      // reduces to raw/4095.
      final double f   = (x - x1)/(x2 - x1);
      // Linear interpolation between y1 and y2. With y1 -40 and y2 85, raw 2048 gives f 0.50012
      // and y about 22.52.
      final double y   = y1 + f * (y2 - y1);
      
      return y;
   }
   // end of getCooked --------------------------------------------------
   //---------------------------------------------------------------------------
 
   
   //---------------------------------------------------------------------------
   /**
    * Formats the label and converted value as a string for display purposes.
    * 
    * @return a string containing the label and converted value.
    */
   public String toString()
   //-------------------------------------------------------------------------
   {
      final double y = getCooked();
      // The formatted value is followed by one space and the label. StringBuffer appends a null
      // label as the text "null".
      final String s = (new StringBuffer(String.valueOf(Format.ffmt(y, ndecimals)))).append(" ").append(label).toString();
      return s;
   }
   // end of St5k2Adc::toString --------------------------------------------------
   //---------------------------------------------------------------------------
  
   
   
   //---------------------------------------------------------------------------
   /**
    * A simple test method for the class.
    * 
    * @param args command line parameters.
    */
   public static void main(String[] args)
   //-------------------------------------------------------------------------
   {
      // Thermistor converts -40C to 85C over a raw input range of 0 to 4095
      
      St5k2Adc adc = new St5k2Adc(-40.0, 85.0, "C");
      // Steps of 3 land exactly on 4095 (1365 × 3), so the last line printed is full scale, 85 C.
      for(int raw=0; raw<4096; raw+=3) {
         adc.setRaw(raw);
         System.out.println((new StringBuffer("raw: ")).append(raw).append(" adc: ").append(adc).toString());
      }
   }
   // end of St5k2Adc::main --------------------------------------------------
   //---------------------------------------------------------------------------

}
// end of class --------------------------------------------------
//---------------------------------------------------------------------------
