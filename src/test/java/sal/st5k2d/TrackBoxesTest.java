/*
 * Opens Track Boxes (1), feeds it one GML_MKIID change with stars in boxes 1 and 9, and checks
 * both links: pressing a star on the thumbnail turns its box panel magenta, and pressing that
 * panel draws the star magenta on the thumbnail.
 */
package sal.st5k2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import sal.Gui;

/** Track Boxes (1): the thumbnail and the 32 box panels name the same box. */
class TrackBoxesTest {

  private static void mouse(Component c, int id, int x, int y) throws Exception {
    Gui.onEdt(() -> {
      // The arguments are source, id, time 0, no modifiers, the point, a click count of 1 and no
      // popup trigger.
      c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false));
      return null;
    });
  }

  @Test
  void aPressedStarLightsItsBoxAndAPressedBoxFlagsItsStar() throws Exception {
    St5k2TrackBox1Frame frame = new St5k2TrackBox1Frame("Track Boxes (1)");
    St5k2Data data = new St5k2Data();
    // box 0 holds no star, so the thumbnail leaves it out; frame 1 refreshes boxes 1 and 9
    data.frame = 1;
    data.tnow[1].x = data.tnow[1].y = 100;
    data.tnow[9].x = 370;
    data.tnow[9].y = 230;
    St5k2ThumbNailCanvas thumbnail = Gui.onEdt(() -> {
      frame.setVisible(true);
      // The frame is driven directly as a listener, with data as both source and new value.
      frame.propertyChange(new PropertyChangeEvent(data, St5k2Data.GML_MKIID, null, data));
      return Gui.find(frame, St5k2ThumbNailCanvas.class, c -> true);
    });
    // (370, 230) is the middle of the thumbnail's 740 by 460 space
    int x = thumbnail.getWidth() / 2;
    int y = thumbnail.getHeight() / 2;

    mouse(thumbnail, MouseEvent.MOUSE_PRESSED, x, y);
    // The lit panel is the one with a magenta background, and its label must show the star's x of
    // 370.000.
    St5k2TrackBoxPanel box = Gui.onEdt(() -> Gui.find(frame, St5k2TrackBoxPanel.class,
        p -> p.getBackground().equals(Color.magenta)));
    assertNotNull(Gui.find(box, JLabel.class, l -> l.getText().contains("370.000")));
    mouse(thumbnail, MouseEvent.MOUSE_RELEASED, x, y);

    mouse(box, MouseEvent.MOUSE_PRESSED, 1, 1);
    BufferedImage image = new BufferedImage(thumbnail.getWidth(), thumbnail.getHeight(),
        BufferedImage.TYPE_INT_RGB);
    Gui.onEdt(() -> {
      thumbnail.paint(image.getGraphics());
      return null;
    });
    // The pixel two right and two down from the star must be magenta.
    assertEquals(Color.magenta.getRGB(), image.getRGB(x + 2, y + 2));
  }
}
