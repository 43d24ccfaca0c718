/*
 * Opens, configures and closes one javax.comm serial port described by a SerialParameters object,
 * then hands out its byte streams. openConnection looks up the port by name, claims it, applies
 * the line settings through setConnectionParameters, sets a 100 ms receive timeout and a larger
 * input buffer, and then fetches the streams. Failures are logged to standard error and rethrown
 * as SerialConnectionException. Once the port has been claimed, it is closed before the exception
 * is rethrown. closeConnection does nothing unless the open flag was set by a successful
 * openConnection.
 */
package sal.st5k2d;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

public class MySerialConnection {

  private final SerialParameters parameters;
  private OutputStream os;
  private InputStream is;
  private CommPortIdentifier commPortId;
  private SerialPort serialPort;
  private boolean open;
  
  public MySerialConnection(SerialParameters parameters) {
    this.parameters = parameters;
    open = false;
  }
  
  public void openConnection() throws SerialConnectionException {

    // open the specified port, or throw an exception
    
    try {
      
      String portName = parameters.getPortName();
      System.err.println(getClass().getName() + ": portName: " + portName);
            
      // An unknown name raises NoSuchPortException before anything is claimed, so nothing needs
      // closing on this path.
      commPortId = CommPortIdentifier.getPortIdentifier(portName);
      System.err.println(getClass().getName() + ": commPortID: " + commPortId);
      
    } catch (NoSuchPortException e) {
      System.err.println(getClass().getName() + ": " + e);
      throw new SerialConnectionException(getClass().getName() + ": " + e);
    }
    
    
    // open the communications port, or throw an exception

    try {
      
      // Claims the port under the owner name "ST5000", waiting up to 30000 ms for another owner to
      // release it before PortInUseException is thrown.
      serialPort = (SerialPort)commPortId.open("ST5000", 30000);
      
      System.err.println(getClass().getName() + ": serialPort: " + serialPort);

    } catch (PortInUseException e) {
      System.err.println(getClass().getName() + ": " + e);
      throw new SerialConnectionException(getClass().getName() + ": " + e);
    }
    

    // set the communications parameters, or throw an exception

    try {
      setConnectionParameters();
    } catch (SerialConnectionException e) {
      // The port is already claimed at this point, so it is released before rethrowing; otherwise
      // this process would keep owning it.
      serialPort.close();
      System.err.println(getClass().getName() + ": " + e);
      throw new SerialConnectionException(getClass().getName() + ": " + e);
    }


    // query/set the optional methods

    boolean rftb = serialPort.isReceiveFramingEnabled();
    int rfb = serialPort.getReceiveFramingByte();

    rftb = serialPort.isReceiveThresholdEnabled();
    int rt = serialPort.getReceiveThreshold();

    rftb = serialPort.isReceiveTimeoutEnabled();
    int rto = serialPort.getReceiveTimeout();

    try {
      // With a 100 ms timeout and no threshold, a read returns whatever has arrived within at most
      // 100 ms instead of waiting for a byte count. An unsupported driver only logs the error, and
      // the connection still opens.
      serialPort.enableReceiveTimeout(100);
      serialPort.disableReceiveThreshold();
    } catch(UnsupportedCommOperationException e) {
      System.err.println(getClass().getName() + ": " + e);
    }

    rftb = serialPort.isReceiveFramingEnabled();
    rfb = serialPort.getReceiveFramingByte();

    rftb = serialPort.isReceiveThresholdEnabled();
    rt = serialPort.getReceiveThreshold();

    rftb = serialPort.isReceiveTimeoutEnabled();
    rto = serialPort.getReceiveTimeout();
    
    // Requests a 65536-byte input buffer (64 * 1024).
    serialPort.setInputBufferSize(64 * 1024);
    
    int ibs = serialPort.getInputBufferSize();
    int obs = serialPort.getOutputBufferSize();
    
    
    // open the streams, or throw an exception

    try {
      
      os = serialPort.getOutputStream();
      is = serialPort.getInputStream();
      
      // Set last, so isOpen reports true only after both streams exist.
      open = true;
      
    } catch (IOException e) {

      System.out.println("open io");
      
      serialPort.close();
      System.err.println(getClass().getName() + ": " + e);
      throw new SerialConnectionException(getClass().getName() + ": " + e);
    }
  }

  public void setConnectionParameters() throws SerialConnectionException {
    
    // get the old parameter values

    int oldBaudRate = serialPort.getBaudRate();
    int oldDatabits = serialPort.getDataBits();
    int oldStopbits = serialPort.getStopBits();
    int oldParity = serialPort.getParity();


    // set the serial port parameters, or throw an exception

    try {
      
      serialPort.setSerialPortParams(
          parameters.getBaudRate(),
          parameters.getDatabits(),
          parameters.getStopbits(),
          parameters.getParity());
      
    } catch (UnsupportedCommOperationException e) {
      
      // Afterwards parameters describes the settings the port still has rather than the rejected
      // request. For example, a refused baud rate is replaced by the port's prior rate.
      parameters.setBaudRate(oldBaudRate);
      parameters.setDatabits(oldDatabits);
      parameters.setStopbits(oldStopbits);
      parameters.setParity(oldParity);

      System.err.println(getClass().getName() + ": " + e);
      throw new SerialConnectionException(getClass().getName() + ": " + e);
    }
    

    // set the flow control parameters, or throw an exception

    try {
      // The input and output flow-control values are combined with bitwise OR into one mode, so
      // one input and one output mode can be active together.
      serialPort.setFlowControlMode(
          parameters.getFlowControlIn() | parameters.getFlowControlOut());
    } catch (UnsupportedCommOperationException e) {
      System.err.println(getClass().getName() + ": " + e);
      throw new SerialConnectionException(getClass().getName() + ": " + e);
    }

  }

  public void closeConnection() {
    
    // if not open, return

    if(!open) {
      return;
    }

    // if open, close port

    if(serialPort != null) {
      
      try {
        // Stream close errors are only logged, so the port below is still closed and the open flag
        // is still cleared.
        os.close();
        is.close();
      } catch (IOException e) {
        System.err.println(getClass().getName() + ": " + e);
      }

      serialPort.close();
    }

    open = false;
  }
  
  public boolean isOpen() {
    return open;
  }
   
  public InputStream getInputStream() {
    return is;
  }

  public OutputStream getOutputStream() {
    return os;
  }
}
