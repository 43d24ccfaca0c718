/*
 * Empty interface grouping the Qpck, Qrle and Quad decoders under XmsgEntropyCoder.
 */
package sal.pit;

import sal.xmsg.XmsgEntropyCoder;

public interface PitEntropyCoder extends XmsgEntropyCoder {
}
