/*
 * Holds a data or control buffer together with three 4-bit entropy code identifiers and a CRC
 * value sent with it, and undoes those codes in place. It is built either empty with a size or
 * from a message header giving allocation size, used count and packed codes; decode() then runs
 * the matching coders in reverse order.
 */
package sal.pit;

import sal.util.Format;
import sal.xmsg.Xmsg;
import sal.xmsg.XmsgEntropyCoder;

/**
 *  PitBuf class implements code for encapsulating a data or control buffer and
 *  its entropy code identifiers. The buffer may be associated with more than
 *  one entropy code meaning that the data is to be subjected to compression
 *  with each of the associated codes in order. The associated entropy codes
 *  are identified by 4-bit numeric codes so they can be sent compactly with
 *  the buffer in a message.
 */

public class PitBuf extends Xmsg
{
    /**
     * Set only by the Xmsg constructor; the other constructors leave both at 0.
     */
    private int nalloc;
    private int nused;

    private int ec1; // first entropy code
    private int ec2; // second entropy code
    private int ec3; // third entropy code

    /**
     * The CRC sent with the buffer, 0 until setCrc(); PitClient compares it with the inherited
     * crc() computed over the contents, which toString also prints.
     */
    private int crc; // 32-bit CRC

    public PitBuf(int nelts)
    {
        super(nelts);

        ec1=0; ec2=0; ec3=0; crc=0;
    }

    public PitBuf()
    {
        this(32);
    }

    public PitBuf(Xmsg xmsg)
    {
        // Reads three unsigned values in order: allocation size, used count and packed codes;
        // reset() is called only after the new array is in place.
        nalloc=xmsg.decodeUV();
        data=new byte[nalloc];

        reset();

        nused=xmsg.decodeUV();

        int ival=xmsg.decodeUV();

        // Each code takes 4 bits, lowest first: a packed value of 0x321 gives ec1=1, ec2=2, ec3=3,
        // and bits above the twelfth are ignored.
        ec1= ival & 0xf;
        ec2=(ival >> 4) & 0xf;
        ec3=(ival >> 8) & 0xf;
        crc= 0;
    }

    public int getCrc()
    {
        return crc;
    }

    public int getEc1()
    {
        return ec1;
    }

    public int getEc2()
    {
        return ec2;
    }

    public int getEc3()
    {
        return ec3;
    }

    public void setCrc(int crc)
    {
        this.crc= crc;
    }

    public void setEc1(int ec1)
    {
        this.ec1= ec1;
    }

    public void setEc2(int ec2)
    {
        this.ec2= ec2;
    }

    public void setEc3(int ec3)
    {
        this.ec3= ec3;
    }

    public int getNalloc()
    {
       return(nalloc);
    }

    public int getNused()
    {
        return(nused);
    }

   /**
    * returns a string representation of the object
    * @return a string representation of the object
   */
    public String toString()
    {
        StringBuffer s=new StringBuffer(128);

        s.append("ec(");
          s.append(ec1); s.append("+");
          s.append(ec2); s.append("+");
          s.append(ec3);
        s.append(")-crc(");
          s.append(Format.xfmt(crc(),8));
        s.append(") ");
          s.append(super.toString());

        return(s.toString());
    }

    public void decode(PitEntropyCoders ecoders, int nx, int ny)
    {
        PitEntropyCode ecode=null;
        XmsgEntropyCoder ecoder=null;

        // Codes are undone last-applied first, ec3, ec2, then ec1, each decoding the buffer into
        // itself; all three steps always run, with nx and ny passed to choose the coder.
        ecode=new PitEntropyCode(ec3);
        ecoder=ecoders.entropyCoder(ecode,nx,ny);
        ecoder.decode(this,this);

        ecode=new PitEntropyCode(ec2);
        ecoder=ecoders.entropyCoder(ecode,nx,ny);
        ecoder.decode(this,this);

        ecode=new PitEntropyCode(ec1);
        ecoder=ecoders.entropyCoder(ecode,nx,ny);
        ecoder.decode(this,this);
    }
}
