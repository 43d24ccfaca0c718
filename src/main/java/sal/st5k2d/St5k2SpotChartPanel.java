/*
 * Shows the yaw and pitch errors carried by St5k2Data as points on a two-axis spot chart, with a
 * row of control buttons above it. Each button's anonymous listener calls a private handler, which
 * calls a public method that delegates to the SpotChart. Owners such as St5k2SpotChartFrame can
 * therefore trigger reset, zoom and autoscale without a click. refresh converts each sample from
 * radians to arcseconds before plotting.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import sal.widgets.spotchart.SpotChart;

/**
 * A two axis spot chart for displaying guider error, yaw and pitch.
 *
 **/
public class St5k2SpotChartPanel extends JPanel {

  private static final long serialVersionUID = 1L;
  
  public final static int TRANGE  = 120;
  public final static int TCENTER = 20;

  private final SpotChart spotChart1 = new SpotChart("ST5000 Yaw/Pitch");
  
  private final JButton resetChartButton = new JButton("Reset Chart");
  private final JButton zoomInButton     = new JButton("Zoom In (+)");
  private final JButton zoomOutButton    = new JButton("Zoom Out (-)");
  private final JButton autoScaleButton  = new JButton("AutoScale Chart");

  /**
   * Construct a panel for displaying the yaw and pitch errors as a 2D spot
   * chart.
   */
  public St5k2SpotChartPanel() {

    // A one-column grid with a 10-pixel vertical gap. It holds only the chart, which then fills
    // the center region.
    JPanel p = new JPanel(new GridLayout(0, 1, 0, 10));
    p.add(spotChart1);
    
    // One row, with the column count derived from the four buttons, so they share the width
    // equally.
    JPanel p1 = new JPanel(new GridLayout(1, 0));
    p1.add(resetChartButton);
    p1.add(zoomInButton);
    p1.add(zoomOutButton);
    p1.add(autoScaleButton);

    // BorderLayout gives the button row its preferred height at the top and gives all remaining
    // space to the chart.
    this.setLayout(new BorderLayout());
    this.add(p1, BorderLayout.NORTH);
    this.add(p,  BorderLayout.CENTER);

    // Connect actionListeners.
    autoScaleButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            autoScaleButton_ActionPerformed(e);}});

    zoomInButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            zoomInButton_ActionPerformed(e);}});

    zoomOutButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            zoomOutButton_ActionPerformed(e);}});

    resetChartButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            resetChartButton_ActionPerformed(e);}});
  }
  
  private void resetChartButton_ActionPerformed(ActionEvent e) {
    resetChart();
  }

  private void zoomInButton_ActionPerformed(ActionEvent e) {
    zoomInChart();
  }
  
  private void zoomOutButton_ActionPerformed(ActionEvent e) {
    zoomOutChart();
  }
  
  private void autoScaleButton_ActionPerformed(ActionEvent e) {
    autoScaleChart();
  }
  
  public void autoScaleChart() {
    spotChart1.autoScale();
  }
  
  public void zoomInChart() {
    spotChart1.zoomIn();
  }

  public void zoomOutChart() {
    spotChart1.zoomOut();
  }

  public void resetChart() {
    spotChart1.resetChart();
  }
  
  /**
   * Update the panel with the given st5k2Data.
   */
  public void refresh(St5k2Data st5k2Data) {
    
    // Convert radians to arcsecs.
    double y = st5k2Data.error_yaw *(180.0/Math.PI)*3600.0;
    // The factor (180/π)·3600 is about 206264.8 arcseconds per radian, so a pitch error of 1.0e-5
    // rad plots at about 2.06 arcsec. Yaw is passed to newValue first and pitch second.
    double p = st5k2Data.error_pitch*(180.0/Math.PI)*3600.0;
    spotChart1.newValue(y, p);  
  }
  
  /** For testing. */
  public static void main(String[] args) {

    St5k2SpotChartPanel p = new St5k2SpotChartPanel();
    Frame f = new Frame(p.getClass().getName());
    f.add(p);
    f.pack();
    f.setVisible(true);
    System.out.println(new StringBuffer("frame size ").append(f.getSize())
        .toString());
  }
}
