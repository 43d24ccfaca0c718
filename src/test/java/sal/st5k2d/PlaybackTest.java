/*
 * Has standin.Tracker write a 30-frame telemetry log with /dev/null as its input, then opens that
 * log in St5k2 and drives playback through the menus. It checks pause, single step, resume to the
 * last frame, writing a summary file, seeking through the progress window, and reopening the log
 * from Recent Files.
 */
package sal.st5k2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import sal.Gui;

/** A log written by the tracker stand-in, played back in St5k2. */
@Timeout(120)
class PlaybackTest {

  private static int frame(JFrame main) throws Exception {
    // The label is read on the event thread, where the program updates it.
    return Gui.onEdt(() -> Integer.parseInt(Gui.valueAfter(main, "Frame: ")));
  }

  @Test
  void playPauseStepSummarizeSeekAndReopen() throws Exception {
    File dir = Files.createTempDirectory("playback").toFile();
    File log = new File(dir, "sample.xmsg");
    String classes = standin.Tracker.class.getProtectionDomain().getCodeSource().getLocation()
        .getPath();
    new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes,
        "standin.Tracker", "30").redirectOutput(log).redirectInput(new File("/dev/null"))
        .start().waitFor();

    St5k2.main(new String[0]);
    JFrame main = Gui.frame(St5k2.title);
    Gui.choose(main, "Open File", log);

    Gui.await("playback", () -> frame(main) > 3);
    Gui.click(main, "Pause");
    // While paused, two reads half a second apart must agree.
    Thread.sleep(500);
    int held = frame(main);
    Thread.sleep(500);
    assertEquals(held, frame(main));
    Gui.click(main, "Step One Frame");
    Gui.await("one step", () -> frame(main) == held + 1);
    // The count still reads held + 1 afterwards, so a step does not resume playback.
    Thread.sleep(500);
    assertEquals(held + 1, frame(main));
    Gui.click(main, "Resume");
    // 29 is the last frame number this 30-frame log reaches.
    Gui.await("the last frame", () -> frame(main) == 29);

    File summary = new File(dir, "summary.txt");
    Gui.choose(main, "Summarize...", summary);
    Gui.await("the summary", () -> summary.length() > 0);
    String text = Files.readString(summary.toPath());
    // The summary pads each caption on the left, so the expected lines include that padding.
    assertTrue(text.contains("       Frame: 29\n"), text);
    assertTrue(text.contains("    Firmware: 5.23\n"), text);
    assertTrue(text.contains("Head: 2\nBase: 3\n"), text);

    // moving the progress bar to the start plays from there
    Gui.click(main, "Progress Bar");
    St5k2ProgressFrame progress = (St5k2ProgressFrame) Gui.frame("Playback");
    assertTrue(progress.isVisible());
    // fire(0) moves playback to the start, so the frame count drops below 20.
    progress.fire(0);
    Gui.await("the start again", () -> frame(main) < 20);

    // Close File, then Recent Files opens the log again; the list is kept for the next start
    Gui.click(main, "Close File");
    // Recent Files.txt in the working directory must already list the log by the time Close File
    // returns.
    assertTrue(Files.readString(new File("Recent Files.txt").toPath()).contains(log.getPath()));
    // The recent-file menu item is titled with the log's path.
    Gui.click(main, log.getPath());
    Gui.await("the last frame again", () -> frame(main) == 29);
  }
}
