/*
 * Plots sixteen analog readings from the data frames over time on strip charts, with buttons to
 * autoscale or reset every chart. The constructor gives each chart a fixed range, center and tick
 * rate and colors it from St5k2Themes. It places twelve charts in a single column; charts 9
 * through 12 are built and fed but not added to the screen. refresh pushes one converted value per
 * chart from the frame's ADC array on every tenth frame, copying each ADC's colors too.
 * resetCharts restores the constructor's ranges and centers, and St5k2AdcChartFrame also calls it
 * on a progress event.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.widgets.stripchart.StripChart;

//******************************************************************************
/**
 * A component that displays various ADC readings from the ST5000, over time. 
 */
public class St5k2AdcChartPanel extends JPanel
//==============================================================================
{

   /** Java thinks this class is Serializable so we need a serialVersionUID */
   private static final long serialVersionUID = 1L;

   /**
    * Created once at class load and shared by every instance.
    */
   private static final TitledBorder
   border = BorderFactory.createTitledBorder("Analog Monitors");
   
   // Strip-chart specific parameters
   
   /** 
    * The range of values (full to full) displayed by the temperature strip charts.
    */
   public static final int TRANGE = 120;

   /**
    * The temperature of the vertical center of the strip chart display.
    */
   public static final int TCENTER = 20;

   
   /**
    * Chart i plots adc[i] of each data frame, so chart order must match the ADC order in
    * St5k2Data. refresh needs adc to hold at least 16 entries.
    */
   private final StripChart
   stripChart[] = new StripChart[16];

   /**
    * Both buttons act on all sixteen charts at once.
    */
   private final JButton
   autoScaleButton = new JButton("AutoScale All Charts"),
   resetChartsButton = new JButton("Reset All Charts");

   //---------------------------------------------------------------------------
   /**
    * Construct a St5k2AdcChartPanel.
    */
   public St5k2AdcChartPanel()
   //-------------------------------------------------------------------------
   {

      // Worked example: range is the full span and center its midpoint, so range 32 with center 16
      // frames 0 to 32 V. These values are repeated in resetCharts.
      setBorder(border);

      stripChart[0] = new StripChart("Bus Voltage (V)");
      stripChart[0].setRange(32);
      stripChart[0].setCenter(16);
      stripChart[0].setTicksPerSecond(1);
      
      stripChart[1] = new StripChart("Bus Current (A)");
      stripChart[1].setRange(5);
      stripChart[1].setCenter(2.5);
      stripChart[1].setTicksPerSecond(1);

      stripChart[2] = new StripChart(" +5 Volts");
      stripChart[2].setRange(6);
      stripChart[2].setCenter(3);
      stripChart[2].setTicksPerSecond(1);

      stripChart[3] = new StripChart("+12 Volts");
      stripChart[3].setRange(14);
      stripChart[3].setCenter(7);
      stripChart[3].setTicksPerSecond(1);

      stripChart[4] = new StripChart("-12 Volts");
      stripChart[4].setRange(14);
      // A range of 14 centred on -7 frames 0 to -14 V for the negative rail.
      stripChart[4].setCenter(-7);
      stripChart[4].setTicksPerSecond(1);

      stripChart[5] = new StripChart("Head Temperature (C)");
      // All four temperature charts share TRANGE and TCENTER: a 120 span centred on 20 covers -40
      // to 80 C.
      stripChart[5].setRange(TRANGE);
      stripChart[5].setCenter(TCENTER);
      stripChart[5].setTicksPerSecond(1);

      stripChart[6] = new StripChart("Base Temperature (C)");
      stripChart[6].setRange(TRANGE);
      stripChart[6].setCenter(TCENTER);
      stripChart[6].setTicksPerSecond(1);

      stripChart[7] = new StripChart("Pwr Supply Temperature (C)");
      stripChart[7].setRange(TRANGE);
      stripChart[7].setCenter(TCENTER);
      stripChart[7].setTicksPerSecond(1);

      stripChart[8] = new StripChart("CPU Temperature (C)");
      stripChart[8].setRange(TRANGE);
      stripChart[8].setCenter(TCENTER);
      stripChart[8].setTicksPerSecond(1);

      // Charts 9 to 12 are configured, themed, updated and reset like the rest, but the layout
      // loop below leaves them out of the visible grid.
      stripChart[9] = new StripChart("Pitch Error");
      stripChart[9].setRange(12);
      stripChart[9].setCenter(0);
      stripChart[9].setTicksPerSecond(1);

      stripChart[10] = new StripChart("Yaw Error");
      stripChart[10].setRange(12);
      stripChart[10].setCenter(0);
      stripChart[10].setTicksPerSecond(1);

      stripChart[11] = new StripChart("Roll Error");
      stripChart[11].setRange(12);
      stripChart[11].setCenter(0);
      stripChart[11].setTicksPerSecond(1);

      stripChart[12] = new StripChart("Star Mag");
      stripChart[12].setRange(12);
      stripChart[12].setCenter(0);
      stripChart[12].setTicksPerSecond(1);

      stripChart[13] = new StripChart("+5V Current (A)");
      stripChart[13].setRange(5);
      stripChart[13].setCenter(2.5);
      stripChart[13].setTicksPerSecond(1);

      stripChart[14] = new StripChart("+12V Current (A)");
      // A 0.5 span centred on 0.25 frames 0 to 0.5 A.
      stripChart[14].setRange(0.5);
      stripChart[14].setCenter(0.25);
      stripChart[14].setTicksPerSecond(1);

      stripChart[15] = new StripChart("-12V Current (A)");
      stripChart[15].setRange(0.5);
      stripChart[15].setCenter(0.25);
      stripChart[15].setTicksPerSecond(1);
      
      // Theme colors are applied to all sixteen charts, including the four that are not displayed.
      for (int i=0; i<16; i++) {
         stripChart[i].setBackColor(St5k2Themes.STRIPCHART_BACKGROUND);
         stripChart[i].setGridColor(St5k2Themes.STRIPCHART_GRIDCOLOR);
         stripChart[i].setTextColor(St5k2Themes.STRIPCHART_TEXTCOLOR);
         stripChart[i].setDataColor(St5k2Themes.STRIPCHART_LINECOLOR);
      }
      
      // One column with a 2-pixel vertical gap; zero rows lets the grid grow to fit the twelve
      // charts added.
      final JPanel chartsPanel = new JPanel(new GridLayout(0, 1, 0, 2));
      for (int i=0; i<16; i++) {
         // The four listed cases fall through to break, so only the default branch adds a chart.
         // Adding a case here hides that chart without stopping its updates.
         switch (i) {
            case 9:      // Pitch error
            case 10:     // Yaw error
            case 11:     // Roll error
            case 12:     // Star mag
               break;
            default:
               chartsPanel.add(stripChart[i]);
         }
      }

      // Reset sits on the left and autoscale on the right, in a strip above the charts.
      final JPanel buttonPanel = new JPanel(new BorderLayout());
      buttonPanel.add(resetChartsButton, BorderLayout.WEST);
      buttonPanel.add(autoScaleButton,   BorderLayout.EAST);
      
      setLayout(new BorderLayout());
      add(buttonPanel, BorderLayout.NORTH);
      add(chartsPanel, BorderLayout.CENTER);

      // The listeners only forward to the public methods, so button presses and outside callers
      // take the same path.
      autoScaleButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            autoScaleButton_ActionPerformed(event);
         }
      });

      resetChartsButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            resetChartsButton_ActionPerformed(event);
         }
      });

   }
   // End of constructor ----------------------------------------------------
   //---------------------------------------------------------------------------

   /**
    * Auto scale all charts        
    * 
    * @param event the button action event.
    */
   private void autoScaleButton_ActionPerformed(ActionEvent event)
   //--------------------------------------------------------------------------
   {   
      // Forwards to autoScaleCharts, which rescales every chart, including the hidden ones.
      autoScaleCharts();
   }
   // end of autoScaleButton_ActionPerformed -------------------------------------------------------

   
   /**
    * Reset all charts.
    * 
    * @param event the button action event.
    */
   private void resetChartsButton_ActionPerformed(ActionEvent event)
   //--------------------------------------------------------------------------
   {   
      // Forwards to resetCharts, the same call the parent frame makes on a progress event.
      resetCharts();
   }
   // end of resetChartsButton_ActionPerformed -------------------------------------------------------

   
   //---------------------------------------------------------------------------
   /**
    * Rescale all the strip charts in the panel to fit the data.
    */
   public void autoScaleCharts()
   //-------------------------------------------------------------------------
   {
      // Each chart rescales to its own data; charts 9 to 12 are rescaled even though they are not
      // shown.
      for (int i=0; i<16; i++) {
         stripChart[i].autoScale();
      }
   }
   // end of autoScaleCharts -------------------------------------------------------
   //---------------------------------------------------------------------------
   
   //---------------------------------------------------------------------------
   /**
    * Resets all the strip charts to their original values.  This is done to 
    * abort auto scaling.
    */
   public void resetCharts()
   //-------------------------------------------------------------------------
   {
      // resetChart runs first and the fixed ranges and centers are applied after it, so these are
      // the values in place once this method returns. They must be kept equal to the constructor's
      // values. Tick rates and theme colors are not set again here.
      for (int i=0; i<16; i++) {
         stripChart[i].resetChart();
      }
      stripChart[0].setRange(32);
      stripChart[0].setCenter(16);
      stripChart[1].setRange(5);
      stripChart[1].setCenter(2.5);
      stripChart[2].setRange(6);
      stripChart[2].setCenter(3);
      stripChart[3].setRange(14);
      stripChart[3].setCenter(7);
      stripChart[4].setRange(14);
      stripChart[4].setCenter(-7);
      stripChart[5].setRange(TRANGE);
      stripChart[5].setCenter(TCENTER);
      stripChart[6].setRange(TRANGE);
      stripChart[6].setCenter(TCENTER);
      stripChart[7].setRange(TRANGE);
      stripChart[7].setCenter(TCENTER);
      stripChart[8].setRange(TRANGE);
      stripChart[8].setCenter(TCENTER);
      stripChart[9].setRange(12);
      stripChart[9].setCenter(0);
      stripChart[10].setRange(12);
      stripChart[10].setCenter(0);
      stripChart[11].setRange(12);
      stripChart[11].setCenter(0);
      stripChart[12].setRange(12);
      stripChart[12].setCenter(0);
      stripChart[13].setRange(5);
      stripChart[13].setCenter(2.5);
      stripChart[14].setRange(0.5);
      stripChart[14].setCenter(0.25);
      stripChart[15].setRange(0.5);
      stripChart[15].setCenter(0.25);
   }
   // end of resetCharts -------------------------------------------------------
   //---------------------------------------------------------------------------

   //---------------------------------------------------------------------------
   /**
    * Update the chart values and attributes based on the data frame. 
    * 
    * @param st5k2Data the latest data from the ST5000. 
    */
   public void refresh(St5k2Data st5k2Data)
   //---------------------------------------------------------------------------
   {

      //  Reduce datarate by downsampling to every tenth frame:

      if ((st5k2Data.frame % 10) == 0) {
         // Only frames whose number is a multiple of 10 reach this loop. Frame 40 adds a point and
         // frames 41 to 49 return unchanged, so each chart gains one point per ten frames.
         for (int i=0; i<16; i++) {
            // getCooked maps the raw 12-bit count linearly onto the ADC's configured span. For a
            // -40 to 85 span, raw 0 gives -40 and raw 4095 gives 85.
            stripChart[i].newValue(st5k2Data.adc[i].getCooked());
            // Copying the ADC's colors means any color set on an St5k2Adc, which its own doc ties
            // to alert or warning states, shows on the matching chart at the next sampled frame.
            stripChart[i].setBackground(st5k2Data.adc[i].getBackground());
            stripChart[i].setForeground(st5k2Data.adc[i].getForeground());
         }
      } else {
         // Frames that are not multiples of 10 leave every chart untouched.
         return;
      }
    
   }
   // end of refresh -------------------------------------------------------
   //---------------------------------------------------------------------------
 
   
   
   //---------------------------------------------------------------------------
   /**
    * Framed test of the class.
    * @param args The argument list
    */
   public static void main(String[] args)
   //-------------------------------------------------------------------------
   {
      // Shows the panel in a plain AWT Frame at packed size and prints that size.
      St5k2AdcChartPanel p = new St5k2AdcChartPanel();
      Frame f = new Frame(p.getClass().getName());
      f.add(p);
      f.pack();
      f.setVisible(true);

      System.out.println((new StringBuffer("frame size ")).append(f.getSize()).toString());
   }
   // End of main ----------------------------------------------------------
   //--------------------------------------------------------------------------


}
// End of class ---------------------------------------------------------------
//---------------------------------------------------------------------------
