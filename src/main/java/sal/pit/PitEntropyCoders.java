/*
 * Selects an entropy coder for a PitEntropyCode, handing out one of three coder instances held for
 * the life of this object, so repeated calls return the same shared objects. QUAD is resized on
 * every request, QHUFF yields null, and any other code falls through to the inherited lookup.
 */
package sal.pit;

import sal.xmsg.XmsgEntropyCoder;
import sal.xmsg.XmsgEntropyCoders;

public class PitEntropyCoders extends XmsgEntropyCoders {

  public PitEntropyCoderQuad  ecQuad = new PitEntropyCoderQuad();
  public PitEntropyCoderQrle  ecQrle = new PitEntropyCoderQrle();
  public PitEntropyCoderQpck  ecQpck = new PitEntropyCoderQpck();

  public PitEntropyCoders() { 
    super();
  }
  
  public XmsgEntropyCoder entropyCoder (PitEntropyCode ecode, int nx, int ny) {
    XmsgEntropyCoder ecoder = null;
    if (PitEntropyCode.QUAD.equals(ecode)) {
      ecQuad.setSize(nx, ny);
      ecoder = ecQuad;
    } else if (PitEntropyCode.QRLE.equals(ecode)) {
      ecoder = ecQrle;
    } else if (PitEntropyCode.QPCK.equals(ecode)) {
      ecoder = ecQpck;
    } else if (PitEntropyCode.QHUFF.equals(ecode)) {
      // QHUFF has no coder here; ecoder stays null.
    } else {
      ecoder = super.entropyCoder (ecode);
    }
    return ecoder;
  }

}
