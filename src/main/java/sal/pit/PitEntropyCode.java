/*
 * Builds a Pit entropy code from an int by handing it to XmsgEntropyCode.
 */
package sal.pit;

import sal.xmsg.XmsgEntropyCode;

public class PitEntropyCode extends XmsgEntropyCode {
    public PitEntropyCode(int code) {
	super(code);
    }
}
