/*
 * Holds one serial port's settings as javax.comm SerialPort constants, and turns the dialog's
 * choice strings into those constants through string overloads of the setters. The int setters
 * store their value without any check. For stop bits, parity and flow control, any text that is
 * not recognised gives the one-bit, no-parity or no-flow value. Baud rate and data bits are parsed
 * with Integer.parseInt, so text that is not a number throws NumberFormatException.
 */
package sal.st5k2d;

import javax.comm.SerialPort;

/**
 * The settings of one serial port: the dialog's strings are kept as the serial API's ints. The
 * defaults are the dialog's first choices, so a port name alone is enough to connect.
 */
public class SerialParameters {

  /**
   * Null until it is set, and toString then prints "null" for it.
   */
  private String portName = null;
  private int baudRate = 57600;
  private int flowControlIn = SerialPort.FLOWCONTROL_NONE;
  private int flowControlOut = SerialPort.FLOWCONTROL_NONE;
  private int databits = SerialPort.DATABITS_8;
  private int stopbits = SerialPort.STOPBITS_1;
  private int parity = SerialPort.PARITY_NONE;

  public void setPortName(String portName) {
    this.portName = portName;
  }

  public String getPortName() {
    return portName;
  }

  public void setBaudRate(int baudRate) {
    this.baudRate = baudRate;
  }

  public void setBaudRate(String baudRate) {
    // Throws NumberFormatException for text that is not a decimal integer; the old rate stays in
    // place because the throw comes before the assignment.
    this.baudRate = Integer.parseInt(baudRate);
  }

  public int getBaudRate() {
    return baudRate;
  }

  public void setFlowControlIn(String flowControlIn) {
    this.flowControlIn = flowControl(flowControlIn);
  }

  public int getFlowControlIn() {
    return flowControlIn;
  }

  public void setFlowControlOut(String flowControlOut) {
    this.flowControlOut = flowControl(flowControlOut);
  }

  public int getFlowControlOut() {
    return flowControlOut;
  }

  public void setDatabits(int databits) {
    this.databits = databits;
  }

  /** "5" to "8". */
  public void setDatabits(String databits) {
    // The parsed count is stored as it is. The default DATABITS_8 reads back as 8, so the
    // constants equal the bit counts.
    this.databits = Integer.parseInt(databits);
  }

  public int getDatabits() {
    return databits;
  }

  public void setStopbits(int stopbits) {
    this.stopbits = stopbits;
  }

  /** "1", "2" or "1.5". */
  public void setStopbits(String stopbits) {
    // Only an exact "1.5" or "2" changes the value; "1" and any other text give one stop bit, and
    // a null argument throws NullPointerException.
    if (stopbits.equals("1.5")) {
      this.stopbits = SerialPort.STOPBITS_1_5;
    } else if (stopbits.equals("2")) {
      this.stopbits = SerialPort.STOPBITS_2;
    } else {
      this.stopbits = SerialPort.STOPBITS_1;
    }
  }

  public int getStopbits() {
    return stopbits;
  }

  public void setParity(int parity) {
    this.parity = parity;
  }

  /** "None", "Odd" or "Even". */
  public void setParity(String parity) {
    if (parity.equals("Odd")) {
      this.parity = SerialPort.PARITY_ODD;
    } else if (parity.equals("Even")) {
      this.parity = SerialPort.PARITY_EVEN;
    } else {
      this.parity = SerialPort.PARITY_NONE;
    }
  }

  public int getParity() {
    return parity;
  }

  /** "None", "Xon/Xoff In", "Xon/Xoff Out", "RTS/CTS In" or "RTS/CTS Out". */
  private static int flowControl(String flowControl) {
    // Matching is exact and case-sensitive; "None" and any unknown text both map to no flow
    // control.
    if (flowControl.equals("RTS/CTS In")) {
      return SerialPort.FLOWCONTROL_RTSCTS_IN;
    } else if (flowControl.equals("RTS/CTS Out")) {
      return SerialPort.FLOWCONTROL_RTSCTS_OUT;
    } else if (flowControl.equals("Xon/Xoff In")) {
      return SerialPort.FLOWCONTROL_XONXOFF_IN;
    } else if (flowControl.equals("Xon/Xoff Out")) {
      return SerialPort.FLOWCONTROL_XONXOFF_OUT;
    }
    return SerialPort.FLOWCONTROL_NONE;
  }

  /**
   * Prints the raw int constants, not the dialog's strings, so 1.5 stop bits show as the
   * STOPBITS_1_5 value, 3.
   */
  public String toString() {
    return portName + " " + baudRate + " baud, " + databits + " data bits, stop bits "
        + stopbits + ", parity " + parity + ", flow control in " + flowControlIn + " out "
        + flowControlOut;
  }
}
