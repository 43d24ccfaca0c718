/*
 * Decodes the reply messages a PIT server sends and turns them into property change events. Each
 * message starts with a reply code byte and an opcode; process() drops messages whose reply code
 * differs from its own, then dispatches on the opcode. Image, component, region and object headers
 * open entries in tables keyed by id, data and control records fill open objects, and an object
 * footer entropy-decodes the object, checks its CRCs and stores it in the shared PitImage.
 * Messages must come in stream order: image header first, a region header before objects naming
 * it, and an object header before its records and footer.
 */
package sal.pit;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Vector;

import sal.util.Format;
import sal.util.PropertyChangeProducer;
import sal.xmsg.Xmsg;
import sal.xmsg.XmsgConsumer;

/**
 *  PitClient decodes messages received from a PIT server and reports
 *  progress and results as property change events.
 */

public class PitClient implements XmsgConsumer, PropertyChangeProducer
{
  /*----------------------------------------------------------------------------
  |  Property Change Names
  ----------------------------------------------------------------------------*/
    public static final String PIT_STATUS=         "PitStatus";
    public static final String PIT_ERROR=          "PitError";
    public static final String PIT_DIR_NAME=       "PitDirectoryName";
    public static final String PIT_FILE_NAME=      "PitFileName";
    public static final String PIT_FILE_LIST=      "PitFileList";
    /**
     * PIT_IMAGE_START, PIT_IMAGE_UPDATE and PIT_IMAGE_COMPLETE all carry the same PitImage object
     * as their new value; PIT_ROI_UPDATE carries the PitRoi, and PIT_FILE_LIST a vector holding
     * the directory and file name vectors.
     */
    public static final String PIT_IMAGE_START=    "PitImageStart";
    public static final String PIT_ROI_UPDATE=     "PitRoiUpdate";
    public static final String PIT_IMAGE_UPDATE=   "PitImageUpdate";
    public static final String PIT_IMAGE_COMPLETE= "PitImageComplete";

  /*----------------------------------------------------------------------------
  |  Program status and control variables.
  ----------------------------------------------------------------------------*/
    private Integer                  rcode=new Integer(2);

    /**
     * One PitImage serves every image: each image header is decoded into this same object, so a
     * listener keeping the reference sees it change.
     */
    private PitImage                 pitImage=new PitImage();
    private PitEntropyCoders         pitEntropyCoders=new PitEntropyCoders();

    /**
     * Components, regions and objects that have a header but no footer yet, keyed by Integer id;
     * all three tables are cleared at each image header.
     */
    private Hashtable                pitComponentList=new Hashtable(64);
    private Hashtable                pitRoiList=new Hashtable(64);
    private Hashtable                pitObjectList=new Hashtable(64);

    /**
     * nbytes sums the sizes of data and control records since the last image header; nimages
     * counts image headers.
     */
    private int                      nbytes=0;
    private int                      nimages=0;

    /**
     * These vectors are reused: decodeFileMsg clears and refills them and sends them themselves in
     * the file list event, so a listener holding them sees them change at the next list.
     */
    private Vector                   Dnames= new Vector();
    private Vector                   Fnames= new Vector();

    /**
     * Only messages whose first byte equals this code are handled; the no-argument constructor
     * uses 2.
     */
    public PitClient(int rcode)
    {
        this.rcode=new Integer(rcode);
    }

    public PitClient()
    {
        this(2);
    }

   /**
    * implements XmsgConsumer.process() method
    *
    * @return true if actions completed; else false
   */
    public boolean process(Xmsg xmsg)
    {
        boolean imageDone=false;

        // Rewinding makes decoding start at the first byte even if the message was read before.
        xmsg.rewind();

        int rcode=xmsg.decodeU1();

        // A mismatched message is read no further than its first byte and gives false, the same
        // result as any message that does not end an image.
        if (rcode != this.rcode.intValue())
            return false;

        int opcode=xmsg.decodeU1();
        PitOpCode pitOpCode=new PitOpCode(opcode);

        // An acknowledged opcode first raises a status event with its text; the old value is the
        // Integer reply code, which never equals the String new value, so PropertyChangeSupport
        // never suppresses it.
        if (pitOpCode.ack())
            changes.firePropertyChange(PIT_STATUS,this.rcode,pitOpCode.toString());

        // Opcodes without a case leave the switch having fired at most that status event, and give
        // false.
        switch (pitOpCode.code())
        {
            case 42:                                                    // directory name

                if (pitOpCode.ack())
                {
                    String dname=xmsg.decodeString();
                    changes.firePropertyChange(PIT_DIR_NAME,null,dname);
                }
                break;

            case 43:                                                    // file name

                if (pitOpCode.ack())
                {
                    String fname=xmsg.decodeString();
                    changes.firePropertyChange(PIT_FILE_NAME,null,fname);
                }
                break;

            // Raises the same event as case 42 and also prints the name.
            case 66:                                                    // directory name

                if (pitOpCode.ack())
                {
                    String dname=xmsg.decodeString();
                    System.out.println(getClass().getName()+".process: dir: "+dname);
                    changes.firePropertyChange(PIT_DIR_NAME,null,dname);
                }
                break;

            case 67:                                                    // file list

                if (pitOpCode.ack())
                    decodeFileMsg(xmsg);

                break;

            case 105:                                                   // status or error text

                {
                    // A condition byte of 0 marks status text; any other value sends the text as
                    // an error event instead.
                    int    condition=xmsg.decodeU1();
                    String s=xmsg.decodeString();

                    if (condition == 0)
                        changes.firePropertyChange(PIT_STATUS,this.rcode,s);
                    else
                        changes.firePropertyChange(PIT_ERROR,this.rcode,s);
                }
                break;

            // Only a status event and a log line; the record's payload is not read.
            case 108:                                                   // metadata record

                changes.firePropertyChange(PIT_STATUS,this.rcode,"Metadata...");

                System.out.println(getClass().getName()+
                                   ".process: metadata record: ");
                break;

            case 103:                                                   // image header
                changes.firePropertyChange(PIT_STATUS,this.rcode,"Image Header...");

                // A new image empties all open tables, so records for ids left over from the
                // previous image are treated as rogue.
                nimages++;

                pitComponentList.clear();
                pitRoiList.clear();
                pitObjectList.clear();
                pitImage.decodeImageHeader(xmsg);

                System.out.println(getClass().getName()+
                                   ".process: image header: "+pitImage);
                nbytes=0;

                changes.firePropertyChange(PIT_IMAGE_START,null,pitImage);
                break;

            case 102:                                                   // image footer
                System.out.println(getClass().getName()+
                                   ".process: image footer: "+pitImage);

                // The only case that makes process() return true, so the caller can tell an image
                // has finished.
                changes.firePropertyChange(PIT_IMAGE_COMPLETE,null,pitImage);
                imageDone=true;
                System.gc();
                break;

            case 97:                                                    // component header

                changes.firePropertyChange(PIT_STATUS,this.rcode,"Component Header...");
                {
                    int c=xmsg.decodeUV();
                    System.out.println(getClass().getName()+
                                       ".process: component header: "+c);

                    // Only the id matters; it is stored as both key and value so the footer can
                    // test whether the component was announced.
                    pitComponentList.put(new Integer(c),new Integer(c));
                }
                break;

            case 96:                                                    // component footer

                {
                    int c=xmsg.decodeUV();
                    Object foo=pitComponentList.get(new Integer(c));

                    // An unknown component id is logged and its footer payload is not decoded.
                    if (foo != null)
                    {
                        pitImage.decodeComponentFooter(c,xmsg);

                        System.out.println(getClass().getName()+
                                           ".process: component "+c);

                        pitComponentList.remove(new Integer(c));
                    } else
                        System.out.println(getClass().getName()+
                                           ".process: rogue component: "+c);
                }
                break;

            case 121:                                                   // roi header

                changes.firePropertyChange(PIT_STATUS,this.rcode,"ROI Header...");

                {
                    int roi_id=xmsg.decodeUV();
                    int roiSize=xmsg.decodeUV();
                    System.out.println(getClass().getName()+
                                       ".process: roi header: "+
                                       "roi_id: "+roi_id+" "+
                                       "roi size: "+roiSize);

                    // Region headers give an id and then a size; a repeated id replaces the
                    // earlier PitRoi in the table.
                    PitRoi pitRoi=new PitRoi(roi_id,roiSize);
                    pitRoiList.put(new Integer(roi_id),pitRoi);
                }
                break;

            case 120:                                                   // roi footer

                {
                    int roi_id=xmsg.decodeUV();
                    PitRoi pitRoi=(PitRoi) pitRoiList.get(new Integer(roi_id));

                    if (pitRoi != null)
                    {
                        System.out.println(getClass().getName()+
                                           ".process: roi footer "+roi_id);

                        // After removal, later object headers or records naming this region id are
                        // logged as rogue and dropped.
                        pitRoiList.remove(new Integer(roi_id));
                    } else
                        System.out.println(getClass().getName()+
                                           ".process: rogue roi: "+roi_id);
                }
                break;

            case 113:                                                   // object header

                changes.firePropertyChange(PIT_STATUS,this.rcode,"Object Header...");
                {
                    int obj_id=xmsg.decodeUV();
                    // Read order matters: PitObject consumes its own fields from the message, and
                    // bits_so_far is read only after it.
                    PitObject pitObject=new PitObject(obj_id,xmsg);
                    int bits_so_far=xmsg.decodeUV();

                    int roi_id=pitObject.roi_id();
                    PitRoi pitRoi=(PitRoi) pitRoiList.get(new Integer(roi_id));

                    // An object whose region is not open is never stored, so its later records and
                    // footer are also logged as rogue.
                    if (pitRoi != null)
                    {
                        pitObjectList.put(new Integer(obj_id),pitObject);

                        pitRoi.update(bits_so_far,pitObject);

                        changes.firePropertyChange(PIT_STATUS,this.rcode,
                                                         "ROI: "+pitObject.roi_id());
                        changes.firePropertyChange(PIT_ROI_UPDATE,null,pitRoi);

                    } else
                        System.out.println(getClass().getName()+
                                           ".process: rogue roi: "+roi_id);
                }
                break;

            case 112:                                                   // object footer

                {
                    int obj_id=xmsg.decodeUV();
                    PitObject pitObject=(PitObject) pitObjectList.get(new Integer(obj_id));

                    if (pitObject != null)
                    {
                        // The footer is read before decode(), which uses nx and ny from the last
                        // image header and the entropy coders shared across objects.
                        pitObject.decodeFooter(xmsg);
                        pitObject.decode(pitEntropyCoders,pitImage.nx(),pitImage.ny());

                        int crc;

                        crc=pitObject.ctrl().crc();

                        // A server CRC of 0 means none was sent and the check is skipped; a
                        // mismatch is only printed, and the object is still stored in the image
                        // below.
                        if ((pitObject.ctrl().getCrc()!=0)&&(crc!=pitObject.ctrl().getCrc()))
                        {
                            System.out.println(getClass().getName()+
                                               ".process: ctrl crc error");
                            System.out.println(getClass().getName()+
                                               ".process: client crc: "+Format.xfmt(crc));
                            System.out.println(getClass().getName()+
                                               ".process: server crc: "+Format.xfmt(pitObject.ctrl().getCrc()));
                        }

                        crc=pitObject.data().crc();

                        if ((pitObject.data().getCrc()!=0)&&(crc!=pitObject.data().getCrc()))
                        {
                            System.out.println(getClass().getName()+
                                               ".process: data crc error");
                            System.out.println(getClass().getName()+
                                               ".process: client crc: "+Format.xfmt(crc));
                            System.out.println(getClass().getName()+
                                               ".process: server crc: "+Format.xfmt(pitObject.data().getCrc()));
                        }

                        // The finished object moves from the open table into the image, and
                        // listeners get the same PitImage again as the update value.
                        pitImage.put(pitObject);
                        pitObjectList.remove(new Integer(obj_id));

                        changes.firePropertyChange(PIT_IMAGE_UPDATE,null,pitImage);

                    } else
                        System.out.println(getClass().getName()+
                                           ".process: rogue obj: "+obj_id);
                }
                break;

            case 118:                                                   // object data record

                // The whole message size is added before the id is looked up, so records for rogue
                // objects are counted too.
                nbytes+=xmsg.size();
                {
                    int obj_id=xmsg.decodeUV();
                    PitObject pitObject=(PitObject) pitObjectList.get(new Integer(obj_id));

                    if (pitObject != null)
                    {
                        int roi_id=pitObject.roi_id();
                        PitRoi pitRoi=(PitRoi) pitRoiList.get(new Integer(roi_id));

                        if (pitRoi != null)
                        {
                            // The record size is read before loadData consumes the rest of the
                            // message, and is added to the region's progress; both the object and
                            // its region must still be open.
                            int recordSize=xmsg.decodeUV();

                            pitObject.loadData(xmsg);
                            pitRoi.update(recordSize);
                            changes.firePropertyChange(PIT_ROI_UPDATE,null,pitRoi);

                        } else
                            System.out.println(getClass().getName()+
                                               ".process: rogue roi: "+roi_id);
                    } else
                        System.out.println(getClass().getName()+
                                           ".process: rogue obj: "+obj_id);
                }
                break;

            case 117:                                                   // object control record

                nbytes+=xmsg.size();
                {
                    int obj_id=xmsg.decodeUV();
                    PitObject pitObject=(PitObject) pitObjectList.get(new Integer(obj_id));

                    if (pitObject != null)
                    {
                        int roi_id=pitObject.roi_id();
                        PitRoi pitRoi=(PitRoi) pitRoiList.get(new Integer(roi_id));

                        if (pitRoi != null)
                        {
                            // Same checks and progress update as the data record, but the payload
                            // goes to loadCtrl instead of loadData.
                            int recordSize=xmsg.decodeUV();

                            pitObject.loadCtrl(xmsg);

                            pitRoi.update(recordSize);
                            changes.firePropertyChange(PIT_ROI_UPDATE,null,pitRoi);

                        } else
                            System.out.println(getClass().getName()+
                                               ".process: rogue roi: "+roi_id);
                    } else
                        System.out.println(getClass().getName()+
                                           ".process: rogue obj: "+obj_id);
                }
                break;
        }

        return imageDone;
    }

    private void decodeFileMsg(Xmsg xmsg)
    {
        // The lists are emptied before the header byte is checked, so a bad list leaves them empty
        // and fires no event.
        Dnames.removeAllElements();
        Fnames.removeAllElements();

        int hdr=xmsg.decodeU1();

        // file list message header
        if (hdr != 101)
        {
            System.out.println(getClass().getName()+
                               ".decodeFileMsg: bad file list.");
            return;
        }

        boolean done=false;

        while (!done)
        {
            int x=xmsg.decodeU1();

            // Entries are read until the byte 99; a "(null)" directory name is skipped, and any
            // other unknown byte is logged and the loop reads the next byte without reading a
            // string.
            if (x == 98)                // directory entry
            {
                String s=xmsg.decodeString();

                if (!s.equals("(null)"))
                    Dnames.addElement(s);

            } else if (x == 100)        // file entry
            {
                String s=xmsg.decodeString();
                Fnames.addElement(s);

            } else if (x == 99)         // end of list

                done=true;
            else
                System.out.println(getClass().getName()+
                                   ".decodeFileList: bad file list operand.");
        }

        // Element 0 holds the directory names and element 1 the file names.
        Vector fileSet=new Vector(2);
        fileSet.addElement(Dnames);
        fileSet.addElement(Fnames);

        changes.firePropertyChange(PIT_FILE_LIST,null,fileSet);
    }


   /*
    * implements PropertyChangeProducer
   */
    private PropertyChangeSupport changes=new PropertyChangeSupport(this);

    /**
     * Listeners are held by the PropertyChangeSupport, which is created when the object is
     * constructed even though it is declared last, so every event process() fires reaches them.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl)
    {
        changes.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl)
    {
        changes.removePropertyChangeListener(pcl);
    }
}
