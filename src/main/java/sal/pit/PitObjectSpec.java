/*
 * Describes one object: its ROI, a component index, a bit number, the object space and the object
 * type. The message constructor reads the ROI first, then the index, then one byte that packs the
 * last three fields.
 */
package sal.pit;

import sal.xmsg.Xmsg;

public class PitObjectSpec
{
  public PitObjectSpec () {
    roiSpec = new PitRoiSpec();
    component_index = 0;

    objectSpace = PitObjectSpace.IMAGE;
    objectType  = PitObjectType.PLANELET;
  }

  public PitObjectSpec (Xmsg xmsg) {
    roiSpec = new PitRoiSpec(xmsg);

    component_index = xmsg.decodeUV();

    // Bits 3-7 give bit, bit 2 gives the space and bits 0-1 give the type, so byte 0x29 gives bit
    // 5, space image and type planelet.
    int i = xmsg.decodeU1();
    bit   = (i >> 3) & 0x001f;
    objectSpace = new PitObjectSpace((i >> 2) & 0x0001);
    objectType  = new PitObjectType(i & 0x0003);
  }

  public String toString () {
    StringBuffer s = new StringBuffer (128);
    s.append ("("); s.append (roiSpec); s.append (")");
    s.append ("-"); s.append (objectSpace);
    s.append ("-"); s.append (objectType);
    s.append ("-"); s.append (component_index);
    s.append ("-"); s.append (bit);
    return s.toString ();
  }

  public PitRoiSpec roiSpec () { return roiSpec; }
  public int componentIndex() { return component_index; }
  public int bit() { return bit;  }

  // size in bits: a blocklet holds 32 bits per pixel, any other object 1 bit
  public int getSize ()
  {
    // A blocklet of 100 pixels gives 3200 bits, while a planelet of 100 pixels gives 100.
    int npix = roiSpec.getSize();
    int nbits;
    if (PitObjectType.BLOCKLET.equals(objectType)) {
      nbits = npix * Integer.SIZE;
    } else {
      nbits = npix;
    }
    return nbits;
  }

  public PitObjectSpace objectSpace () { return objectSpace; }
  public PitObjectType objectType () { return objectType; }

  private PitRoiSpec roiSpec;
  private int component_index;
  private int bit;
  private PitObjectSpace objectSpace;
  private PitObjectType objectType;
}
