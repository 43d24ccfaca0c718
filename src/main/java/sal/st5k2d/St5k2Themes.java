package sal.st5k2d;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
Theme controller.
*/
public class St5k2Themes {
  // define the foreground and background colors for each daytime/nighttime scheme

  /**
     Default foreground for daytime theme
  */
  public static final Color DAYTIME_FG = Color.BLACK;
  /**
     Default background for daytime theme
  */
  public static final Color DAYTIME_BG = new Color(238,238,238);
  /**
     Default foreground for nighttime theme
  */
  public static final Color NIGHTTIME_FG = Color.GRAY;
  /**
     Default background for nighttime theme
  */
  public static final Color NIGHTTIME_BG = Color.BLACK;

  /**
     Default background color for stripcharts
  */
  public static final Color STRIPCHART_BACKGROUND = Color.black;
  /**
     Default line color for stripcharts
  */
  public static final Color STRIPCHART_LINECOLOR = Color.yellow;
  /**
     Default text color for stripcharts
  */
  public static final Color STRIPCHART_TEXTCOLOR = Color.white;
  /**
     Default grid color for stripcharts
  */
  public static final Color STRIPCHART_GRIDCOLOR = Color.gray;

  /**
     Default background color for spotcharts
  */
  public static final Color SPOTCHART_BACKGROUND = Color.black;
  /**
     Default spot color for spotcharts
  */
  public static final Color SPOTCHART_SPOTCOLOR = Color.yellow;
  /**
     Default text color for spotcharts
  */
  public static final Color SPOTCHART_TEXTCOLOR = Color.white;
  /**
     Default grid color for spotcharts
  */
  public static final Color SPOTCHART_GRIDCOLOR = Color.gray;

  /**
     A configuration preference field
  */
  public static int GRAPHICS_NONE = 0;
  /**
     A configuration preference field
  */
  public static int GRAPHICS_5200 = 1;
  /**
     A configuration preference field
  */
  public static int GRAPHICS_5400 = 2;


  /**
   * These preferences are static, so every window shares one set. graphics holds one of
   * GRAPHICS_NONE, GRAPHICS_5200 or GRAPHICS_5400 and starts as GRAPHICS_NONE; trimmable starts
   * true and the other flags start false.
   */
  public static int graphics = St5k2Themes.GRAPHICS_NONE;
  public static boolean countdown = false;
  public static boolean csbf = false;
  public static boolean debug = false;
  public static boolean dacs = false;
  public static boolean ldbr = false;
  public static boolean trimmable = true;

  /**
     Set the background for this component and all of its children.
  */
  public static void setBackground(JComponent c, Color color) {
    // Unlike setTheme, this does not make components opaque, so a component that is not opaque may
    // not show the new color.
    c.setBackground(color);
    Component[] comps = c.getComponents();
    for (int i=0; i< comps.length; i++) {
      Component child = comps[i];
      // Only JComponent children are recolored and searched; plain AWT children and their contents
      // keep their colors.
      if (child instanceof JComponent) setBackground((JComponent) child, color);
    }
  }

  /**
     Recursively define the foreground and background color scheme for a component and
     its sub-components.
  */
  public static void setTheme(JComponent c, Color fg, Color bg) {
    // Without this, components that are not opaque by default, such as labels, would show the
    // parent's background instead of bg.
    c.setOpaque(true);
    c.setForeground(fg);
    c.setBackground(bg);

    // if this component has a titled border, set its title color

    try {
      Border border = c.getBorder();
      if (border != null) {
        // Any border that is not a TitledBorder makes this cast throw ClassCastException, and the
        // empty catch ignores it. Such borders, including a TitledBorder wrapped inside another
        // border, keep their title color.
        TitledBorder tb1 = (TitledBorder) border;
        tb1.setTitleColor(fg);
      }
    } catch (Exception ex) {}

    // apply the same color scheme to the child components

    Component[] comps = c.getComponents();
    // The parent is themed before its children, and every level gets the same fg and bg.
    for (int i=0; i< comps.length; i++) {
      Component child = comps[i];
      if (child instanceof JComponent) setTheme((JComponent) child, fg, bg);
    }
  }

  /**
     Get the graphics preference
  */
  public static int getConfigGraphics() {return graphics;}
  /**
     Is graphics preference GRAPHICS_NONE
  */
  public static boolean getConfigNone() {
     // Each getConfig test is an exact match against the current graphics value, so at most one of
     // the three is true.
     if (graphics == St5k2Themes.GRAPHICS_NONE) return true;
    return false;
  }
  /**
     Set graphics to GRAPHICS_NONE
  */
  public static void setConfigNone() {graphics = St5k2Themes.GRAPHICS_NONE;}
  /**
     Is graphics preference GRAPHICS_5200
  */
  public static boolean getConfig5200() {
    if (graphics == St5k2Themes.GRAPHICS_5200) return true;
    return false;
  }
  /**
     Set graphics to GRAPHICS_5200
  */
  public static void setConfig5200() {graphics = St5k2Themes.GRAPHICS_5200;}
  /**
     Is graphics preference GRAPHICS_5400
  */
  public static boolean getConfig5400() {
    if (graphics == St5k2Themes.GRAPHICS_5400) return true;
    return false;
  }
  /**
     Set graphics to GRAPHICS_5400
  */
  public static void setConfig5400() {graphics = St5k2Themes.GRAPHICS_5400;}

  /**
     Is the countdown feature enabled
  */
  public static boolean getConfigCountdown() {return countdown;}
  /**
     Set the countdown preference.
  */
  public static void setConfigCountdown(boolean bool) {countdown = bool;}

  /**
     Is CSBF Status feature enabled
  */
  public static boolean getConfigCSBF() {return csbf;}
  /**
     set CSBF status toggle.
  */
  public static void setConfigCSBF(boolean bool) {csbf = bool;}

  /**
     Is the DACS preference enabled
  */
  public static boolean getConfigDacs() {return dacs;}
  /**
     Set the DACS preference.
  */
  public static void setConfigDacs(boolean bool) {dacs = bool;}

  /**
     Is the debug mode enabled
  */
  public static boolean getConfigDebug() {return debug;}
  /**
     Set the debug mode preference.
  */
  public static void setConfigDebug(boolean bool) {debug = bool;}

  /**
     Is LDBR status enabled
  */
  public static boolean getConfigLDBR() {return ldbr;}
  /**
     set LDBR status toggle.
  */
  public static void setConfigLDBR(boolean bool) {ldbr = bool;}

  /**
     Is the trimmable log enabled
  */
  public static boolean getConfigTrimmable() {return trimmable;}
  /**
     Set the trimmable log preference.
  */
  public static void setConfigTrimmable(boolean bool) {trimmable = bool;}
}
