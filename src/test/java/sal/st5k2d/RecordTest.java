/*
 * Starts St5k2 on a pty, turns recording on through Record..., and writes twenty telemetry
 * messages to the tracker end. It checks that the record file then holds exactly those bytes, and
 * that choosing Record... again stops logging.
 */
package sal.st5k2d;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import sal.Gui;
import sal.xmsg.Xmsg;

/** Record... during a live link keeps every message received, as it came. */
@Timeout(120)
class RecordTest {

  private Process socat;

  @AfterEach
  void stop() {
    socat.destroy();
  }

  @Test
  void recordedFileHoldsTheBytesReceived() throws Exception {
    File dir = Files.createTempDirectory("record").toFile();
    socat = Gui.startLinked(dir);
    File tracker = new File(dir, "tracker");
    JFrame main = Gui.frame(St5k2.title);

    File record = new File(dir, "record.xmsg");
    Gui.choose(main, "Record...", record);
    Gui.await("the log", () -> record.exists());
    assertEquals("record.xmsg", Gui.valueAfter(main, "Log File: "));

    ByteArrayOutputStream sent = new ByteArrayOutputStream();
    try (OutputStream out = new FileOutputStream(tracker)) {
      for (int i = 0; i < 20; i++) {
        // The messages are built into one buffer first, so the expected bytes are known, and are
        // then written all at once.
        new Xmsg(10, 99, i * 1000).write(sent);
      }
      out.write(sent.toByteArray());
    }
    // The recording is only stopped once the file has reached exactly the number of bytes sent.
    Gui.await("all recorded", () -> record.length() == sent.size());
    Gui.click(main, "Record...");
    assertEquals("not logging", Gui.valueAfter(main, "Log File: "));
    assertArrayEquals(sent.toByteArray(), Files.readAllBytes(record.toPath()));
  }
}
