/*
 * Starts the control program: it sets the system look and feel, resets the theme configuration,
 * applies command-line switches in order, then builds and shows the main frame. Switches adjust
 * St5k2Themes settings and the window title. A -port switch also records the port and causes the
 * serial connection to be opened once the frame is visible.
 */
package sal.st5k2d;

import javax.swing.UIManager;

/////////////////////////////////////
// class St5k2
/////////////////////////////////////

public class St5k2 {

  public static String title_name = "ST5000 Mark IIDG Control Program";
  public static String title_date = " V5.23, 10-May-2018";
  /**
   * Built once from the two parts above, so any change to title_name must rebuild title, as main
   * does.
   */
  public static String title = title_name + title_date;
  
  private static SerialParameters parameters = new SerialParameters();
  private static boolean connect = false;
  
  public static void main(String args[])  {
    
    try {
      // A failure is only reported, and the default look and feel stays in use.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e) {
      System.out.println("Look and Feel: " + e);
    }

   
    // initially the configuration is "none"
    
    St5k2Themes.setConfigNone();
    
    
    // process the command line arguments in order from
    // left to right (i.e., first comes first)
    
    System.out.println("Available command line arguments:");
    System.out.println("-port <e.g. COM1>");
    System.out.println("-baud <baudrate>");
    System.out.println("-5200 (No graphics)");
    System.out.println("-5252e (Mark III graphics)");
    System.out.println("-5400 (Mark IV (AVT) graphics)");
    System.out.println("-countdown (Include Countdown panel in Uplink)");
    System.out.println("-csbf (Enable Columbia Scientific Balloon Facility commanding mode)");
    System.out.println("-dacs (Show the DAC outputs on the StripChart page)");
    System.out.println("-debug (Enable debugging messages)");
    System.out.println("-ldbr (Enable Long Duration Balloon Receiver commanding mode)");
    System.out.println("-notrim (Disable the \"trim catalogs\" buttons)");
    
    // Later switches override earlier ones; for example "-5400 -5200" ends with the 5200
    // configuration and the Mark IIDG title. Unrecognised arguments are printed and ignored.
    for(int argnum = 0; argnum < args.length; argnum++) {
      System.out.println("args[" + argnum + "]: " + args[argnum]);
      if(args[argnum].equals("-port")) {
        // Consumes the next argument as the port name, skipping it in the loop, and requests a
        // connection at startup.
        parameters.setPortName(args[++argnum]);
        connect = true;
      } else if(args[argnum].equals("-baud")) {
        // Also consumes the next argument. It matters only when -port is given too, because
        // parameters is used only when connect is true.
        parameters.setBaudRate(args[++argnum]);
      } else if(args[argnum].equals("-5200")) {
        St5k2Themes.setConfig5200();
        title_name = "ST5000 Mark IIDG Control Program";
        title = title_name + title_date;
      } else if(args[argnum].equals("-5252e")) {
        // Same configuration as -5200; only the title differs.
        St5k2Themes.setConfig5200();
        title_name = "ST5000 Mark IIDG + Graphics Control Program";
        title = title_name + title_date;
      } else if(args[argnum].equals("-5400")) {
        St5k2Themes.setConfig5400();
        title_name = "ST5000 Mark IV GigE Control Program";
        title = title_name + title_date;
      } else if(args[argnum].equals("-countdown")) {
        St5k2Themes.setConfigCountdown(true);
      } else if(args[argnum].equals("-csbf")) {
        St5k2Themes.setConfigCSBF(true);
      } else if(args[argnum].equals("-dacs")) {
        St5k2Themes.setConfigDacs(true);
      } else if(args[argnum].equals("-debug")) {
        St5k2Themes.setConfigDebug(true);
      } else if(args[argnum].equals("-ldbr")) {
        St5k2Themes.setConfigLDBR(true);
      } else if(args[argnum].equals("-notrim")) {
        St5k2Themes.setConfigTrimmable(false);
      }
    }
        
    St5k2 st5k2 = new St5k2();
    St5k2Frame st5k2frame = new St5k2Frame(title);
    st5k2frame.pack();
    st5k2frame.setVisible(true);
    
    // The port is opened after the frame is shown, using the values gathered from -port and -baud.
    if(connect) {
      System.out.println("SerialParameters: " + parameters);
      st5k2frame.openComm(parameters);
    }
  }
}
