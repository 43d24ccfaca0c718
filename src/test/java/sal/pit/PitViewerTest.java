/*
 * Starts St5k2 linked to a pty with the -5400 flag, opens the PIT Viewer, and writes a
 * one-component grey-level PIT image to the far end of the pty. It checks that the viewer shows
 * the exact levels, and that the Lighter button raises every level without lowering any and
 * strictly raises the middle ones.
 */
package sal.pit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import sal.Gui;
import sal.st5k2d.St5k2;
import standin.PitEncoder;

/** A PIT image that reaches St5k2 on route 2 shows in View > PIT Viewer. */
@Timeout(120)
class PitViewerTest {

  static final int NX = 64;
  static final int NY = 48;

  private Process socat;

  @AfterEach
  void stop() {
    socat.destroy();
  }

  /** The image shown, as grey levels (the blue of each pixel). */
  static int[] shown(Image image, int nx, int ny) throws Exception {
    // Blue is taken as the grey level, which works because the check expects grey to be shown with
    // its sample value in the blue byte.
    int[] rgb = new int[nx * ny];
    new PixelGrabber(image, 0, 0, nx, ny, rgb, 0, nx).grabPixels();
    for (int i = 0; i < rgb.length; i++) {
      rgb[i] &= 0xff;
    }
    return rgb;
  }

  @Test
  void imageShowsAndLighterBrightensIt() throws Exception {
    File dir = Files.createTempDirectory("pit").toFile();
    socat = Gui.startLinked(dir, "-5400");
    File tracker = new File(dir, "tracker");
    JFrame main = Gui.frame(St5k2.title);
    Gui.click(main, "PIT Viewer");
    // Gui.frame matches the title with or without a source suffix.
    PitViewer viewer = (PitViewer) Gui.frame("PIT Viewer");

    int[] samples = new int[NX * NY];
    for (int i = 0; i < samples.length; i++) {
      // 7 and 256 share no factor, so i * 7 mod 256 passes through all 256 levels within the first
      // 256 samples; for example, i = 37 gives 259 mod 256 = 3.
      samples[i] = (i * 7) % 256;        // every level from 0 to 255
    }
    // Bytes written to the tracker end of the pty reach St5k2 as if they came over the serial
    // line.
    try (OutputStream out = new FileOutputStream(tracker)) {
      PitEncoder.send(xmsg -> xmsg.write(out), NX, NY, new int[][] {samples});
    }
    // Waits until the shown levels match exactly, not merely until an image exists.
    Gui.await("the image", () -> viewer.pitImageCanvas.image != null
        && java.util.Arrays.equals(samples, shown(viewer.pitImageCanvas.image, NX, NY)));
    assertArrayEquals(samples, shown(viewer.pitImageCanvas.image, NX, NY));

    Gui.onEdt(() -> {
      Gui.find(viewer, JButton.class, b -> b.getText().equals("Lighter")).doClick();
      return null;
    });
    // Read without waiting, so the Lighter click must have re-rendered the image by the time
    // doClick returns.
    int[] lighter = shown(viewer.pitImageCanvas.image, NX, NY);
    for (int i = 0; i < samples.length; i++) {
      assertTrue(lighter[i] >= samples[i]);
      // Levels below 16 and above 240 may stay the same; every other level must rise, and no level
      // may fall.
      assertTrue(samples[i] < 16 || samples[i] > 240 || lighter[i] > samples[i], "level " + samples[i]);
    }
  }
}
