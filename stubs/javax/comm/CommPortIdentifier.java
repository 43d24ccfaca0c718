// Stand-in for the Java Communications API (javax.comm), which no package registry serves here.
// The ports are device files (a pty made by socat, for example), listed comma-separated in the
// system property javax.comm.ports.
package javax.comm;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommPortIdentifier {

  private static final Map<String, CommPortIdentifier> ports = new LinkedHashMap<>();

  private final String name;
  private CommPort openPort;

  private CommPortIdentifier(String name) {
    this.name = name;
  }

  /** The ports named in javax.comm.ports, in the order given there. */
  public static synchronized Enumeration getPortIdentifiers() {
    Map<String, CommPortIdentifier> listed = new LinkedHashMap<>();
    for (String name : System.getProperty("javax.comm.ports", "").split(",")) {
      name = name.trim();
      if (!name.isEmpty()) {
        listed.put(name, ports.computeIfAbsent(name, CommPortIdentifier::new));
      }
    }
    return java.util.Collections.enumeration(listed.values());
  }

  public static synchronized CommPortIdentifier getPortIdentifier(String name)
      throws NoSuchPortException {
    Enumeration ids = getPortIdentifiers();
    while (ids.hasMoreElements()) {
      CommPortIdentifier id = (CommPortIdentifier) ids.nextElement();
      if (id.name.equals(name)) {
        return id;
      }
    }
    throw new NoSuchPortException("no such port: " + name);
  }

  public String getName() {
    return name;
  }

  /** Opens the device for reading and writing; an open port is refused at once. */
  public synchronized CommPort open(String owner, int timeout) throws PortInUseException {
    // owner and timeout are ignored here. In javax.comm, timeout is how long open waits for the
    // current owner to give up the port before it throws.
    if (openPort != null && !openPort.isClosed()) {
      throw new PortInUseException(name + " is in use");
    }
    try {
      openPort = new SerialPort(name);
    } catch (java.io.IOException e) {
      throw new PortInUseException(name + ": " + e.getMessage());
    }
    return openPort;
  }

  public String toString() {
    return "CommPortIdentifier(" + name + ")";
  }
}
