/*
 * Shows the status of the two frame-buffer RAMs as a grid of LEDs, one row per activity and one
 * column per RAM. The constructor builds a label column and two LED columns with the same row
 * count so that the rows line up. refresh reads the overall status word and each RAM's status word
 * from the St5k2Data passed in, and sets each LED from a single bit. Nothing is stored between
 * refreshes, so the display reflects only the last data given.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import sal.widgets.LED;

/** 
 * <p>Panel containing all of the video RAM status data.
 * 
 */


public class St5k2RamPanel extends JPanel {

  private static final long serialVersionUID = 1L;
  
  private static final TitledBorder border = 
      BorderFactory.createTitledBorder("RAM Status");


  // frame labels
  private final JLabel ramaLabel = new JLabel("RAM A",SwingConstants.CENTER);
  private final JLabel rambLabel = new JLabel("RAM B",SwingConstants.CENTER);

  private final JLabel framLabel = new JLabel("Framing");
  private final JLabel enabLabel = new JLabel("Enabled");
  private final JLabel takeLabel = new JLabel("Take");
  private final JLabel copyLabel = new JLabel("Copy");
  private final JLabel saveLabel = new JLabel("Save");
  private final JLabel sendLabel = new JLabel("Send");
  private final JLabel statLabel = new JLabel("Stats");
  private final JLabel loadLabel = new JLabel("Load");
  private final JLabel testLabel = new JLabel("Test");


  // status LEDs
  private final LED framALED = new LED();
  private final LED enabALED = new LED();
  private final LED takeALED = new LED();
  private final LED copyALED = new LED();
  private final LED saveALED = new LED();
  private final LED sendALED = new LED();
  private final LED statALED = new LED();
  private final LED loadALED = new LED();
  private final LED testALED = new LED();

  private final LED framBLED = new LED();
  private final LED enabBLED = new LED();
  private final LED takeBLED = new LED();
  private final LED copyBLED = new LED();
  private final LED saveBLED = new LED();
  private final LED sendBLED = new LED();
  private final LED statBLED = new LED();
  private final LED loadBLED = new LED();
  private final LED testBLED = new LED();


  /** default constructor */
  public St5k2RamPanel() {

    setBorder(border);

    // set up the toolTipText
    ramaLabel.setToolTipText("The frame grabber's A-side frame buffer");
    rambLabel.setToolTipText("The frame grabber's B-side frame buffer");
    
    framLabel.setToolTipText("The frame buffer is re-syncing");
    enabLabel.setToolTipText("The frame buffer is ready for images");
    takeLabel.setToolTipText("A frame is being grabbed into the frame grabber");
    copyLabel.setToolTipText("A frame is being copied to RAM");
    saveLabel.setToolTipText("A frame is being saved to disk");
    sendLabel.setToolTipText("A frame is being sent down the serial line");
    statLabel.setToolTipText("A frame is being analyzed for statistics");
    loadLabel.setToolTipText("A sky frame is being loaded into the frame grabber");
    testLabel.setToolTipText("Video RAM is undergoing a write/read test");
    
    
    // lay out the panel:
    //
    //         |RAM A  RAM B  
    //   Fram  |LED    LED
    //   Enab  |LED    LED
    //   Take  |LED    LED
    //   ...   |...    ...

    JPanel p1 = new JPanel(new GridLayout(0,1));    
    // This blank first cell pairs with the RAM A and RAM B header labels in the LED columns,
    // keeping each text label on the same row as its LEDs. All three columns hold ten cells, and
    // adding a row to one without the others would misalign them.
    p1.add(new JLabel(""));
    p1.add(framLabel);
    p1.add(enabLabel);
    p1.add(takeLabel);
    p1.add(copyLabel);
    p1.add(saveLabel);
    p1.add(sendLabel);
    p1.add(statLabel);
    p1.add(loadLabel);
    p1.add(testLabel);

    JPanel p2 = new JPanel(new GridLayout(0,1));
    p2.add(ramaLabel);
    p2.add(framALED);
    p2.add(enabALED);
    p2.add(takeALED);
    p2.add(copyALED);
    p2.add(saveALED);
    p2.add(sendALED);
    p2.add(statALED);
    p2.add(loadALED);
    p2.add(testALED);


    JPanel p3 = new JPanel(new GridLayout(0,1));
    p3.add(rambLabel);
    p3.add(framBLED);
    p3.add(enabBLED);
    p3.add(takeBLED);
    p3.add(copyBLED);
    p3.add(saveBLED);
    p3.add(sendBLED);
    p3.add(statBLED);
    p3.add(loadBLED);
    p3.add(testBLED);


    // Two columns with 6-pixel gaps between cells, so the A and B LED columns sit side by side
    // under their headers.
    JPanel p4 = new JPanel(new GridLayout(0,2,6,6));    
    p4.add(p2);
    p4.add(p3);


    // In BorderLayout the WEST label column takes its preferred width and the CENTER LED grid gets
    // the remaining space.
    setLayout(new BorderLayout());

    add(p1,BorderLayout.WEST);
    add(p4,BorderLayout.CENTER);

  }

  //----------------------

  /** data refresh */
  public void refresh(St5k2Data st5k2Data) {

    // st5k2Data must not be null, since its fields are read directly.
    int rama_status = st5k2Data.rama_status;
    int ramb_status = st5k2Data.ramb_status;
    
    // framing comes from the overall status word, the rest from each RAM's status bits
    
    framALED.setState( (st5k2Data.status & 0x800)!=0 );
    // Each LED is on exactly when its one bit is set; bits 0x002, 0x008, 0x020, 0x080, 0x400 and
    // 0x1000 are not displayed. For example, rama_status 0x205 lights Enabled (0x001), Take
    // (0x004) and Stats (0x200) and clears the rest.
    enabALED.setState( (rama_status & 0x001)!=0 );   
    takeALED.setState( (rama_status & 0x004)!=0 );
    copyALED.setState( (rama_status & 0x010)!=0 );
    saveALED.setState( (rama_status & 0x040)!=0 );
    sendALED.setState( (rama_status & 0x100)!=0 );
    statALED.setState( (rama_status & 0x200)!=0 );
    loadALED.setState( (rama_status & 0x800)!=0 );
    testALED.setState( (rama_status & 0x2000)!=0 );
    
    framBLED.setState( (st5k2Data.status & 0x800)!=0 );
    // The B side uses the same masks applied to ramb_status, so a bit change in one RAM word never
    // affects the other column.
    enabBLED.setState( (ramb_status & 0x001)!=0 );
    takeBLED.setState( (ramb_status & 0x004)!=0 );
    copyBLED.setState( (ramb_status & 0x010)!=0 );
    saveBLED.setState( (ramb_status & 0x040)!=0 );
    sendBLED.setState( (ramb_status & 0x100)!=0 );
    statBLED.setState( (ramb_status & 0x200)!=0 );
    loadBLED.setState( (ramb_status & 0x800)!=0 );
    testBLED.setState( (ramb_status & 0x2000)!=0 );

    return;
  }

  /** standalone display for testing */
  public static void main(String[] args) {

    // Standalone display: refresh is never called here, so every LED stays in its initial state.
    St5k2RamPanel p = new St5k2RamPanel();
    JFrame f = new JFrame(p.getClass().getName());
    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);   
    System.out.println("frame size "+f.getSize());
  }
}
