/*
 * Plots the current pitch and yaw errors, converted from radians to arcseconds, as a magenta dot
 * on a grid centered on zero. refresh stores the three errors and repaints. zoomIn and zoomOut
 * move between levels 0 and NZ-1 and recompute range, the arcsecond span across the full width.
 * paint derives the pixel scale and grid spacing from range on each call, and the roll error is
 * stored without being drawn.
 */
package sal.st5k2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

import sal.util.Format;
import sal.widgets.Border;

public class St5k2AlignmentCanvas extends JComponent {

   private static final long serialVersionUID = 1;
   
   /**
    * Arcsecond span of the width at zoom level 0: 3600 arcseconds per degree times 7 gives 25200.
    */
   public static final int FULLSIZE = ( 3600 * 7 );
   public static final int BLOBSIZE = 12;

   public static final int NZ = 12;

   private int zoomLevel = 0;
   /**
    * Calls an instance method during field initialization, which works because zoomLevel, declared
    * just above, is already initialized to 0.
    */
   private double range = computeRange( zoomLevel );

   /**
    * Halves FULLSIZE once per level and truncates, then rounds with Format.makeNice and truncates
    * again. For example, level 1 gives 12600 before makeNice, and level 11, the highest, gives 12.
    */
   public double computeRange( int zoomLevel ) {
      double range = ( int ) ( St5k2AlignmentCanvas.FULLSIZE / Math.pow( 2.0, zoomLevel ) );
      range = ( int ) Format.makeNice( range );
      return range;
   }
   
   public void zoomIn() {
      // Clamped to 0..NZ-1, so calling zoomIn again at level 11 only recomputes the same range.
      zoomLevel = Math.min( zoomLevel + 1, NZ - 1 );
      range = computeRange( zoomLevel );
      repaint();
   }

   public void zoomOut() {
      zoomLevel = Math.max( zoomLevel - 1, 0 );
      range = computeRange( zoomLevel );
      repaint();
   }

   private double yerror;
   private double perror;
   private double rerror;

   /**
    * 206264.80624709636 is the number of arcseconds in a radian (180 times 3600 over pi); for
    * example, 0.001 rad becomes about 206.3 arcseconds.
    */
   public void refresh( double acs_yaw, double acs_pitch, double acs_roll ) {
      // radians to arcseconds
      yerror = 206264.80624709636 * acs_yaw;
      perror = 206264.80624709636 * acs_pitch;
      rerror = 206264.80624709636 * acs_roll;
      repaint();
   }

   public void paint( Graphics g ) {

      Dimension size = getSize();

      // Pixels per arcsecond, used for both axes. For example, 400 pixels wide at range 25200
      // gives about 0.0159, so the vertical span shown is the height divided by that.
      double scale = size.width / range;
      // Grid spacing aims at about NZ divisions across the width: range/12, rounded by makeNice
      // and truncated to whole arcseconds.
      int tick = ( int ) Format.makeNice( range / NZ );

      //Paint the background
      g.setColor( Color.lightGray );
      g.fillRect( 0, 0, size.width, size.height );

      //Draw a border around the graph
      Border.draw( g, size, Color.gray );

      int x1, y1, x2, y2;

      // horizontal axis
      x1 = 0;
      x2 = size.width;
      y2 = y1 = size.height / 2;
      g.setColor( Color.black );
      g.drawLine( x1, y1, x2, y2 );

      // vertical axis
      x2 = x1 = size.width / 2;
      y1 = 0;
      y2 = size.height;
      g.setColor( Color.black );
      g.drawLine( x1, y1, x2, y2 );

      //Draw the horizontal grid lines
      int dy = tick;
      g.setColor( Color.gray );
      // Lines are drawn in pairs mirrored about the center, stepping outward by tick while the
      // offset stays below half the range.
      while ( dy < range / 2. ) {
         x1 = 0;
         y1 = size.height / 2 + ( int ) ( scale * dy );
         x2 = size.width;
         y2 = y1;
         g.drawLine( x1, y1, x2, y2 );
         x1 = 0;
         y1 = size.height / 2 - ( int ) ( scale * dy );
         x2 = size.width;
         y2 = y1;
         g.drawLine( x1, y1, x2, y2 );
         dy += tick;
      }

      //Draw the vertical grid lines
      int dx = tick;
      g.setColor( Color.gray );
      while ( dx < range / 2. ) {
         x1 = size.width / 2 + ( int ) ( scale * dx );
         y1 = 0;
         x2 = x1;
         y2 = size.height;
         g.drawLine( x1, y1, x2, y2 );
         x1 = size.width / 2 - ( int ) ( scale * dx );
         y1 = 0;
         x2 = x1;
         y2 = size.height;
         g.drawLine( x1, y1, x2, y2 );
         dx += tick;
      }

      //Label the x axis
      dx = tick;
      // Each x label is centered on its tick by subtracting half the string width, with its
      // baseline on the horizontal axis.
      while ( dx < range / 2. ) {
         int x = size.width / 2 + ( int ) ( scale * dx );
         int y = size.height / 2;
         String s = Integer.toString( dx );
         g.drawString( s, x - getFontMetrics( getFont() ).stringWidth( s ) / 2, y );
         x = size.width / 2 - ( int ) ( scale * dx );
         y = size.height / 2;
         s = Integer.toString( -dx );
         g.drawString( s, x - getFontMetrics( getFont() ).stringWidth( s ) / 2, y );
         dx += tick;
      }

      //Label the y axis
      dy = tick;
      // Positive y labels go upward because screen y grows downward, so the positive offset is
      // subtracted from the center.
      while ( dy < range / 2. ) {
         int x = size.width / 2;
         int y = size.height / 2 - ( int ) ( scale * dy );
         String s = Integer.toString( dy );
         g.drawString( s, x, y );
         x = size.width / 2;
         y = size.height / 2 + ( int ) ( scale * dy );
         s = Integer.toString( -dy );
         g.drawString( s, x, y );
         dy += tick;
      }

      //Draw a blob at the current pitch/yaw error
      int x = ( int ) ( size.width / 2 + perror * scale );
      // Pitch maps to x and yaw to y, with yaw negated so that positive yaw plots above center.
      // For example, on a 400-pixel-wide canvas at the scale above, perror 1000 gives x = 200 +
      // 15.87, truncated to 215.
      int y = ( int ) ( size.height / 2 - yerror * scale );
      g.setColor( Color.magenta );
      // Offsetting by half of BLOBSIZE centers the 12-pixel dot on the point; an error beyond the
      // visible span places the dot outside the component, where it is not seen.
      g.fillOval( x - ( BLOBSIZE / 2 ), y - ( BLOBSIZE / 2 ), BLOBSIZE, BLOBSIZE );

   }
   
}
