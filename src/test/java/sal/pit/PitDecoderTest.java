/*
 * Writes a log that holds one unrelated telemetry message followed by a PIT image of coloured
 * quarters encoded by standin.PitEncoder. It opens that log in PitDecoder through its Open dialog
 * and checks that the quarters show, both as first decoded and after switching to a coarser
 * palette. colour, showsQuarters, NX and NY are also used by PitAppletTest, which builds the same
 * picture.
 */
package sal.pit;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import sal.Gui;
import sal.xmsg.Xmsg;
import standin.PitEncoder;

/** PitDecoder, as its main builds it, replays the PIT image held in a recorded log. */
@Timeout(120)
class PitDecoderTest {

  static final int NX = 64;
  static final int NY = 48;
  static final int[] COLOURS = {0xff0000, 0x00ff00, 0x0000ff, 0xffffff};

  /** Quarters of the image in red, green, blue and white. */
  static int colour(int x, int y) {
    // The left half adds 0 and the right half 1; the top adds 0 and the bottom 2. For example,
    // (40, 30) gives 1 + 2 = 3, which is white.
    return COLOURS[(x < NX / 2 ? 0 : 1) + (y < NY / 2 ? 0 : 2)];
  }

  private static void select(MenuItem item) throws Exception {
    Gui.onEdt(() -> {
      // AWT MenuItems have no doClick, so the ActionEvent is dispatched directly on the event
      // thread.
      item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
      return null;
    });
  }

  /** Each quarter's centre shows its colour, to within the palette's coarseness. */
  static boolean showsQuarters(Image image) throws Exception {
    if (image == null) {
      return false;
    }
    int[] rgb = new int[NX * NY];
    // grabPixels blocks until the pixels are delivered; the image must be at least NX by NY.
    new PixelGrabber(image, 0, 0, NX, NY, rgb, 0, NX).grabPixels();
    // Samples only the centre of each quarter: (16,12), (48,12), (16,36) and (48,36).
    for (int y = NY / 4; y < NY; y += NY / 2) {
      for (int x = NX / 4; x < NX; x += NX / 2) {
        int shown = rgb[y * NX + x];
        for (int shift = 0; shift < 24; shift += 8) {
          // Each red, green and blue byte only has to fall on the same side of 128 as the expected
          // one, so a shown 0xe0e0e0 still counts as white.
          if ((((colour(x, y) >> shift) & 0xff) > 128) != (((shown >> shift) & 0xff) > 128)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  @Test
  void opensALogAndRendersWithFewerColours() throws Exception {
    File dir = Files.createTempDirectory("pitdecoder").toFile();
    File log = new File(dir, "pit.xmsg");
    int[][] components = new int[3][NX * NY];
    for (int y = 0; y < NY; y++) {
      for (int x = 0; x < NX; x++) {
        for (int c = 0; c < 3; c++) {
          // Component 0 is red, 1 is green and 2 is blue, taken with shifts of 16, 8 and 0.
          components[c][y * NX + x] = (colour(x, y) >> (16 - 8 * c)) & 0xff;
        }
      }
    }
    try (OutputStream out = new FileOutputStream(log)) {
      new Xmsg(8, 17, 0).write(out);                       // telemetry in between
      // The sink lambda writes each encoded message into the same file, after the telemetry
      // message.
      PitEncoder.send(xmsg -> xmsg.write(out), NX, NY, components);
    }

    PitDecoder.main(new String[0]);
    PitDecoder decoder = null;
    // The decoder frame is itself the Frame; if there are several, the last one found is used.
    for (Frame f : Frame.getFrames()) {
      if (f instanceof PitDecoder) {
        decoder = (PitDecoder) f;
      }
    }
    PitDecoder pitDecoder = decoder;
    // invokeLater because the Open handler shows a modal FileDialog, which would block this
    // thread.
    SwingUtilities.invokeLater(() -> pitDecoder.miOpen.dispatchEvent(
        new ActionEvent(pitDecoder.miOpen, ActionEvent.ACTION_PERFORMED, "Open...")));
    Gui.await("the open dialog", () -> pitDecoder.openFileDialog.isShowing());
    // The directory and file are set on the showing dialog, and the dialog is then hidden, which
    // lets the handler's modal show return with that file chosen.
    pitDecoder.openFileDialog.setDirectory(dir.getPath() + "/");
    pitDecoder.openFileDialog.setFile(log.getName());
    pitDecoder.openFileDialog.setVisible(false);
    Gui.await("the image", () -> showsQuarters(pitDecoder.pitImageCanvas.image));

    select(pitDecoder.miNcolors3);                            // Rendering > 8 colours
    // There is no await here, so the re-rendering must be finished by the time the menu event has
    // been dispatched.
    assertTrue(showsQuarters(pitDecoder.pitImageCanvas.image));
  }
}
