/*
 * Displays star-tracker data in three parts: a top strip of statistics with a monitor canvas, a
 * large scrollable image where each star's 7x7 pixel box is drawn at its current position, and a
 * 4x8 grid of 32 per-box panels. refresh takes one St5k2Data per frame and updates one box from
 * 0..7 and one from 8..31. For each it erases the box's previous footprint, plots the new one, and
 * pushes only the changed rectangles through the shared MemoryImageSource. propertyChange routes
 * data events to refresh and handles press/release events, popping up a 7x7 table of raw values
 * for the pressed box.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.MemoryImageSource;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import sal.util.Format;

public class St5k2TrackBox2Panel
  extends    JPanel
  implements PropertyChangeListener {

  private final static long serialVersionUID = 1L;

  /**
   * One panel per track box, indexed 0..31 to match St5k2Data.tnow; each is created in the
   * constructor and reports its events back to this panel.
   */
  private final St5k2TrackBoxPanel st5k2TrackBoxPanels[];

  /**
   * Never added to the layout here; it serves as an event source and receives flagSpot calls for
   * the pressed box.
   */
  private final St5k2ThumbNailCanvas      tnc = new St5k2ThumbNailCanvas();
  private final St5k2TrackMonitorCanvas   tmc = new St5k2TrackMonitorCanvas();

  private static final int NX = 740;
  private static final int NY = 460;
  /**
   * Backing store for the large image, one int per pixel in row-major order (index = y*NX + x);
   * refresh writes raw 0..255 box values here rather than packed colours.
   */
  private final int[]                 pixels = new int[NX*NY];
  private final MemoryImageSource     source;
  private final St5k2TrackBox2Canvas  tbc = new St5k2TrackBox2Canvas();

  private final JLabel    meanLabel  = new JLabel("Image mean: ",        JLabel.RIGHT);
  private final JLabel    meanValue  = new JLabel("000",                 JLabel.RIGHT);

  private final JLabel    sigmaLabel = new JLabel("Image std-dev: ",     JLabel.RIGHT);
  private final JLabel    sigmaValue = new JLabel("00.0",                JLabel.RIGHT);

  private final JLabel    fillerLabel   = new JLabel("|");
  private final JLabel    fillerValue   = new JLabel("");

  private final JLabel    nacqLabel  = new JLabel("Acquired: ",          JLabel.RIGHT);
  private final JLabel    nacqValue  = new JLabel("N/A",                 JLabel.RIGHT);

  private final JLabel    ntrkLabel  = new JLabel("Tracking: ",          JLabel.RIGHT);
  private final JLabel    ntrkValue  = new JLabel("N/A",                 JLabel.RIGHT);

  private final JLabel    fwhmLabel  = new JLabel("FWHM: ",              JLabel.RIGHT);
  private final JLabel    fwhmValue  = new JLabel("00.00",               JLabel.RIGHT);

  private final JLabel    yerrLabel  = new JLabel("RMS Yaw Error: ",     JLabel.RIGHT);
  private final JLabel    yerrValue  = new JLabel("00.00",               JLabel.RIGHT);

  private final JLabel    perrLabel  = new JLabel("RMS Pitch Error: ",   JLabel.RIGHT);
  private final JLabel    perrValue  = new JLabel("00.00",               JLabel.RIGHT);

  private final JLabel    rerrLabel  = new JLabel("RMS Roll Error: ",    JLabel.RIGHT);
  private final JLabel    rerrValue  = new JLabel("00.00",               JLabel.RIGHT);

  private final JButton   resetButton = new JButton("Reset Estimates");

  private final JCheckBox gammaCheckBox = new JCheckBox("Brighter");

  private final JFrame       tableFrame  = new JFrame();
  /**
   * Raw values of the selected box for the pop-up table, row-major like target.box (index y*7+x).
   */
  private final JLabel[]     tableLabels = new JLabel[49];
  /**
   * Box whose values fill the table, or -1 while none is pressed; it starts at 0, so box 0's
   * values are written into the hidden table before any press.
   */
  private int tableBox = 0;

  private static final int   N_FWHM = 64;
  /**
   * Ring buffer of the last 64 positive FWHM samples; n_fwhm counts every sample ever added and
   * sum_fwhm holds the sum of the slots now in the buffer.
   */
  private final double[]     fwhm_list = new double[N_FWHM];
  private int    n_fwhm    = 0;
  private double sum_fwhm  = 0.0;
  private double fwhm      = 0.0;

  private double gamma = 1.0;
  /**
   * Static lookup from raw 0..255 value to displayed intensity, shared by every instance and
   * passed to each box panel on refresh; setGamma overwrites it in place.
   */
  private static int[] gammabuf;
  static {
    gammabuf = new int[256]; // setup for gamma = 1.0
    for (int i=0; i<256; i++) {
      gammabuf[i] = i;
    }
  }

  // for finding the last location of each guide star box
  private final int[] xlist = new int[32];
  /**
   * Top-left corner of each box's last plotted footprint; both start at 0, so the first erase for
   * any box clears the 7x7 area at the image origin.
   */
  private final int[] ylist = new int[32];

  public St5k2TrackBox2Panel() {

    setLayout(new BorderLayout());

    meanLabel  .setToolTipText("The average background in RAM B");
    sigmaLabel .setToolTipText("The standard deviation of the background in RAM B");
    fillerLabel   .setToolTipText("");

    fwhmLabel  .setToolTipText("Average recent Full Width at Half Max");
    nacqLabel  .setToolTipText("We acquired this many stars");
    ntrkLabel  .setToolTipText("We are tracking this many stars");

    yerrLabel  .setToolTipText("Average of recent yaw (X) disturbances");
    perrLabel  .setToolTipText("Average of recent pitch (Y) disturbances");
    rerrLabel  .setToolTipText("Average of recent roll (Z) disturbances");

    // Built here because it wraps the pixels array; it must be animated, since newPixels notifies
    // consumers only on an animated source.
    source = new MemoryImageSource(NX,NY,pixels,0,NX);
    source.setAnimated(true);
    source.addConsumer(tbc);

    // north panel

    final JPanel topMatter = new JPanel(new FlowLayout(FlowLayout.CENTER,32,5));

    ////////////////////////////////
    // thumbnail monitor canvas
    ////////////////////////////////
    topMatter.add(tmc);

    // image background
    final JPanel p1 = new JPanel();
    p1.setLayout(new GridLayout(0,1));
    p1.add(meanLabel);
    p1.add(sigmaLabel);
    p1.add(fillerLabel);

    final JPanel p2 = new JPanel();
    p2.setLayout(new GridLayout(0,1));
    p2.add(meanValue);
    p2.add(sigmaValue);
    p2.add(fillerValue);

    final JPanel p3 = new JPanel();
    p3.setLayout(new BorderLayout());
    p3.add(p1,BorderLayout.WEST);
    p3.add(p2,BorderLayout.CENTER);
    topMatter.add(p3);

    // star acquires
    final JPanel p11 = new JPanel();
    p11.setLayout(new GridLayout(0,1));
    p11.add(nacqLabel);
    p11.add(ntrkLabel);
    p11.add(fwhmLabel);

    final JPanel p21 = new JPanel();
    p21.setLayout(new GridLayout(0,1));
    p21.add(nacqValue);
    p21.add(ntrkValue);
    p21.add(fwhmValue);

    final JPanel p31 = new JPanel();
    p31.setLayout(new BorderLayout());
    p31.add(p11,BorderLayout.WEST);
    p31.add(p21,BorderLayout.CENTER);
    topMatter.add(p31);

    // tracking errors
    final JPanel p12 = new JPanel();
    p12.setLayout(new GridLayout(0,1));
    p12.add(yerrLabel);
    p12.add(perrLabel);
    p12.add(rerrLabel);

    final JPanel p22 = new JPanel();
    p22.setLayout(new GridLayout(0,1));
    p22.add(yerrValue);
    p22.add(perrValue);
    p22.add(rerrValue);

    final JPanel p32 = new JPanel();
    p32.setLayout(new BorderLayout());
    p32.add(p12,BorderLayout.WEST);
    p32.add(p22,BorderLayout.CENTER);
    topMatter.add(p32);

    // command buttons
    topMatter.add(resetButton);

    // check boxes
    topMatter.add(gammaCheckBox);

    // add the top matter
    add(topMatter,BorderLayout.NORTH);

    // center box for the trackbox canvas
    JScrollPane sp = new JScrollPane(tbc);
    add(sp,BorderLayout.CENTER);

    // trackbox controls
    JPanel p = new JPanel();
    // Four rows of eight, so boxes 0..7 fill the first row and 8..31 the remaining three.
    p.setLayout(new GridLayout(4,8,12,12));
    st5k2TrackBoxPanels = new St5k2TrackBoxPanel[32];
    for (int i=0; i<32; i++) {
      st5k2TrackBoxPanels[i] = new St5k2TrackBoxPanel(i);
      p.add(st5k2TrackBoxPanels[i]);
      st5k2TrackBoxPanels[i].addPropertyChangeListener(this);
    }
    add(p,BorderLayout.SOUTH);

    // fill the FWHM list with zeros
    for (int i=0; i<N_FWHM; i++) {
      fwhm_list[i] = 0.0;
    }

    // set up the 7x7 table of pixel values
    final Container tableContentPane = tableFrame.getContentPane();
    // Filled row by row, matching the y*7+x index that refresh uses when writing tableLabels.
    tableContentPane.setLayout(new GridLayout(7,7,4,4));
    for (int y=0; y<7; y++) {
      for (int x=0; x<7; x++) {
        tableLabels[y*7+x] = new JLabel("000",JLabel.RIGHT);
        tableFrame.getContentPane().add(tableLabels[y*7+x]);
      }
    }
    // Packed now but shown only while a box is pressed.
    tableFrame.pack();

    // interactions

    // thumb-nail canvas intereations
    tnc .addPropertyChangeListener(this);

    // button and check box interactions
    resetButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          resetButton_ActionPerformed(e);
        }
    });
    gammaCheckBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          gamma_ActionPerformed(e);
        }
    });

  }

  void thisWindowClosing(WindowEvent e) {
    setVisible(false);
  }

  /**
   * Clears the FWHM average; called by the reset button and when a frame flags a new track.
   */
  private void resetEstimates() {
    sum_fwhm  = 0.0;
    n_fwhm    = 0;
    fwhm      = 0.0;
    for (int i=0; i<N_FWHM; i++) {
      fwhm_list[i] = 0.0;
    }
  }

  /**
   * Rebuilds the shared lookup as round(255*(i/255)^(1/gamma)) clamped to 0..255; with gamma 2,
   * i=64 gives 255*sqrt(0.251)+0.5 = 128.25, stored as 128, so darker values brighten while 0 and
   * 255 stay fixed.
   */
  public void setGamma(double gamma) {
    double p = 1.0 / gamma;
    for (int i=0; i<256; i++) {
      int v = (int)(255.0*Math.pow((i/255.0),p) + 0.5);
      if (v < 0) {
        v = 0;
      }
      else if (v > 255) {
        v = 255;
      }
      gammabuf[i] = v;
    }
  }

  //--------------------------------------------------------
  // gui events
  //--------------------------------------------------------

  private void resetButton_ActionPerformed(ActionEvent e) {
    resetEstimates();
    // Blanks the whole image and republishes the full NX by NY rectangle so tbc redraws it empty.
    Arrays.fill(pixels,0);
    source.newPixels(0,0,NX,NY);
  }

  /**
   * Checked means gamma 2, unchecked 1; only tbc's gamma is changed here, not the shared lookup.
   */
  private void gamma_ActionPerformed(ActionEvent e) {
    if (gammaCheckBox.isSelected()) {
      gamma = 2.0;
    }
    else {
      gamma = 1.0;
    }
    tbc.setGamma(gamma);
  }

  //--------------------------------------------------------
  // for property change
  //--------------------------------------------------------

  public void propertyChange(PropertyChangeEvent evt) {
    // Both data event names are handled identically.
    final String name = evt.getPropertyName();
    if (name.equals("st5k2data-mkii")) {
      refresh((St5k2Data) evt.getNewValue());
    }
    else
    if (name.equals("st5k2data-mkiid")) {
      refresh((St5k2Data) evt.getNewValue());
    }
    else
    if (name.equals("thumbnail-pressed")) {
      // The event value is a box index 0..31 and indexes the panel array directly.
      int tnum = (Integer) evt.getNewValue();
      st5k2TrackBoxPanels[tnum].setHighlight();
    }
    else
    if (name.equals("thumbnail-released")) {
      // Release clears the highlight on all 32 panels rather than only the one that was pressed.
      for (int tnum=0; tnum<32; tnum++) {
        st5k2TrackBoxPanels[tnum].setNormal();
      }
    }
    else
    if (name.equals("trackbox-pressed")) {
      int bnum = (Integer) evt.getNewValue();
      System.out.println(this.getClass().getName()+": bnum: "+bnum);
      // Selecting the box makes refresh copy its raw values into the table on the frames that
      // redraw it.
      tableBox = bnum;
      // pop up the detailed view of the trackbox
      tnc.flagSpot(bnum);
      St5k2TrackBoxPanel tbp = st5k2TrackBoxPanels[bnum];
      Point floc = this.getLocation();
      System.out.println(this.getClass().getName()+": floc: "+floc);
      Point bloc = tbp.getLocation();
      System.out.println(this.getClass().getName()+": bloc: "+bloc);
	  // The table goes at this panel's x and one box-panel height above its y; bloc is only
	  // printed.
	  int x = floc.x;
	  int y = floc.y - tbp.getSize().height;
      tableFrame.setLocation(x,y);
      tableFrame.setVisible(true);
    }
    else {
    if (name.equals("trackbox-released")) {
      tnc.flagSpot(-1);
      tableFrame.setVisible(false);
      // -1 matches neither redrawn box for non-negative frames, so refresh stops writing the
      // table.
      tableBox = -1;
    }
    }
  }

  public void refresh(St5k2Data st5k2Data) {

    // A new track restarts the FWHM average before this frame's samples are added.
    if (st5k2Data.new_track) {
      resetEstimates();
    }

    int x,y,xc,yc;
	int ix,xp,yp,boxnum,i;

    ////////////////////////////////
    // handle first 8 tracks
    ////////////////////////////////

	boxnum = st5k2Data.frame%8;            // 0,...,7
    St5k2TrackBoxPanel panel = st5k2TrackBoxPanels[boxnum];
    St5k2Target       target = st5k2Data.tnow[boxnum];
	// Round the star centre to a pixel and step back 3 so the 7x7 box is centred on it: x=100.6
	// gives xp=101 and xc=98, covering columns 98..104.
	xp = (int)(target.x+0.5);
	yp = (int)(target.y+0.5);
    xc = xp-3;
    yc = yp-3;

    // refresh the trackbox panel
    panel.refresh(target,gammabuf);

    // erase the previous display
    for (x=0; x<7; x++) {
      for (y=0; y<7; y++) {
        ix = (ylist[boxnum]+y)*NX + (xlist[boxnum]+x);
		ix = Math.max(ix,0);
        ix = Math.min(ix,NX*NY-1);
        pixels[ix] = 0;
      }
    }
    // The colour is set before each newPixels so the erase is drawn in black and the new box in
    // its status colour.
    tbc.setColor(Color.black);
    source.newPixels(xlist[boxnum],ylist[boxnum],7,7);

    // plot the track box at its current position
    for (x=0; x<7; x++) {
      for (y=0; y<7; y++) {
        // target.box holds row-major (x+y*7) signed bytes, masked here to 0..255.
        int v = target.box[x+y*7] & 0xff;
        ix = (yc+y)*NX + (xc+x);
		ix = Math.max(ix,0);
        ix = Math.min(ix,NX*NY-1);
        pixels[ix] = v;
      }
    }
    Color c = St5k2Codes.targetStatusColor(target.status);
    tbc.setColor(c);
    source.newPixels(xc,yc,7,7);
    // Remember where this box was drawn so its next update can erase it.
    xlist[boxnum] = xc;
    ylist[boxnum] = yc;

    // FWHM is sampled only when bit 0x20 of dobs is set and the value is positive.
    if ((st5k2Data.dobs&0x20) != 0) {
      if (target.fwhm > 0.0) {
		// The slot is the sample count mod 64: the 71st sample (n_fwhm 70) goes to slot 6, after
		// subtracting the value it replaces so sum_fwhm stays the buffer's sum.
		i = n_fwhm & 0x3f; // i must be in range 0 <= i < 64
        sum_fwhm -= fwhm_list[i];
        fwhm_list[i] = target.fwhm;
        sum_fwhm += target.fwhm;
        n_fwhm++;
      }
    }
    ////////////////////////////////
    // handle next 24 tracks
    ////////////////////////////////

	boxnum = 8 + st5k2Data.frame%24;  //  8,...,31
    panel = st5k2TrackBoxPanels[boxnum];
    target = st5k2Data.tnow[boxnum];
	xp = (int)(target.x+0.5);
	yp = (int)(target.y+0.5);
    xc = xp-3;
    yc = yp-3;

    // refresh the trackbox panel
    panel.refresh(target,gammabuf);

    // erase the previous display
    for (x=0; x<7; x++) {
      for (y=0; y<7; y++) {
        ix = (ylist[boxnum]+y)*NX + (xlist[boxnum]+x);
		ix = Math.max(ix,0);
        ix = Math.min(ix,NX*NY-1);
        pixels[ix] = 0;
      }
    }
    tbc.setColor(Color.black);
    source.newPixels(xlist[boxnum],ylist[boxnum],7,7);

    // plot the track box at its current position
    for (x=0; x<7; x++) {
      for (y=0; y<7; y++) {
        int v = target.box[x+y*7] & 0xff;
        ix = (yc+y)*NX + (xc+x);
		ix = Math.max(ix,0);
        ix = Math.min(ix,NX*NY-1);
        pixels[ix] = v;
      }
    }
    c = St5k2Codes.targetStatusColor(target.status);
    tbc.setColor(c);
    source.newPixels(xc,yc,7,7);
    xlist[boxnum] = xc;
    ylist[boxnum] = yc;

    if ((st5k2Data.dobs&0x20) != 0) {
      if (target.fwhm > 0.0) {
		i = n_fwhm & 0x3f; // i must be in range 0 <= i < 64
        sum_fwhm -= fwhm_list[i];
        fwhm_list[i] = target.fwhm;
        sum_fwhm += target.fwhm;
        n_fwhm++;
      }
    }

    // Divide by the number of filled slots: 10 samples average over 10, and 64 or more over the 64
    // in the buffer; with no samples fwhm keeps its last value, 0 after a reset.
    if (n_fwhm > 0) {
	  fwhm = sum_fwhm / Math.min(N_FWHM,n_fwhm);
    }

    String s = Format.ffmt(fwhm,5,2);
    fwhmValue.setText(s);
    nacqValue.setText(Integer.toString(st5k2Data.nacq));
    ntrkValue.setText(Integer.toString(st5k2Data.ntrk));

    // get the current RMS averages for the RMS deviations
    // X <=> Y yaw
    // Y <=> P pitch
    // Z <=> R roll
    s = Format.ffmt(st5k2Data.st5k2Filter.getYerr(),5,2);
    yerrValue.setText(s);
    s = Format.ffmt(st5k2Data.st5k2Filter.getPerr(),5,2);
    perrValue.setText(s);
    s = Format.ffmt(st5k2Data.st5k2Filter.getRerr(),5,2);
    rerrValue.setText(s);

    /////////////////////////
    // extra fields
    /////////////////////////
    s = Format.ifmt(st5k2Data.mean,5);
    meanValue.setText(s);
    s = Format.ffmt(st5k2Data.sigma,5,1);
    sigmaValue.setText(s);

    int f = st5k2Data.frame;
    // The table changes only when the selected box is one of the two redrawn this frame.
    if ((f%8 == tableBox) || (8+f%24 == tableBox)) {
      target = st5k2Data.tnow[tableBox];
      i = 0;
      DecimalFormat myFormatter = new DecimalFormat("##0");
      for (int yy=0; yy<7; yy++) {
        for (int xx=0; xx<7; xx++) {
          // i runs 0..48 in step with yy*7+xx, matching the table layout.
          tableLabels[i].setText(myFormatter.format(target.box[i]&0xff));
          i++;
        }
      }
    }

    ////////////////////////////////////////
    // refresh the thumbnail monitor canvas
    ////////////////////////////////////////

    tmc.refresh(st5k2Data);
  }

  /**
   * Shows the panel alone in a frame and prints its packed size.
   */
  public static void main(String[] args) {
    St5k2TrackBox2Panel p = new St5k2TrackBox2Panel();
    final JFrame f = new JFrame(p.getClass().getName());
    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);
    System.out.println("frame size "+f.getSize());
  }

}
