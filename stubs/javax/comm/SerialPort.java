// Stand-in for the Java Communications API (javax.comm), which no package registry serves here.
// The settings are kept for the getters and applied to the device with stty.
package javax.comm;

import java.io.IOException;

public class SerialPort extends CommPort {

  public static final int DATABITS_5 = 5;
  public static final int DATABITS_6 = 6;
  public static final int DATABITS_7 = 7;
  public static final int DATABITS_8 = 8;
  public static final int STOPBITS_1 = 1;
  public static final int STOPBITS_2 = 2;
  public static final int STOPBITS_1_5 = 3;
  public static final int PARITY_NONE = 0;
  public static final int PARITY_ODD = 1;
  public static final int PARITY_EVEN = 2;
  public static final int FLOWCONTROL_NONE = 0;
  public static final int FLOWCONTROL_RTSCTS_IN = 1;
  public static final int FLOWCONTROL_RTSCTS_OUT = 2;
  public static final int FLOWCONTROL_XONXOFF_IN = 4;
  public static final int FLOWCONTROL_XONXOFF_OUT = 8;

  private int baudRate = 9600;
  private int dataBits = DATABITS_8;
  private int stopBits = STOPBITS_1;
  private int parity = PARITY_NONE;

  SerialPort(String name) throws IOException {
    super(name);
  }

  public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
      throws UnsupportedCommOperationException {
    // STOPBITS_1_5 is applied as two stop bits, the nearest setting stty offers, whereas
    // javax.comm sets 1.5 stop bits or refuses them.
    stty(Integer.toString(baudRate), "cs" + dataBits,
        stopBits == STOPBITS_1 ? "-cstopb" : "cstopb",
        parity == PARITY_NONE ? "-parenb" : "parenb",
        parity == PARITY_ODD ? "parodd" : "-parodd");
    this.baudRate = baudRate;
    this.dataBits = dataBits;
    this.stopBits = stopBits;
    this.parity = parity;
  }

  public void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException {
    // The RTS/CTS input and output flags map to one crtscts setting, so either flag turns on
    // hardware flow control in both directions.
    boolean rtscts = (flowControl & (FLOWCONTROL_RTSCTS_IN | FLOWCONTROL_RTSCTS_OUT)) != 0;
    stty(rtscts ? "crtscts" : "-crtscts",
        (flowControl & FLOWCONTROL_XONXOFF_IN) != 0 ? "ixoff" : "-ixoff",
        (flowControl & FLOWCONTROL_XONXOFF_OUT) != 0 ? "ixon" : "-ixon");
  }

  /** Applies settings to the device, always in raw mode without echo. */
  private void stty(String... settings) throws UnsupportedCommOperationException {
    String[] command = new String[settings.length + 5];
    command[0] = "stty";
    command[1] = "-F";
    command[2] = name;
    command[3] = "raw";
    command[4] = "-echo";
    System.arraycopy(settings, 0, command, 5, settings.length);
    try {
      Process stty = new ProcessBuilder(command).redirectErrorStream(true).start();
      String output = new String(stty.getInputStream().readAllBytes());
      if (stty.waitFor() != 0) {
        throw new UnsupportedCommOperationException(name + ": " + output.trim());
      }
    } catch (IOException | InterruptedException e) {
      throw new UnsupportedCommOperationException(name + ": " + e);
    }
  }

  public int getBaudRate() {
    return baudRate;
  }

  public int getDataBits() {
    return dataBits;
  }

  public int getStopBits() {
    return stopBits;
  }

  public int getParity() {
    return parity;
  }

  public String toString() {
    return "SerialPort(" + name + ")";
  }
}
