/*
 * Keeps one image plane of nx by ny pixels, built up by OR-ing in decoded objects, plus a control
 * map with one byte per 2x2 pixel quad whose set bits mark pixels to negate. put sends each object
 * to putLoop or putList, and both OR its control bytes into the shared map and its values into the
 * pixel array. The object is then marked dirty, so the next loadPixels copies the signed pixels
 * out once. decodeFooter compares the received CRC and checksum against the local arrays and
 * prints any mismatch. setSize clears both arrays before a new image is accumulated.
 */
package sal.pit;

import sal.util.Format;
import sal.xmsg.Xmsg;
import sal.xmsg.XmsgCrc;

public class PitComponent {
    /**
     * The index c is only printed by toString; nx is the row stride in every pixel index computed
     * below.
     */
    private int c, nx, ny;                  // Index, Width, Height
    /**
     * Each byte covers one 2x2 quad: 0x08 is top-left, 0x04 top-right, 0x02 bottom-left and 0x01
     * bottom-right.
     */
    private byte[] ctrl;                    // control byte map
    /**
     * Both values come from decodeFooter, and zero skips the matching check.
     */
    private int ctrlCrc;                    // control CRC32 checksum
    private int dataChecksum;               // image data checksum
    /**
     * Can be longer than nx*ny after setSize shrinks the image, because the larger array is kept.
     */
    private int data[];                     // pixel data
    private PitImageStats stats;            // running stats
    /**
     * setSize resets this to 32, and put overwrites it with the bit number of the last object
     * added.
     */
    private int scale;                      // how to interpret image pixels
    /**
     * Set by put, and cleared by loadPixels and setSize, so pixels are copied out only after new
     * data arrives.
     */
    private boolean dirty;
    
    public PitComponent(int c, int nx, int ny) {
        this.ctrlCrc = 0;
        this.dataChecksum = 0;
        this.scale = 32;
        this.dirty = false;
        this.c = c;
        // ctrl and data are still null here, so setSize allocates both arrays.
        setSize(nx, ny);
        this.stats = new PitImageStats();
    }
    
    public PitComponent(int c) {
        this(c, 640, 480);
    }
    
    public String toString() {
        StringBuffer s = new StringBuffer(128);
        s.append("cmp(");
        s.append(c);
        s.append(")-crc(");
        s.append(Format.xfmt(ctrlCrc, 8));
        s.append(",");
        s.append(Format.xfmt(dataChecksum,8));
        s.append(")");

        return s.toString();
    }

    /**
     * Prepares empty arrays for a new image, reusing the old ones when they are large enough.
     */
    public void setSize(int nx, int ny) {
        this.nx = nx;
        this.ny = ny;

        int n = PitQuadPlane.pitQuadPlaneSize(nx, ny);
        if (ctrl == null || ctrl.length < n) {
            ctrl = new byte[n];
        } else {
            for (int i = 0; i < n; i++) {
                // AND with zero clears the entry, and only the first n entries are cleared; any
                // slack beyond them is left as it was.
                ctrl[i] &= 0x0;
            }
        }
        n = nx * ny;
        if (data == null || data.length < n) {
            data = new int[n];
        } else {
            for (int i = 0; i < n; i++) {
                data[i] &= 0x0;
            }
        }
        // The previous image's scale and dirty flag do not carry over to the new size.
        scale = 32;
        dirty = false;
    }

    /**
     * Returns false and leaves pixels untouched unless something was put since the last load.
     * pixels must hold at least nx*ny entries, in row order.
     */
    public boolean loadPixels(int pixels[]) {
        if (! dirty)
            return false;
        int ix = 0;
        int x, y, p1, p2;
        int b;

        // Walks rows in pairs, with p1 on the top row and p2 on the row below, and consumes one
        // control byte per quad. For nx=3, ny=3 it uses 4 bytes: a full quad, a right-edge half
        // quad, then two bottom-edge quads.
        for (y = 0, p1 = 0, p2 = p1 + nx; y < ny - 1; y += 2) {
            for (x = 0; x < nx - 1; x += 2) {
                b = 0xff & ctrl[ix++];
                pixels[p1] = data[p1];
                if ((b & 0x08) != 0)
                    pixels[p1] *= -1;
                p1++;
                pixels[p1] = data[p1];
                if ((b & 0x04) != 0)
                    pixels[p1] *= -1;
                p1++;
                pixels[p2] = data[p2];
                if ((b & 0x02) != 0)
                    pixels[p2] *= -1;
                p2++;
                pixels[p2] = data[p2];
                if ((b & 0x01) != 0)
                    pixels[p2] *= -1;
                p2++;
            }
            // With an odd width the last column forms a half quad, so only the left bits 0x08 and
            // 0x02 are used.
            if (x < nx) {
                b = 0xff & ctrl[ix++];
                pixels[p1] = data[p1];
                if ((b & 0x08) != 0)
                    pixels[p1] *= -1;
                p1++;
                pixels[p2] = data[p2];
                if ((b & 0x02) != 0)
                    pixels[p2] *= -1;
                p2++;
            }
            // p2 has walked to the end of the lower row, so it is now the start of the next row
            // pair.
            p1 = p2;
            p2 += nx;
        }
        // With an odd height the last row is handled alone, using only the top bits 0x08 and 0x04.
        if (y < ny) {
            for (x = 0; x < nx - 1; x += 2) {
                b = 0xff & ctrl[ix++];
                pixels[p1] = data[p1];
                if ((b & 0x08) != 0)
                    pixels[p1] *= -1;
                p1++;
                pixels[p1] = data[p1];
                if ((b & 0x04) != 0)
                    pixels[p1] *= -1;
                p1++;
            }
            if (x < nx) {
                b = 0xff & ctrl[ix++];
                pixels[p1] = data[p1];
                if ((b & 0x08) != 0)
                    pixels[p1] *= -1;
                p1++;
            }
        }
        // Cleared only after a full copy, so a second call without a new put returns false.
        dirty = false;
        return true;
    }

    //#################################################################
    //# GETTERS
    //#################################################################
    public int getScale() {
        return scale;
    }
    public void setScale(int scale) {
        this.scale = scale;
    }
    public boolean getDirty() {
        return dirty;
    }
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    public int getCtrlCrc() {
        return ctrlCrc;
    }
    public void setCtrlCrc(int crc) {
        this.ctrlCrc = crc;
    }
    public int getDataChecksum() {
        return dataChecksum;
    }
    public void setDataChecksum(int checksum) {
        this.dataChecksum = checksum;
    }
    public void decodeStats(Xmsg xmsg) {
        stats.decode(xmsg);
    }
    /**
     * Reads the control CRC and then the data checksum from the message, in that order. A mismatch
     * is only printed; the accumulated arrays are kept either way.
     */
    public void decodeFooter(Xmsg xmsg) {
        int crc;
        int checksum;

        ctrlCrc = xmsg.decodeU4();
        dataChecksum = xmsg.decodeU4();

        if (ctrlCrc != 0) {
            crc = XmsgCrc.crc32(ctrl, ctrl.length);
            if (crc != ctrlCrc) {
                System.out.println("" + getClass().getName()
                        + ".decodeFooter: ctrl crc error");
                System.out.println("" + getClass().getName()
                        + ".decodeFooter: server crc: "
                        + Format.xfmt(ctrlCrc, 8));
                System.out.println("" + getClass().getName()
                        + ".decodeFooter: client crc: "
                        + Format.xfmt(crc, 8));
            }
        }
        if (dataChecksum != 0) {
            checksum = PitChecksum.pitChecksum(data, data.length);
            if (checksum != dataChecksum) {
                System.out.println("" + getClass().getName()
                        + ".decodeFooter: data checksum error");
                System.out.println("" + getClass().getName()
                        + ".decodeFooter: server checksum: "
                        + Format.xfmt(dataChecksum, 8));
                System.out.println("" + getClass().getName()
                        + ".decodeFooter: client checksum: "
                        + Format.xfmt(checksum, 8));
            }
        }
    }

    /**
     * Records the object's bit as the scale and marks the plane dirty for loadPixels.
     */
    public void put(PitXform xform, PitObject obj) {
        scale = obj.objectSpec().bit();
        // Only image-space blocklets under a dispersive transform need the position map in
        // putList, and every other object is written by plain scanning.
        if (obj.objectSpec().objectSpace().equals(PitObjectSpace.IMAGE) &&
            obj.objectSpec().objectType().equals(PitObjectType.BLOCKLET)) {
            if (xform.xformType().isDispersive()) {
                putList(xform, obj);
            } else {
                putLoop(xform, obj);
            }
        } else {
            putLoop(xform, obj);
        }
        dirty = true;
    }
    
    /**
     * Merges the object into the plane with OR, so repeated puts add bits and never clear them.
     */
    public void putLoop(PitXform xform, PitObject obj) {
        int x0, y0, dx, dy;
        int x, y, p1, p2;
        int v;
        int mask;
        int ix;
        // These locals hide the fields of the same names, so the fields are reached through this.
        byte[] ctrl;
        byte[] data;

        x0 = obj.objectSpec().roiSpec().x0();
        y0 = obj.objectSpec().roiSpec().y0();
        dx = obj.objectSpec().roiSpec().dx();
        dy = obj.objectSpec().roiSpec().dy();

        ctrl = obj.ctrl().data();
        int size = PitQuadPlane.pitQuadPlaneSize(nx, ny);
        // Assumes the object's control array holds at least as many bytes as this plane's quad
        // map.
        for (int i = 0; i < size; i++)
            this.ctrl[i] |= ctrl[i];
        
        data = obj.data().data();
        ix = 0;
        // Blocklets carry full 32-bit values for every pixel of their rectangle, in row order.
        if (obj.objectSpec().objectType().equals(PitObjectType.BLOCKLET)) {
            for (y = y0; y < y0 + dy; y++) {
                for (x = x0; x < x0 + dx; x++) {
                    int i = PitIndex.pitIndex(x, y, nx);
                    // Four bytes are combined big-endian: 0x00 0x00 0x01 0x2C gives 300.
                    int pixval = 0xff & data[ix++];
                    pixval <<= 8;
                    pixval |= 0xff & data[ix++];
                    pixval <<= 8;
                    pixval |= 0xff & data[ix++];
                    pixval <<= 8;
                    pixval |= 0xff & data[ix++];
                    this.data[i] |= pixval;
                }
            }
        } else {
            p1 = 0;
            p2 = p1 + nx;
            // Planelets carry a single bit plane, so each set quad bit sets bit number bit() in
            // that pixel; bit 5 gives mask 0x20.
            mask = 0x1 << obj.objectSpec().bit();
            // Uses the same quad walk and bit order as loadPixels, reading one byte of the object
            // per quad.
            for (y = 0; y < ny - 1; y += 2) {
                for (x = 0; x < nx - 1; x += 2) {
                    v = data[ix++];
                    if ((v & 0x08) != 0)
                        this.data[p1] |= mask;
                    p1++;
                    if ((v & 0x04) != 0)
                        this.data[p1] |= mask;
                    p1++;
                    if ((v & 0x02) != 0)
                        this.data[p2] |= mask;
                    p2++;
                    if ((v & 0x01) != 0)
                        this.data[p2] |= mask;
                    p2++;
                }
                if (x < nx) {
                    v = data[ix++];
                    if ((v & 0x08) != 0)
                        this.data[p1] |= mask;
                    p1++;
                    if ((v & 0x02) != 0)
                        this.data[p2] |= mask;
                    p2++;
                }
                p1 = p2;
                p2 += nx;
            }
            if (y < ny) {
                for (x = 0; x < nx - 1; x += 2) {
                    v = data[ix++];
                    if ((v & 0x08) != 0)
                        this.data[p1] |= mask;
                    p1++;
                    if ((v & 0x04) != 0)
                        this.data[p1] |= mask;
                    p1++;
                }
                if (x < nx) {
                    v = data[ix++];
                    if ((v & 0x08) != 0)
                        this.data[p1] |= mask;
                    p1++;
                }
            }
        }
    }

    /**
     * Only blocklets are decoded, which matches put, the only caller shown, that routes blocklets
     * alone here.
     */
    public void putList(PitXform xform, PitObject obj) {
        byte[] src = obj.ctrl().data();
        int size = PitQuadPlane.pitQuadPlaneSize(nx, ny);
        for (int i = 0; i < size; i++)
            ctrl[i] |= src[i];

        int x, y, p1, p2, m;
        int v;
        // The map is built from the object's region, the plane size and the transform, and like
        // ctrl it has one byte per quad naming which pixels have a value in the stream.
        PitRoiMap roiMap = PitRoiMap.pitRoiMap(obj.roiSpec(), nx, ny, xform);
        byte[] map = roiMap.data();
        m = 0;

        if (obj.objectSpec().objectType().equals(PitObjectType.BLOCKLET)) {
            // The stream is read from its start, and values are taken in the same quad order in
            // which the map bits are tested.
            obj.data().rewind();
            for (y = 0, p1 = 0, p2 = p1 + nx; y < ny - 1; y += 2) {
                for (x = 0; x < nx - 1; x += 2) {
                    v = 0xff & map[m++];
                    // A value is read only for a set map bit, so skipping or reordering a test
                    // would shift every later pixel.
                    if ((v & 0x08) != 0)
                        this.data[p1] |= obj.data().decodeU4();
                    p1++;
                    if ((v & 0x04) != 0)
                        this.data[p1] |= obj.data().decodeU4();
                    p1++;
                    if ((v & 0x02) != 0)
                        this.data[p2] |= obj.data().decodeU4();
                    p2++;
                    if ((v & 0x01) != 0)
                        this.data[p2] |= obj.data().decodeU4();
                    p2++;
                }
                if (x < nx) {
                    v = 0xff & map[m++];
                    if ((v & 0x08) != 0)
                        this.data[p1] |= obj.data().decodeU4();
                    p1++;
                    if ((v & 0x02) != 0)
                        this.data[p2] |= obj.data().decodeU4();
                    p2++;
                }
                p1 = p2;
                p2 += nx;
            }
            if (y < ny) {
                for (x = 0; x < nx - 1; x += 2) {
                    v = 0xff & map[m++];
                    if ((v & 0x08) != 0)
                        this.data[p1] |= obj.data().decodeU4();
                    p1++;
                    if ((v & 0x04) != 0)
                        this.data[p1] |= obj.data().decodeU4();
                    p1++;
                }
                if (x < nx) {
                    v = 0xff & map[m++];
                    if ((v & 0x08) != 0)
                        this.data[p1] |= obj.data().decodeU4();
                    p1++;
                }
            }
        }
    }
}
