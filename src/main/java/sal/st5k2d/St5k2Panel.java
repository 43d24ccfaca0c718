/*
 * Builds the main ST5000 status display: a GridBagLayout with two rows of subpanels above two
 * full-width status lines. Row 0 holds the system, DOBS, DIBS and SIBS panels, one of two camera
 * panels and the ADC panel; row 1 holds the ACS, tracker, acquisition, LIS and PIT state panels.
 * refresh() passes one St5k2Data to each subpanel's refresh() and then updates the firmware
 * version and decode counters. The setter methods update the port, log file and throughput labels
 * in the status lines. setCmdPort and setTlmPort switch the labels between a two-port
 * (uplink/downlink) and a single-port layout.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import sal.util.Format;
import sal.widgets.LED;

public class St5k2Panel extends JPanel {
   private static final long serialVersionUID = 0x1L;
   /**
    * Each subpanel exposes refresh(St5k2Data), which this class calls from its own refresh().
    */
   private final St5k2SysPanel st5k2SysPanel = new St5k2SysPanel();
   private final St5k2DobsPanel st5k2DobsPanel = new St5k2DobsPanel();
   private final St5k2DibsPanel st5k2DibsPanel = new St5k2DibsPanel();
   private final St5k2SibsPanel st5k2SibsPanel = new St5k2SibsPanel();
   private final St5k2CohuPanel st5k2CohuPanel = new St5k2CohuPanel();
   private final St5k2GigePanel st5k2GigePanel = new St5k2GigePanel();
   private final St5k2AdcPanel st5k2AdcPanel = new St5k2AdcPanel();
   private final St5k2AcsStatePanel st5k2AcsStatePanel = new St5k2AcsStatePanel();
   private final St5k2TrackerStatePanel st5k2TrackerStatePanel = new St5k2TrackerStatePanel();
   private final St5k2AcqStatePanel st5k2AcqStatePanel = new St5k2AcqStatePanel();
   private final St5k2LisStatePanel st5k2LisStatePanel = new St5k2LisStatePanel();
   private final St5k2PitStatePanel st5k2PitStatePanel = new St5k2PitStatePanel();
   private final St5k2RamPanel st5k2RamPanel = new St5k2RamPanel();

   /**
    * Caption/value label pairs for the two status lines built at the end of the constructor.
    */
   private final JLabel versionLabel = new JLabel("Firmware: ", SwingConstants.RIGHT);
   private final JLabel versionValue = new JLabel("N/A", SwingConstants.LEFT);
   /**
    * connectedLED's state is driven only through setConnected.
    */
   private final LED connectedLED = new LED();
   /**
    * The uplink caption and value start empty, and only setCmdPort fills them in.
    */
   private final JLabel cmdPortLabel = new JLabel("", SwingConstants.RIGHT);
   private final JLabel cmdPortValue = new JLabel("", SwingConstants.LEFT);
   private final JLabel tlmPortLabel = new JLabel("Comm Port: ", SwingConstants.RIGHT);
   private final JLabel tlmPortValue = new JLabel("Closed", SwingConstants.LEFT);
   private final JLabel logFileLabel = new JLabel("Log File: ", SwingConstants.RIGHT);
   private final JLabel logFileValue = new JLabel("not logging", SwingConstants.LEFT);
   private final JLabel nTlmLabel = new JLabel("# TLM: ", SwingConstants.RIGHT);
   /**
    * The counter values start as six digits, the same width passed to Format.ifmt when refresh()
    * and setBps write them.
    */
   private final JLabel nTlmValue = new JLabel("000000");
   private final JLabel nAcsLabel = new JLabel("# ACS: ", SwingConstants.RIGHT);
   private final JLabel nAcsValue = new JLabel("000000");
   private final JLabel nHrtbLabel = new JLabel("# HRTB: ", SwingConstants.RIGHT);
   private final JLabel nHrtbValue = new JLabel("000000");
   private final JLabel nCrcLabel = new JLabel("# BAD: ", SwingConstants.RIGHT);
   private final JLabel nCrcValue = new JLabel("000000");
   private final JLabel bpsLabel = new JLabel("BPS: ", SwingConstants.RIGHT);
   private final JLabel bpsValue = new JLabel("000000");

   public St5k2Panel() {
      GridBagLayout gbl = new GridBagLayout();
      setLayout(gbl);
      // One zero Insets object is shared by every constraint, so no cell gets padding around its
      // component.
      Insets insets = new Insets(0, 0, 0, 0);
      GridBagConstraints gbc;

      versionLabel.setToolTipText("Version of software running in the ST5000");

      // 0, 0
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbl.setConstraints(st5k2SysPanel, gbc);
      add(st5k2SysPanel);

      // 1, 0
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbl.setConstraints(st5k2DobsPanel, gbc);
      add(st5k2DobsPanel);

      // 2, 0
      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbl.setConstraints(st5k2DibsPanel, gbc);
      add(st5k2DibsPanel);

      // 3, 0
      gbc = new GridBagConstraints();
      gbc.gridx = 3;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbl.setConstraints(st5k2SibsPanel, gbc);
      add(st5k2SibsPanel);

      // 4, 0
      gbc = new GridBagConstraints();
      gbc.gridx = 4;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      // The config flag chooses which camera panel occupies cell (4,0): the GigE panel when
      // getConfig5400() is true, the Cohu panel otherwise. Only the chosen one is added to this
      // panel.
      if (St5k2Themes.getConfig5400()) {
         gbl.setConstraints(st5k2GigePanel, gbc);
         add(st5k2GigePanel);
      } else {
         gbl.setConstraints(st5k2CohuPanel, gbc);
         add(st5k2CohuPanel);
      }

      // 5, 0
      gbc = new GridBagConstraints();
      // The ADC panel spans rows 0 and 1 (gridheight 2). Its weightx of 0.0 means extra horizontal
      // space goes to the other columns rather than this one.
      gbc.gridx = 5;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 2;
      gbc.weightx = 0.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbl.setConstraints(st5k2AdcPanel, gbc);
      add(st5k2AdcPanel);

      // 0, 1
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbl.setConstraints(st5k2AcsStatePanel, gbc);
      add(st5k2AcsStatePanel);

      // 1, 1
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbl.setConstraints(st5k2TrackerStatePanel, gbc);
      add(st5k2TrackerStatePanel);

      // 2, 1
      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbl.setConstraints(st5k2AcqStatePanel, gbc);
      add(st5k2AcqStatePanel);

      // 3, 1
      gbc = new GridBagConstraints();
      gbc.gridx = 3;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbl.setConstraints(st5k2LisStatePanel, gbc);
      add(st5k2LisStatePanel);

      // 4, 1
      gbc = new GridBagConstraints();
      gbc.gridx = 4;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbl.setConstraints(st5k2PitStatePanel, gbc);
      add(st5k2PitStatePanel);

      // 5, 1
      gbc = new GridBagConstraints();
      gbc.gridx = 5;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbl.setConstraints(st5k2RamPanel, gbc);

      // 0, 2
      JPanel statusPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 64, 4));
      JPanel statusPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 64, 4));

      JPanel pair;

      // Each caption/value pair is wrapped in its own BorderLayout panel, so the FlowLayout treats
      // it as one item and never wraps a caption away from its value.
      pair = new JPanel(new BorderLayout());
      pair.add(versionLabel, BorderLayout.WEST);
      pair.add(versionValue, BorderLayout.CENTER);
      statusPanel1.add(pair);

      pair = new JPanel(new BorderLayout());
      pair.add(cmdPortLabel, BorderLayout.WEST);
      pair.add(cmdPortValue, BorderLayout.CENTER);
      statusPanel1.add(pair);

      pair = new JPanel(new BorderLayout());
      pair.add(tlmPortLabel, BorderLayout.WEST);
      pair.add(tlmPortValue, BorderLayout.CENTER);
      statusPanel1.add(pair);

      pair = new JPanel(new BorderLayout());
      pair.add(logFileLabel, BorderLayout.WEST);
      pair.add(logFileValue, BorderLayout.CENTER);
      statusPanel1.add(pair);

      pair = new JPanel(new BorderLayout());
      pair.add(nTlmLabel, BorderLayout.WEST);
      pair.add(nTlmValue, BorderLayout.EAST);
      statusPanel2.add(pair);

      pair = new JPanel(new BorderLayout());
      pair.add(nAcsLabel, BorderLayout.WEST);
      pair.add(nAcsValue, BorderLayout.CENTER);
      statusPanel2.add(pair);

      pair = new JPanel(new BorderLayout());
      pair.add(nHrtbLabel, BorderLayout.WEST);
      pair.add(nHrtbValue, BorderLayout.CENTER);
      statusPanel2.add(pair);

      pair = new JPanel(new BorderLayout());
      pair.add(nCrcLabel, BorderLayout.WEST);
      pair.add(nCrcValue, BorderLayout.CENTER);
      statusPanel2.add(pair);

      pair = new JPanel(new BorderLayout());
      pair.add(bpsLabel, BorderLayout.WEST);
      pair.add(bpsValue, BorderLayout.CENTER);
      statusPanel2.add(pair);

      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      // A gridwidth of 7 runs past the last subpanel column (index 5), so the status line spans
      // the full width of the grid.
      gbc.gridwidth = 7;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbl.setConstraints(statusPanel1, gbc);
      add(statusPanel1);

      // 0, 3
      gbc = new GridBagConstraints();
      // The second status line takes row 3, directly under the first, with the same full-width
      // span.
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.gridwidth = 7;
      gbc.gridheight = 1;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = insets;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbl.setConstraints(statusPanel2, gbc);
      add(statusPanel2);
   }

   private final Random rand = new Random();

   // Gives every nested container a random background to make the layout visible.
   public void setBG(Container container, Color color) {
      if (container == null) {
         return;
      }
      for (int i = 0; i < container.getComponentCount(); i++) {
         Component component = container.getComponent(i);
         if (component instanceof Container) {
            float r = rand.nextFloat();
            float g = rand.nextFloat();
            float b = rand.nextFloat();
            Color randomColor = new Color(r, g, b);
            setBG((Container) component, randomColor);
         }
      }
      // The container's own background is set after its children. The colour passed in applies
      // only to this level, and each child keeps the random colour chosen for it.
      container.setBackground(color);
   }

   public void setConnected(boolean connected) {
      connectedLED.setState(connected);
   }


   /**
    * Switches to two-port mode: the telemetry caption becomes "Downlink: " and the uplink caption
    * and value are filled in. A positive baud rate is appended after "@", so ("COM1", 9600) shows
    * "COM1@" followed by Format.ifmt(9600). A zero or negative rate shows the port name alone.
    */
   public void setCmdPort(String cmdPort, int baudRate) {
      tlmPortLabel.setText("Downlink: ");
      String s;
      if (baudRate > 0) {
         s = "@" + Format.ifmt(baudRate);
      } else {
         s = "";
      }
      cmdPortLabel.setText("Uplink: ");
      cmdPortValue.setText(cmdPort + s);
   }

   public void setTlmPort(String tlmPort, int baudRate) {
      tlmPortLabel.setText("Comm Port: ");
      String s;
      if (baudRate > 0) {
         s = "@" + Format.ifmt(baudRate);
      } else {
         s = "";
      }
      cmdPortLabel.setText("");
      cmdPortValue.setText("");

      tlmPortLabel.setText("Comm Port: ");
      tlmPortValue.setText(tlmPort + s);
   }

   public void setLogFileName(String logFileName) {
      logFileValue.setText(logFileName);
   }

   /**
    * The BPS value is formatted with the same six-width Format.ifmt call used for the decode
    * counters.
    */
   public void setBps(int bps) {
      String s = Format.ifmt(bps, 6);
      bpsValue.setText(s);
   }

   /**
    * One DecimalFormat is kept and reused for the version; refresh() reapplies the "0.00" pattern
    * before each format.
    */
   private final DecimalFormat myFormatter = new DecimalFormat();
   /**
    * Every subpanel is refreshed from the same data object before this panel's own labels,
    * including both camera panels whichever one is on screen.
    */
   public void refresh(St5k2Data st5k2Data) {
      String s;

      st5k2SysPanel.refresh(st5k2Data);
      st5k2DibsPanel.refresh(st5k2Data);
      st5k2DobsPanel.refresh(st5k2Data);
      st5k2SibsPanel.refresh(st5k2Data);
      st5k2RamPanel.refresh(st5k2Data);
      st5k2AcsStatePanel.refresh(st5k2Data);
      st5k2TrackerStatePanel.refresh(st5k2Data);
      st5k2AcqStatePanel.refresh(st5k2Data);
      st5k2LisStatePanel.refresh(st5k2Data);
      st5k2PitStatePanel.refresh(st5k2Data);
      st5k2CohuPanel.refresh(st5k2Data);
      st5k2GigePanel.refresh(st5k2Data);
      st5k2AdcPanel.refresh(st5k2Data);

      // Only a positive version updates the label. The label reads "N/A" until the first positive
      // value, and a later zero leaves the last value shown. With "0.00", 2.5 displays as "2.50"
      // and 1.234 as "1.23".
      if (st5k2Data.version > 0.) {
         myFormatter.applyPattern("0.00");
         versionValue.setText(myFormatter.format(st5k2Data.version));
      }

      // The four decode counters are each formatted six wide; the counts come straight from
      // St5k2Data with no rescaling.
      s = Format.ifmt(st5k2Data.n_tlm_decodes, 6);
      nTlmValue.setText(s);

      s = Format.ifmt(st5k2Data.n_acs_decodes, 6);
      nAcsValue.setText(s);

      s = Format.ifmt(st5k2Data.n_hrtb_decodes, 6);
      nHrtbValue.setText(s);

      s = Format.ifmt(st5k2Data.n_crc_errors, 6);
      nCrcValue.setText(s);
   }

   /**
    * Preview: setBG runs before pack, giving the top panel light gray and every nested component a
    * random colour so cell boundaries are visible.
    */
   public static void main(String args[]) {
      St5k2Panel p = new St5k2Panel();

      JFrame f = new JFrame(p.getClass().getName());
      f.getContentPane().add(p);
      p.setBG(p, Color.lightGray);
      f.pack();
      f.setVisible(true);
      System.out.println("frame size " + f.getSize());
   }
}
