/*
 * Runs standin.Tracker behind socat as the far end of a pty and starts St5k2 on it with -port. It
 * checks the telemetry shown, that typed and button commands reach the tracker, and that a raw
 * grab is saved. It also checks that closing and reopening the port makes frames arrive again. The
 * tracker's stderr, captured in the pty's .log file, shows which commands arrived.
 */
package sal.st5k2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import sal.Gui;

/** The tracker stand-in behind a pty, and St5k2 started with -port on the other end. */
@Timeout(120)
class LiveLinkTest {

  private Process socat;

  @AfterEach
  void stop() {
    socat.destroy();
  }

  @Test
  void telemetryShowsCommandsReachTheTrackerAndGrabsAreSaved() throws Exception {
    // One second back from now, so a grab file written straight away still counts even when file
    // timestamps are coarse.
    long start = System.currentTimeMillis() - 1000;
    File port = new File(Files.createTempDirectory("pty").toFile(), "ttyST0");
    String classes = standin.Tracker.class.getProtectionDomain().getCodeSource().getLocation()
        .getPath();
    // EXEC runs the tracker with its input and output attached to socat's other side.
    socat = Gui.socat(port, "EXEC:java -cp " + classes + " standin.Tracker");
    System.setProperty("javax.comm.ports", port.getPath());
    St5k2.main(new String[] {"-port", port.getPath()});
    JFrame main = Gui.frame(St5k2.title);

    // More than three frames means telemetry is flowing before the labels are checked.
    Gui.await("frames", () -> Integer.parseInt(Gui.valueAfter(main, "Frame: ")) > 3);
    assertEquals("5.23", Gui.valueAfter(main, "Firmware: "));
    // The label shows port@baud, and 57600 is SerialParameters' default rate.
    assertEquals(port.getPath() + "@57600", Gui.valueAfter(main, "Comm Port: "));
    assertTrue(Gui.frame("Acquisition").getTitle().contains("Frame "));
    assertTrue(Gui.find(main, JLabel.class, l -> l.getText().equals("Track #: ")).isShowing());

    // a typed command reaches the tracker, which answers "rama send" with a raw grab
    Gui.click(main, "Uplink");
    // The first showing text field in the Uplink frame is the command entry.
    JTextField command = Gui.find(Gui.frame("Uplink"), JTextField.class, f -> f.isShowing());
    Gui.onEdt(() -> {
      command.setText("rama send");
      // postActionEvent fires the field's action listeners, as pressing Enter would.
      command.postActionEvent();
      return null;
    });
    File log = new File(port + ".log");
    Gui.await("the command", () -> Files.readString(log.toPath()).contains("command: rama send"));
    Gui.onEdt(() -> {
      Gui.find(Gui.frame("Uplink"), JButton.class, b -> b.getText().equals("Run GML Once")).doClick();
      return null;
    });
    Gui.await("the button's command",
        () -> Files.readString(log.toPath()).contains("command: gml\n"));
    Gui.await("the grab file", () -> {
      // Looks in the working directory for exactly one new .grab file of 185 × 115 = 21275 bytes.
      File[] grabs = new File(".").listFiles(
          f -> f.getName().endsWith(".grab") && f.lastModified() >= start);
      return grabs.length == 1 && grabs[0].length() == 185 * 115;
    });

    // Close ends the link; Open Comm Port and OK connect again
    Gui.click(main, "Close Comm");
    Gui.await("closed", () -> Gui.valueAfter(main, "Comm Port: ").equals("Closed"));
    // invokeLater, because the click opens a dialog that may be modal and would block.
    SwingUtilities.invokeLater(() -> Gui.menuItem(main, "Open Comm Port").doClick());
    Gui.await("the dialog", () -> dialog() != null);
    Gui.onEdt(() -> {
      Gui.find(dialog(), JButton.class, b -> b.getText().equals("OK")).doClick();
      return null;
    });
    Gui.await("connected again", () -> Gui.valueAfter(main, "Comm Port: ").startsWith(port.getPath()));
    // Frames must count up past the value read just after reconnecting.
    int frame = Integer.parseInt(Gui.valueAfter(main, "Frame: "));
    Gui.await("frames again", () -> Integer.parseInt(Gui.valueAfter(main, "Frame: ")) > frame);
  }

  private static OpenCommDialog dialog() {
    for (Window w : Window.getWindows()) {
      if (w instanceof OpenCommDialog && w.isShowing()) {
        return (OpenCommDialog) w;
      }
    }
    return null;
  }
}
