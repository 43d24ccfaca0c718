/*
 * Checks the SerialParameters defaults and the int that each dialog string becomes, asserting the
 * raw javax.comm constant values.
 */
package sal.st5k2d;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The Open Comm Port dialog's choices, as the serial API's values. */
class SerialParametersTest {

  @Test
  void dialogChoicesBecomeSerialApiValues() {
    SerialParameters p = new SerialParameters();
    assertEquals(57600, p.getBaudRate());
    assertEquals(8, p.getDatabits());
    assertEquals(1, p.getStopbits());
    assertEquals(0, p.getParity());
    // The OR of the two flow controls is 0 only when both are FLOWCONTROL_NONE.
    assertEquals(0, p.getFlowControlIn() | p.getFlowControlOut());

    p.setBaudRate("115200");
    p.setDatabits("7");
    p.setStopbits("1.5");
    p.setParity("Even");
    p.setFlowControlIn("Xon/Xoff In");
    p.setFlowControlOut("RTS/CTS Out");
    assertEquals(115200, p.getBaudRate());
    assertEquals(7, p.getDatabits());
    // 3 is the STOPBITS_1_5 value, which is not the bit count itself.
    assertEquals(3, p.getStopbits());
    assertEquals(2, p.getParity());
    // The OR checks both flow controls together: 4 | 2 is 6.
    assertEquals(4 | 2, p.getFlowControlIn() | p.getFlowControlOut());
    p.setStopbits("2");
    p.setParity("Odd");
    p.setFlowControlIn("RTS/CTS In");
    p.setFlowControlOut("Xon/Xoff Out");
    assertEquals(2, p.getStopbits());
    assertEquals(1, p.getParity());
    assertEquals(1 | 8, p.getFlowControlIn() | p.getFlowControlOut());
  }
}
