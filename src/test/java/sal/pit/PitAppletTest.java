/*
 * Draws a PNG of four coloured quarters and starts standin.PitServer in a separate JVM on a free
 * port. It then runs PitApplet's main, pointed at that server through the HOST, PORT and FILE
 * system properties. Once the canvas shows the quarters, it drags out a rectangle with synthetic
 * mouse events and waits for the server's log to report command 53.
 */
package sal.pit;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import sal.Gui;

/** PitApplet, run by its main, asks the PIT server stand-in for an image and shows it. */
@Timeout(120)
class PitAppletTest {

  private Process server;

  @AfterEach
  void stop() {
    // Kills the server JVM even when the test has failed.
    server.destroy();
  }

  @Test
  void showsTheRequestedFileAndSendsARegion() throws Exception {
    File dir = Files.createTempDirectory("pitapplet").toFile();
    File file = new File(dir, "quarters.png");
    BufferedImage image = new BufferedImage(PitDecoderTest.NX, PitDecoderTest.NY,
        BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < PitDecoderTest.NY; y++) {
      for (int x = 0; x < PitDecoderTest.NX; x++) {
        image.setRGB(x, y, PitDecoderTest.colour(x, y));
      }
    }
    ImageIO.write(image, "png", file);
    int port;
    // Port 0 makes the OS pick a free port; the socket is closed before the server starts so that
    // the server can bind it.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    File log = new File(dir, "server.log");
    String classes = standin.PitServer.class.getProtectionDomain().getCodeSource().getLocation()
        .getPath();
    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes,
        "standin.PitServer", Integer.toString(port)).redirectError(log).start();
    // The server's stderr goes to the log, and "listening" appearing there means it is ready for
    // the applet to connect.
    Gui.await("the server", () -> Files.readString(log.toPath()).contains("listening"));

    System.setProperty("HOST", "localhost");
    System.setProperty("PORT", Integer.toString(port));
    System.setProperty("FILE", file.getPath());
    PitApplet.main(new String[0]);
    PitApplet applet = null;
    // The applet is taken as the first component of the frame titled "Applet Frame"; if there are
    // several such frames, the last one wins.
    for (Frame f : Frame.getFrames()) {
      if (f.getTitle().equals("Applet Frame")) {
        applet = (PitApplet) f.getComponent(0);
      }
    }
    PitImageCanvas canvas = applet.pitImageCanvas;
    Gui.await("the image", () -> PitDecoderTest.showsQuarters(canvas.image));

    Gui.onEdt(() -> {
      // On the event thread: press at (10, 10), then drag to and release at (60, 40), all with
      // button 1 held.
      for (int[] event : new int[][] {{MouseEvent.MOUSE_PRESSED, 10, 10},
          {MouseEvent.MOUSE_DRAGGED, 60, 40}, {MouseEvent.MOUSE_RELEASED, 60, 40}}) {
        canvas.dispatchEvent(new MouseEvent(canvas, event[0], System.currentTimeMillis(),
            MouseEvent.BUTTON1_DOWN_MASK, event[1], event[2], 1, false, MouseEvent.BUTTON1));
      }
      return null;
    });
    // The dragged region must reach the server as command 53, which the server writes to its log.
    Gui.await("the region request", () -> Files.readString(log.toPath()).contains("command 53"));
  }
}
