// Stand-in for the Java Communications API (javax.comm), which no package registry serves here.
// A port is a device file: a reader thread moves what arrives into a buffer, and a read waits at
// most the receive timeout for it.
package javax.comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public abstract class CommPort {

  protected final String name;
  private final FileChannel input;
  private final FileChannel output;
  private final ByteArrayOutputStream received = new ByteArrayOutputStream();
  private boolean closed = false;
  private int receiveTimeout = -1;
  private int inputBufferSize = 4096;

  protected CommPort(String name) throws IOException {
    this.name = name;
    // two channels: a channel's read holds a lock that its writes would wait for
    input = FileChannel.open(Paths.get(name), StandardOpenOption.READ);
    output = FileChannel.open(Paths.get(name), StandardOpenOption.WRITE);
    Thread reader = new Thread(this::readDevice, "CommPort " + name);
    reader.setDaemon(true);
    reader.start();
  }

  private void readDevice() {
    ByteBuffer buffer = ByteBuffer.allocate(4096);
    try {
      while (input.read(buffer) >= 0) {
        synchronized (received) {
          received.write(buffer.array(), 0, buffer.position());
          received.notifyAll();
        }
        buffer.clear();
      }
    } catch (IOException e) {
      // the port was closed
    }
  }

  synchronized boolean isClosed() {
    return closed;
  }

  public void close() {
    synchronized (this) {
      closed = true;
    }
    try {
      input.close();
      output.close();
    } catch (IOException e) {
      // already closed
    }
    synchronized (received) {
      received.notifyAll();
    }
  }

  public void enableReceiveTimeout(int timeout) throws UnsupportedCommOperationException {
    receiveTimeout = timeout;
  }

  public boolean isReceiveTimeoutEnabled() {
    return receiveTimeout >= 0;
  }

  public int getReceiveTimeout() {
    return receiveTimeout;
  }

  public void disableReceiveThreshold() {
  }

  public boolean isReceiveThresholdEnabled() {
    return false;
  }

  public int getReceiveThreshold() {
    return 0;
  }

  public boolean isReceiveFramingEnabled() {
    return false;
  }

  public int getReceiveFramingByte() {
    return 0;
  }

  public void setInputBufferSize(int size) {
    // The value is only stored. Received bytes go into a buffer with no limit, so this size
    // changes nothing here, while in javax.comm it is advice to the driver.
    inputBufferSize = size;
  }

  public int getInputBufferSize() {
    return inputBufferSize;
  }

  public int getOutputBufferSize() {
    // Always 0 in this stub, whereas javax.comm reports the driver's output buffer size.
    return 0;
  }

  public InputStream getInputStream() throws IOException {
    return new InputStream() {
      public int read() throws IOException {
        byte[] one = new byte[1];
        while (read(one, 0, 1) == 0) {
        }
        return one[0] & 0xff;
      }

      public int read(byte[] b, int off, int len) throws IOException {
        synchronized (received) {
          long end = System.currentTimeMillis() + receiveTimeout;
          while (received.size() == 0 && !isClosed()) {
            long wait = receiveTimeout < 0 ? 0 : end - System.currentTimeMillis();
            if (receiveTimeout >= 0 && wait <= 0) {
              return 0;
            }
            try {
              received.wait(wait);
            } catch (InterruptedException e) {
              throw new IOException(e);
            }
          }
          if (isClosed()) {
            throw new IOException(name + " is closed");
          }
          byte[] all = received.toByteArray();
          int n = Math.min(len, all.length);
          System.arraycopy(all, 0, b, off, n);
          received.reset();
          received.write(all, n, all.length - n);
          return n;
        }
      }
    };
  }

  public OutputStream getOutputStream() throws IOException {
    return new OutputStream() {
      public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
      }

      public void write(byte[] b, int off, int len) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
        while (buffer.hasRemaining()) {
          output.write(buffer);
        }
      }
    };
  }
}
