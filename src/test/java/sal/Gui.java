/*
 * Test helpers that find Swing frames, components and file choosers, drive them on the event
 * dispatch thread, and start socat pty pairs that stand in for a serial line. onEdt is the base:
 * await polls a condition through it, click and choose use it for menu work, and startLinked wires
 * a pty to St5k2's -port option before calling its main. The lookup helpers return null when
 * nothing matches, so a caller that dereferences the result fails with NullPointerException.
 */
package sal;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import sal.st5k2d.St5k2;

/** Finds and drives the program's windows, and makes pty pairs, for the tests. */
public final class Gui {

  private Gui() {
  }

  /** Runs on the event thread and returns the result. */
  public static <T> T onEdt(Callable<T> call) throws Exception {
    // invokeAndWait throws an Error when it is called from the event thread, so on that thread the
    // call runs directly.
    if (SwingUtilities.isEventDispatchThread()) {
      return call.call();
    }
    AtomicReference<T> result = new AtomicReference<>();
    // Any Exception from the call is caught on the event thread and rethrown here, on the caller's
    // thread.
    AtomicReference<Exception> error = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(call.call());
      } catch (Exception e) {
        error.set(e);
      }
    });
    if (error.get() != null) {
      throw error.get();
    }
    return result.get();
  }

  public static void await(String what, Callable<Boolean> condition) throws Exception {
    // Polls every 100 ms for up to 20 seconds, then fails the test with the description.
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end) {
      // A condition that throws ends the wait with that exception instead of being retried, and a
      // null result fails when it is unboxed.
      if (onEdt(condition)) {
        return;
      }
      Thread.sleep(100);
    }
    fail("timed out waiting for " + what);
  }

  /** The frame with this title, or with it and the " (source Frame n)" that telemetry adds. */
  public static JFrame frame(String title) {
    for (Frame f : Frame.getFrames()) {
      String t = f.getTitle();
      // For the title "PIT Viewer", a frame titled "PIT Viewer (source Frame 12)" also matches;
      // the first match in Frame.getFrames order wins.
      if (f instanceof JFrame && t != null && (t.equals(title) || t.startsWith(title + " ("))) {
        return (JFrame) f;
      }
    }
    return null;
  }

  public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
    // A JMenu keeps its items in its popup rather than in getComponents, so menus are searched
    // through getMenuComponents.
    Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
        : root.getComponents();
    // Depth-first with each parent tested before its children; the first match in that order is
    // returned.
    for (Component c : children) {
      if (type.isInstance(c) && test.test(type.cast(c))) {
        return type.cast(c);
      }
      if (c instanceof Container) {
        T found = find((Container) c, type, test);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  public static JMenuItem menuItem(JFrame frame, String text) {
    // Searches only the menu bar, so the frame must have one, or find fails on the null root.
    return find(frame.getJMenuBar(), JMenuItem.class, m -> text.equals(m.getText()));
  }

  public static void click(JFrame frame, String menuItem) throws Exception {
    onEdt(() -> {
      menuItem(frame, menuItem).doClick();
      return null;
    });
  }

  /** Opens a file chooser with the menu item and chooses the file in it. */
  public static void choose(JFrame frame, String menuItem, File file) throws Exception {
    // invokeLater rather than onEdt: the menu item opens a modal chooser, and the click does not
    // return until the chooser closes, so waiting for it here would hang.
    SwingUtilities.invokeLater(() -> menuItem(frame, menuItem).doClick());
    await("the file chooser", () -> chooser() != null);
    // chooser() is looked up again inside the task because it is only found while its dialog is
    // showing.
    onEdt(() -> {
      chooser().setSelectedFile(file);
      chooser().approveSelection();
      return null;
    });
  }

  private static JFileChooser chooser() {
    for (Window w : Window.getWindows()) {
      // Only dialogs that are showing count, so a chooser left over from an earlier use is
      // skipped.
      if (w instanceof JDialog && w.isShowing()) {
        JFileChooser chooser = find((JDialog) w, JFileChooser.class, c -> true);
        if (chooser != null) {
          return chooser;
        }
      }
    }
    return null;
  }

  /** The text of the label that follows the one showing caption, in the same panel. */
  public static String valueAfter(Container root, String caption) {
    JLabel label = find(root, JLabel.class, l -> caption.equals(l.getText()));
    Container parent = label.getParent();
    // The loop stops one short of the end, so a caption that is the last component in its panel
    // gives null. The next component is cast to JLabel, so it must be one.
    for (int i = 0; i < parent.getComponentCount() - 1; i++) {
      if (parent.getComponent(i) == label) {
        return ((JLabel) parent.getComponent(i + 1)).getText();
      }
    }
    return null;
  }

  /**
   * St5k2 started with the flags and -port on a pty, dir/ttyST0, whose other end is dir/tracker.
   */
  public static Process startLinked(File dir, String... flags) throws Exception {
    // socat joins dir/ttyST0 and dir/tracker as the two ends, and the property is set before
    // St5k2.main so that it is in place when the program opens the port.
    File port = new File(dir, "ttyST0");
    Process socat = socat(port, "PTY,link=" + new File(dir, "tracker") + ",raw,echo=0");
    System.setProperty("javax.comm.ports", port.getPath());
    // Copies the flags and adds -port and the path; for example {"-csbf"} becomes {"-csbf",
    // "-port", "dir/ttyST0"}.
    String[] args = Arrays.copyOf(flags, flags.length + 2);
    args[flags.length] = "-port";
    args[flags.length + 1] = port.getPath();
    St5k2.main(args);
    return socat;
  }

  /** A pty at a whose other end is the given socat address. */
  public static Process socat(File a, String other) throws Exception {
    // socat's stderr goes to a.log, which the tests read to see what the process on the other end
    // reported.
    Process socat = new ProcessBuilder("socat", "PTY,link=" + a + ",raw,echo=0", other)
        .redirectError(new File(a + ".log")).start();
    // Waits up to 10 s for socat to create the link, then 200 ms more before returning.
    long end = System.currentTimeMillis() + 10000;
    while (!a.exists() && System.currentTimeMillis() < end) {
      Thread.sleep(50);
    }
    Thread.sleep(200);
    return socat;
  }
}
