/*
 * Shows the guide star's yaw and pitch angles as labelled text in a two-column grid, with
 * right-aligned labels on the left and values on the right. The constructor lays out placeholder
 * values. refresh replaces them with angles read in radians from a St5k2Data snapshot and
 * formatted as degrees, minutes and seconds.
 */
package sal.st5k2d;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.astro.Angle;

public class St5k2GuidePanel extends JPanel {

  private static final long serialVersionUID = 1L;

  private static final TitledBorder border =
    BorderFactory.createTitledBorder("Guide Star Angles");

  /**
   * The value labels start with placeholder text in a degrees-minutes-seconds form, so the packed
   * panel is sized for text of that width before any data arrives.
   */
  private final JLabel
    guideYLabel = new JLabel ("Guide Yaw:", JLabel.RIGHT),
    guidePLabel = new JLabel ("Guide Pitch:", JLabel.RIGHT),
    guideYValue = new JLabel ("+000D 00' 00.000\"", JLabel.RIGHT),
    guidePValue = new JLabel ("+000D 00' 00.000\"", JLabel.RIGHT);

  public St5k2GuidePanel () {

    setBorder(border);

    guideYLabel.setToolTipText(
      "The reference yaw offset of the guide star");
    guidePLabel.setToolTipText(
      "The reference pitch offset of the guide star");

    JPanel labelPanel = new JPanel();
    labelPanel.setLayout (new GridLayout (0,1));
    labelPanel.add (guideYLabel);
    labelPanel.add (guidePLabel);

    JPanel valuePanel = new JPanel();
    valuePanel.setLayout (new GridLayout (0,1));
    valuePanel.add (guideYValue);
    valuePanel.add (guidePValue);

    setLayout (new GridLayout (0,2,6,6));
    add (labelPanel);
    add (valuePanel);
  }

  /**
   * One Angle is reused for both values: each setRadians call replaces the previous value before
   * toDMS(3) formats it.
   */
  public void refresh (St5k2Data st5k2Data) {
    Angle angle = new Angle (0.);
    angle.setRange(-0.5, 1);
    String text;
    angle.setRadians(st5k2Data.guide_yaw);
    text = angle.toDMS(3);
    guideYValue.setText(text);
    angle.setRadians(st5k2Data.guide_pitch);
    text = angle.toDMS(3);
    guidePValue.setText(text);
  }

  public static void main (String[] args) {

    St5k2GuidePanel panel = new St5k2GuidePanel();

    JFrame frame = new JFrame(panel.getClass().getName());
    frame.getContentPane().add(panel);
    frame.pack();
    frame.setVisible(true);
    System.out.println(new StringBuffer ("frame size ").append(frame.getSize()).toString());

  }

}
