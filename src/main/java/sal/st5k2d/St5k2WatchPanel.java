/*
 * Shows a stopwatch that counts whole seconds, both as HH:MM:SS and as a plain count. Both callers
 * of refresh pass clock and clock0, so the time shown is clock minus clock0. A WatchTask scheduled
 * once a second stores the current time in clock and redraws, but only while stopped is false. The
 * Start, Stop and Reset buttons adjust clock0 so that paused intervals are left out. clock0, clock
 * and stopped are package-visible because that task reads and writes them from the Timer's own
 * thread.
 */
package sal.st5k2d;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 *
 *  Represents the Stop Watch panel of the GUI.
 *
 */
public class St5k2WatchPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  private static final TitledBorder border =
    BorderFactory.createTitledBorder("Stop Watch");

  private final JButton startButton = new JButton("Start");
  private final JButton stopButton =  new JButton("Stop");
  private final JButton resetButton = new JButton("Reset");
  
  private final JLabel watchLabel = new JLabel("Elapsed Time:", JLabel.RIGHT);
  private final JLabel watchValue = new JLabel("00:00:00", JLabel.RIGHT);
  private final JLabel watchSeconds = new JLabel("000000", JLabel.RIGHT);

  /**
   * Runs WatchTask on a Timer background thread, not on the Swing event thread.
   */
  private final Timer timer = new Timer();

  /**
   * Base time in milliseconds; the elapsed time shown is clock minus clock0.
   */
  long clock0 = 0;

  long clock  = 0;
  
  /**
   * The time of the last stop or reset, which Start uses to measure the paused gap.
   */
  private long stopTime = 0;

  /**
   * Written and read only inside startButtonActionPerformed.
   */
  private long startTime = 0;
  
  boolean stopped = true;

  public St5k2WatchPanel() {
    super();
    setBorder(St5k2WatchPanel.border);

    startButton.setToolTipText("Starts the stop watch");
    stopButton.setToolTipText("Stops the stop watch");
    resetButton.setToolTipText("Resets the stop watch");
    
    //Sub-panel: label and value
    JPanel p1 = new JPanel();
    p1.setLayout(new GridLayout(1,0));
    p1.add(watchLabel);
    p1.add(watchValue);
    p1.add(watchSeconds);
    
    //Sub-panel: buttons
    JPanel p2 = new JPanel();
    p2.setLayout(new GridLayout(1,0));
    p2.add(startButton);
    p2.add(stopButton);
    p2.add(resetButton);

    //Outer most panel
    setLayout(new GridLayout(0,1));
    add(p1);
    add(p2);
    
    //--- Construct and schedule Watch timer task
    System.out.println(this.getClass().getName() + ": start timer");
    //Start stopped
    clock0 = stopTime = new Date().getTime();
    
    // The task runs at once and then every 1000 ms. Because stopped starts true and clock0 equals
    // stopTime, nothing is drawn yet, and the first Start counts from zero.
    timer.scheduleAtFixedRate(new WatchTask(this), 0, 1000);

    //Buttons
    startButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        startButtonActionPerformed(e);
      }
    });
    stopButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        stopButtonActionPerformed(e);
      }
    });
    resetButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        resetButtonActionPerformed(e);
      }
    });
  }

  /** Start Button */
  public void startButtonActionPerformed(final ActionEvent e) {
    if (stopped) {
      startTime = new Date().getTime();
      // Shifts the base forward by the paused time. Example: start at 1000 gives clock0 1000. Stop
      // at 5000 shows 4 s. Starting again at 9000 makes clock0 1000 + 4000 = 5000, so at 10000 the
      // display reads 5 s, not 9.
      clock0 += startTime - stopTime;
      stopped = false;
    }
  }

  /** Stop Button */
  public void stopButtonActionPerformed(final ActionEvent e) {
    if (!stopped) {
      // The display keeps the last tick, which may be up to a second before this moment, because
      // the task stops redrawing once stopped is set.
      stopTime = new Date().getTime();
      stopped = true;
    }
  }

  /** Reset Button */
  public void resetButtonActionPerformed(final ActionEvent e) {
    // stopped is left unchanged. If the watch is running, counting restarts from zero on the next
    // tick. If it is stopped, stopTime equals the new base, so the next Start also begins from
    // zero.
    clock0 = stopTime = clock = new Date().getTime();
    refresh(clock, clock0);
  }

  //----- Updates the elapsed time display

  public void refresh(final long clock, final long clock0) {
    // Integer division drops milliseconds. Example: 3725123 ms gives 3725 s, which is 1 h with 125
    // s left, then 2 min and 5 s, shown as 01:02:05. The "00" pattern pads to at least two digits,
    // so 100 or more hours print in full.
    long nsecs = (clock - clock0) / 1000;
    watchSeconds.setText(Long.toString(nsecs));
    long hh = nsecs / 3600;
    nsecs = nsecs % 3600;
    long mm = nsecs / 60;
    nsecs = nsecs % 60;
    long ss = nsecs;
    DecimalFormat df = new DecimalFormat("00");
    StringBuffer sb = new StringBuffer();
    sb.append(df.format(hh) + ":");
    sb.append(df.format(mm) + ":");
    sb.append(df.format(ss));
    watchValue.setText(sb.toString());
  }


  //--------------------------------------------------------------------------
  //  M A I N
  //--------------------------------------------------------------------------
  
  static public void main(final String args[]) {
    // Stand-alone entry point; constructing the panel starts its timer before the frame is shown.
    St5k2WatchPanel p = new St5k2WatchPanel();
    JFrame f = new JFrame(p.getClass().getName());
    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);
    System.out.println("frame size " + f.getSize());
  }
}
