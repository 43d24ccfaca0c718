// Stand-in for the PIT image server, which is not here. It listens on the TCP port given as its
// argument, logs each command a client sends (43 file, 59 transform, 47 object type, 40 rate,
// 41 colour, 30 start, 53 region) to stderr, and on start sends the named image file (any format
// ImageIO reads) as a PIT stream (PitEncoder), in colour when 41 asked for it.
// Usage: java -cp target/classes standin.PitServer PORT
package standin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.imageio.ImageIO;

import sal.xmsg.Xmsg;

public class PitServer {

  public static void main(String[] args) throws IOException {
    try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
      System.err.println("PitServer: listening on " + server.getLocalPort());
      while (true) {
        Socket client = server.accept();
        new Thread(() -> serve(client)).start();
      }
    }
  }

  static void serve(Socket client) {
    String file = null;
    boolean colour = false;
    try (Socket socket = client) {
      InputStream in = socket.getInputStream();
      OutputStream out = socket.getOutputStream();
      Xmsg command = new Xmsg();
      while (command.read(in) > 0) {
        command.decodeU1();
        int code = command.decodeU1();
        switch (code) {
          case 43:
            file = command.decodeString();
            log(code, "file " + file);
            break;
          case 59:
            log(code, "transform " + command.decodeU1());
            break;
          case 47:
            log(code, "object type " + command.decodeU1());
            break;
          case 40:
            log(code, "rate " + command.decodeUV());
            break;
          case 41:
            colour = command.decodeU1() != 0;
            log(code, "colour " + colour);
            break;
          case 53:
            int priority = command.decodeU1();
            log(code, "region x0 " + command.decodeUV() + " y0 " + command.decodeUV() + " dx "
                + command.decodeUV() + " dy " + command.decodeUV() + " priority " + priority);
            break;
          case 30:
            log(code, "start");
            sendImage(file, colour, out);
            break;
          default:
            log(code, "unknown");
        }
      }
    } catch (IOException e) {
      System.err.println("PitServer: " + e);
    }
  }

  private static void log(int code, String text) {
    System.err.println("PitServer: command " + code + ": " + text);
  }

  private static void sendImage(String file, boolean colour, OutputStream out) throws IOException {
    BufferedImage image = file == null ? null : ImageIO.read(new File(file));
    if (image == null) {
      System.err.println("PitServer: cannot read " + file);
      return;
    }
    int nx = image.getWidth();
    int ny = image.getHeight();
    int[][] components = new int[colour ? 3 : 1][nx * ny];
    for (int y = 0; y < ny; y++) {
      for (int x = 0; x < nx; x++) {
        int rgb = image.getRGB(x, y);
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        if (colour) {
          components[0][y * nx + x] = r;
          components[1][y * nx + x] = g;
          components[2][y * nx + x] = b;
        } else {
          components[0][y * nx + x] = (299 * r + 587 * g + 114 * b) / 1000;
        }
      }
    }
    PitEncoder.send(xmsg -> {
      xmsg.write(out);
      out.flush();
    }, nx, ny, components);
    System.err.println("PitServer: sent " + file + " (" + nx + "x" + ny + ")");
  }
}
