package sal.xmsg;

/**
    An XmsgHuffmanTree represents a set of XmsgHuffmanNode objects.
    The "hroot" element is the index of the top node.
    The "hcount" element is the number of symbols in use.

    The first MAXSYMBOLS nodes are the terminal nodes, one per symbol.
    The non-terminal nodes follow them; the top node of the tree has
    index ("hroot").

    Each XmsgHuffmanNode in the "hnode" array contains a count, a parent
    index and 2 child indices. The parent and child indices point
    either to terminal nodes or other non-terminal nodes.
*/
public class XmsgHuffmanTree
{
    /** number of input "symbols" */
    private static final int MAXSYMBOLS = 256;
    /** number of nodes in the XmsgHuffmanTree */
    private static final int MAXNODES = 511;

    /** index of top node */
    private int hroot;
    /** number of symbols in use in the XmsgHuffmanTree */
    private int hcount;
    /** the nodes in the XmsgHuffmanTree */
    private XmsgHuffmanNode hnode[];
    /** decode buffer */
    private byte rbuf[] = new byte[65536];

    /** Create a new XmsgHuffmanTree. */
    public XmsgHuffmanTree()
    {
        // Room for 256 terminal nodes plus at most 255 merge nodes, since a tree with 256 leaves
        // needs 255 internal nodes.
        hnode = new XmsgHuffmanNode[MAXNODES];
        for (int i=0; i<MAXNODES; i++)
        {
            hnode[i] = new XmsgHuffmanNode();
        }
    } 

    public String toString()
    {
        StringBuffer s = new StringBuffer(128);
        s.append("Htree(root-");
        s.append(hroot);
        s.append("-count-");
        s.append(hcount);
        s.append(")");
        return (s.toString());
    }

    /** Initialize the XmsgHuffmanTree. */
    public void reset()
    {
        set(1);
        // Every symbol gets count 1, so all 256 symbols are in the tree and hroot becomes 256 +
        // 256 - 2 = 510, the last node.
        build();
    }

    /** Scan the data for symbol occurence counts */
    public void scan(Xmsg xmsg)
    {
        int index = xmsg.index();
        int size = xmsg.size();
        byte []data = xmsg.data();

        // Counts accumulate across calls; nothing here clears them first.
        for (int i=index; i<size; i++)
        {
            // Java bytes are signed, so the mask maps them to 0..255; byte -1 counts toward node
            // 255.
            int v = data[i] & 0x0ff;
            hnode[v].count++;
        }
        for (int i=0; i<MAXSYMBOLS; i++)
        {
            hnode[i].parent = 0; // flag for not used
        }
    }

    /** Set all the symbol counts to a value */
    public void set(int count)
    {
        for (int i=0; i<MAXSYMBOLS; i++)
        {
            hnode[i].count = count;
        }
    }

    /** Set the symbol counts from values decoded from the Xmsg */
    public void set(Xmsg xmsg)
    {
        for (int i=0; i<MAXSYMBOLS; i++)
        {
            // Reads exactly 256 counts, in symbol order 0..255.
            hnode[i].count = xmsg.decodeUV();
        }
    }

    /** Dump the XmsgHuffmanTree to the terminal. */
    public void dump()
    {
        System.out.println("XmsgHuffmanTree: "+this);
        for (int i=0; i<MAXNODES; i++)
        {
            System.out.println("XmsgHuffmanTree["+i+"]: "+hnode[i]);
        }
    }

    /** Build the XmsgHuffmanTree */
    public void build()
    {
        int i;
        int k;
        int t1;
        int t2;

        /* reset the hnode tree */
        hcount = 0;
        for (i=0; i<MAXNODES; i++)
        {
            hnode[i].parent = 0;
            // 9999 is never a valid node index; decode uses it to recognize a terminal node.
            hnode[i].child[0] = 9999;
            hnode[i].child[1] = 9999;
            hnode[i].nbits = 0;
            hnode[i].index = 0;
        }

        /* count the data bytes */
        for (i=0; i<MAXSYMBOLS; i++)
        {
            // Only counts above zero mark a symbol as used; zero or negative counts leave it out
            // of the tree.
            if (hnode[i].count > 0) hcount++;
        }

        /* check for all ZERO data */
        if (hcount < 1) return;

        /* if there is only one type of data - fix it
         * by adding a count of ONE for the no used
         * symbol.
        */
        if (hcount == 1)
        {
            // With one used symbol the root would have a single child. Giving the lowest unused
            // symbol a count of 1 makes a two-leaf tree with one bit per symbol. For example, if
            // only symbol 65 is used, symbol 0 gets count 1.
            for (i=0; i<MAXSYMBOLS; i++)
            {
                if (hnode[i].count == 0)
                {
                    hnode[i].count++;
                    hcount++;
                    break;
                }
            }
        }

        /* now build the huffman tree */
        /* hcount is the number of used symbols */
        /* top node is the last one */
        hroot = MAXSYMBOLS + hcount - 2;

        // n used symbols need n - 1 merges, stored in nodes 256 to 256 + n - 2. For example, 3
        // symbols use nodes 256 and 257, with 257 as the root.
        for (i=MAXSYMBOLS; i<=hroot; i++)
        {
            t1 = 0;
            t2 = 0;

            /* get the first two used nodes */
            for (k=0; k<i; k++)
            {
                // Parent 0 means not yet merged, because real parents are always 256 or above. The
                // range k < i also covers merge nodes built in earlier passes.
                if (hnode[k].count > 0 && hnode[k].parent == 0)
                {
                    t1 = k;
                    k++;
                    break;
                }
            }
            for (; k<i; k++)
            {
                if (hnode[k].count > 0 && hnode[k].parent == 0)
                {
                    t2 = k;
                    k++;
                    break;
                }
            }
            /* look for lower counts */
            for (; k<i; k++)
            {
                if (hnode[k].count > 0 && hnode[k].parent == 0)
                {
                    // Strict comparisons keep the lower index on ties, so the same counts always
                    // build the same tree.
                    if (hnode[k].count < hnode[t1].count)
                    {
                        t1 = k;
                    }
                    else if (hnode[k].count < hnode[t2].count)
                    {
                        t2 = k;
                    }
                }
            }
            hnode[i].count = hnode[t1].count + hnode[t2].count;
            // child[0] is followed on a 0 bit and child[1] on a 1 bit during decode.
            hnode[i].child[0] = t1;
            hnode[i].child[1] = t2;
            hnode[t1].parent = i;
            hnode[t2].parent = i;
        }
    }

    /**
        Decode the data in the specified Xmsg.
    */
    public int decode(Xmsg dst, Xmsg src)
    {
        int i;
        int k;
        int bit;
        int c;
        int mask;

        // The decoded length comes before the encoded bits.
        int rlen = src.decodeUV();

        byte ebuf[] = src.data();   // encoded message buffer
        int size = src.size();
        int index = src.index();
        int elen = size - index;

        // every decoded symbol takes at least one encoded bit
        if (rlen < 0 || (long)rlen > (long)elen * 8)
        {
            // On any failure the rest of src is consumed, dst is emptied and -1 is returned.
            src.seek(size);
            dst.reset();
            return (-1);
        }

        // The buffer only grows and is reused across calls.
        if (rbuf.length < rlen)
        {
            rbuf = new byte[rlen];
        }

        // Starting bit at 8 forces the first encoded byte to be loaded.
        for (i=0, bit=8, mask=0, c=0; i<rlen; i++)
        {
            for (k=hroot;;)
            {
                if (bit > 7)
                {
                    if (index >= size)
                    {
                        src.seek(size);
                        dst.reset();
                        return (-1);
                    }
                    // Bits are taken most significant first. Sign extension of c does not matter,
                    // because only bits 0x80 to 0x01 are tested.
                    c = ebuf[index++];        // next encoded byte
                    bit = 0;
                    mask = 0x80;
                }
                if ((c & mask) != 0)
                {
                    k = hnode[k].child[1];
                }
                else
                {
                    k = hnode[k].child[0];
                }
                bit++;
                mask >>= 1;
                // An empty tree still has 9999 children, so decoding with it ends here.
                if (k < 0 || k >= MAXNODES)
                {
                    src.seek(size);
                    dst.reset();
                    return (-1);
                }
                if (hnode[k].child[0] == 9999) break; // terminal node
            }
            // A terminal node's index is its symbol value.
            rbuf[i] = (byte)k;
        }

        // Unused bits in the last encoded byte are discarded along with the rest of src.
        src.seek(size);
        dst.reset();
        dst.load(rbuf, rlen);

        return (rlen);
    }
}
