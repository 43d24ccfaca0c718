package sal.xmsg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import sal.Gui;

/** XmsgDecoder as its main builds it: lists, relays on TCP 8000 and re-records a log. */
@Timeout(120)
class XmsgDecoderTest {

  @Test
  void listsRelaysAndRecordsTheMessagesOfALog() throws Exception {
    File dir = Files.createTempDirectory("decoder").toFile();
    File log = new File(dir, "log.xmsg");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    for (int i = 0; i < 6; i++) {
      new Xmsg(0, 32, "message " + i).write(bytes);
    }
    Files.write(log.toPath(), bytes.toByteArray());

    XmsgDecoder.main(new String[0]);
    JFrame decoder = Gui.frame("XmsgDecoder");
    JTextArea list = Gui.find(decoder, JTextArea.class, t -> true);
    Socket client = null;
    for (int i = 0; client == null && i < 50; i++) {
      try {
        client = new Socket("localhost", 8000);
      } catch (java.net.ConnectException e) {
        Thread.sleep(100);
      }
    }
    Thread.sleep(500);

    File record = new File(dir, "record.xmsg");
    Gui.choose(decoder, "Record...", record);
    Gui.await("the recording", () -> record.exists());
    Gui.choose(decoder, "Open...", log);
    Gui.click(decoder, "Faster");
    // getText can give null while the decoder's own thread appends to the list
    Gui.await("all messages", () -> String.valueOf(list.getText()).contains("XmsgDecoder: 5 "));
    Gui.click(decoder, "Record...");

    // the client got every message, as read
    InputStream in = client.getInputStream();
    ByteArrayOutputStream relayed = new ByteArrayOutputStream();
    Xmsg xmsg = new Xmsg();
    for (int i = 0; i < 6; i++) {
      xmsg.read(in);
      xmsg.write(relayed);
    }
    assertArrayEquals(bytes.toByteArray(), relayed.toByteArray());

    // the recording, begun before Open, holds every message of the log, framed as in the log
    assertArrayEquals(bytes.toByteArray(), Files.readAllBytes(record.toPath()));

    // a message a client sends is processed and listed
    new Xmsg(0, 32, "from the client").write(client.getOutputStream());
    Gui.await("the client's message", () -> String.valueOf(list.getText()).contains("XmsgDecoder: 6 "));
    client.close();
  }
}
