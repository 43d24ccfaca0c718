package sal.st5k2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

import sal.util.Format;
import sal.widgets.Border;

public class St5k2CacsCanvas
extends JComponent
{
private static final long serialVersionUID = 1L;

public static final int FULLSIZE=25200; // full width in arcseconds (7 deg)
public static final int BLOBSIZE=12;
public static final int NZ=12;

private int zoomLevel=0;
/**
 * Relies on zoomLevel being declared above, so it is already 0 when this initializer calls
 * computeRange.
 */
private double range=computeRange(zoomLevel); // arcseconds

private double yerror; // yaw offset in arcseconds
private double perror; // pitch offset in arcseconds

public double computeRange(int zoomLevel)
{
// The integer cast truncates before rounding, e.g. zoom 11 gives 25200/2048 = 12.3, kept as 12.
int newRange=(int)(FULLSIZE/Math.pow(2,zoomLevel));
newRange=(int)Format.makeNice(newRange);
return newRange;
}

public void zoomIn()
{
// NZ doubles as the count of zoom levels, so valid levels are 0..NZ-1.
zoomLevel=Math.min(zoomLevel+1,NZ-1);
range=computeRange(zoomLevel);
repaint();
}

public void zoomOut()
{
zoomLevel=Math.max(zoomLevel-1,0);
range=computeRange(zoomLevel);
repaint();
}

public void refresh(St5k2Data st5k2Data)
{ 
// Convert radians to arcseconds
yerror=206264.80624709636*st5k2Data.acs_yaw;
// The factor is 180*3600/pi, so 1e-5 rad becomes about 2.06 arcsec.
perror=206264.80624709636*st5k2Data.acs_pitch;

repaint();
}

public void paint(Graphics g)
{
// Get canvas size
Dimension size=getSize();

// Compute the pixels/arcsec
double scale=size.width/range;

// Text display positions and other stuff
int tick=(int)Format.makeNice(range/NZ);
String s;
int x,y;
int x1,x2;
int y1,y2;

// Fill the background
g.setColor(Color.lightGray);
g.fillRect(0,0,size.width,size.height);

// Draw a border around the canvas that matches the "sunken"
// look of other components
Border.draw(g,size,Color.gray);

// Draw a left-to-right line across the middle and down the
// middle of the canvas
x1=0;
x2=size.width;
y2=y1=size.height/2;
g.setColor(Color.black);
g.drawLine(x1,y1,x2,y2);
x2=x1=size.width/2;
y1=0;
y2=size.height;
g.setColor(Color.black);
g.drawLine(x1,y1,x2,y2);

// Draw horizontal grid lines
g.setColor(Color.gray);
for (int dy=tick; dy<range/2;dy+=tick)
  {
// bottom of canvas
  x1=0;
  y1=size.height/2+(int)(scale*dy);
  x2=size.width;
  y2=y1;
  g.drawLine(x1,y1,x2,y2);

// top of canvas
  x1=0;
  y1=size.height/2-(int)(scale*dy);
  x2=size.width;
  y2=y1;
  g.drawLine(x1,y1,x2,y2);
  
  }

// Draw vertical grid lines
for (int dx=tick; dx<range/2;dx+=tick)
  {
// right side of canvas
  x1=size.width/2+(int)(scale*dx);
  y1=0;
  x2=x1;
  y2=size.height;
  g.drawLine(x1,y1,x2,y2);
  
// left side of canvas
  x1=size.width/2-(int)(scale*dx);
  y1=0;
  x2=x1;
  y2=size.height;
  g.drawLine(x1,y1,x2,y2);
  
  }

// Draw the x-axis labels
for (int dx=tick; dx<range/2;dx+=tick)
  {
// Right side of canvas
  x=size.width/2+(int)(scale*dx);
  y=size.height/2;
  s=Integer.toString(dx);
  g.drawString(s,x-getFontMetrics(getFont()).stringWidth(s)/2,y);

// Left side of canvas
  x=size.width/2-(int)(scale*dx);
  y=size.height/2;
  s=Integer.toString(-dx);
  g.drawString(s,x-getFontMetrics(getFont()).stringWidth(s)/2,y);
  }

// Draw the labels for y
for (int dy=tick; dy<range/2;dy+=tick)
  {
// Top of canvas
  x=size.width/2;
  y=size.height/2-(int)(scale*dy);
  // Positive labels go above the centre because screen y grows downward.
  s=Integer.toString(dy);
  g.drawString(s,x,y);

// Bottom of canvas
  x=size.width/2;
  y=size.height/2+(int)(scale*dy);
  s=Integer.toString(-dy);
  g.drawString(s,x,y);
  }

// Draw the star blob
x=(int)(size.width/2+perror*scale);
y=(int)(size.height/2-yerror*scale);
g.setColor(Color.magenta);
g.fillOval(x-BLOBSIZE/2, y-BLOBSIZE/2, BLOBSIZE,BLOBSIZE);
}
}
