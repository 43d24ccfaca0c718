/*
 * Routes incoming Xmsg messages: process reads a route byte and hands the message to process_st5k2
 * or process_cacs. Those read a type byte and either decode telemetry into the shared St5k2Data or
 * stream grab and image payloads into files. Each start message picks a new file name, fires a
 * "dumpfile" property change with it and writes the first payload; continue messages append and
 * end messages close the file. A listener registered here is added both to this object's change
 * support and to the St5k2Data, so it receives the dumpfile events and whatever events the data
 * object fires.
 */
package sal.st5k2d;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import sal.util.Format;
import sal.util.PropertyChangeProducer;
import sal.xmsg.Xmsg;

/** St5k2 client process */

public class St5k2Client implements PropertyChangeProducer
{

    /** St5k2Data contains all data in one place */
    private final St5k2Data st5k2Data = new St5k2Data();


    /** write data to a file */
    public void summarize(FileWriter fileWriter)
    {
        st5k2Data.summarize(fileWriter);
    }



    /** reset all counters
     */
    public void reset()
    {
	// Only the three decode counters are cleared; the frame number and all other data fields keep
	// their values.
	st5k2Data.n_tlm_decodes = 0;
	st5k2Data.n_acs_decodes = 0;
	st5k2Data.n_hrtb_decodes = 0;
    }


    /** get frame number
     */
    public int getFrame(){
	return st5k2Data.frame;
    }



    /** FileOutputStream for raw Image data
     */
    private FileOutputStream grabFile = null;
    private FileOutputStream imageFile = null;
    /**
     * Counts continue messages since the last grab or image start. Grab and image streams share
     * it, and each start sets it back to 0.
     */
    private int nlines = 0;  //NOT reset


    /** process in xmsg in individual clients
     */
    public void process(Xmsg xmsg){
	// Rewinding first makes the route byte the first value read, whatever was decoded from the
	// message before; routes other than 8 and 10 are dropped.
	xmsg.rewind();
	int route = xmsg.decodeU1();
	if(route == 8) process_st5k2(xmsg);
	else if(route == 10) process_cacs(xmsg);
    }

    /** process in xmsg in STK2 client
     */
    public void process_st5k2(Xmsg xmsg){
	int what = xmsg.decodeU1();

	if(what == St5k2Codes.GML_MKII) {
	    st5k2Data.decode_mkii(xmsg);
	}
	else if(what == St5k2Codes.GML_MKIID) {
	    st5k2Data.decode_mkiid(xmsg);
	}
	else if(what == St5k2Codes.GML_HRTB) {
	    st5k2Data.decode_hrtb(xmsg);
	}
	else if(what == St5k2Codes.GML_CACS) {
	    st5k2Data.decode_cacs(xmsg);
	}
	else if(what == St5k2Codes.GRAB_START){
	    System.out.println(getClass().getName()+".process_st5k2: grab start "+xmsg.size());

	    //select file name
	    String fname = Format.fileName("st5k","grab");
	    
	    System.out.println(getClass().getName()+".process_st5k2: new grab file: "+fname);
	    
	    //send a dumpfile directive upwards
  	    System.out.println(getClass().getName()+".process_st5k2: fire grab");
	    // With a null old value PropertyChangeSupport always delivers the event. It is fired
	    // before the file is opened, so listeners get the name even if opening fails.
	    changes.firePropertyChange("dumpfile", null, fname);
	    
	    try{
		// The first payload runs from the message's current index, past the bytes already decoded,
		// to its size; with index 2 and size 100, 98 bytes are written.
		grabFile = new FileOutputStream(fname);
		//write the first buffer
		grabFile.write(xmsg.data(),xmsg.index(),xmsg.size()-xmsg.index());
	    }
	    catch(IOException e)
		{
		    System.out.println(getClass().getName()+": "+e);
		}
	    nlines = 0;
	}
	else if(what == St5k2Codes.GRAB_CONTINUE){
	    System.out.println(getClass().getName()+".process_st5k2: grab continue "+(nlines++)+" "+xmsg.size());
	    if(grabFile != null){
		//write the next buffer
		try{
		    grabFile.write(xmsg.data(),xmsg.index(),xmsg.size()-xmsg.index());
		}
		catch(IOException e)
		    {
			System.out.println(getClass().getName()+": "+e);
		    }
	    }
	}
	else if(what == St5k2Codes.GRAB_END){
	    System.out.println(getClass().getName()+".process_st5k2: grab end");
	    //close the file
	    if(grabFile != null){
		try{
		    grabFile.close();
		}
		catch(IOException e)
		    {
			System.out.println(getClass().getName()+": "+e);
		    }
	    }
	}
	else if(what == St5k2Codes.IMAGE_START){
	    System.out.println(getClass().getName()+".process_st5k2: image start "+xmsg.size());

	    //select file name
	    String fname = Format.fileName("st5k","image");
	    
	    System.out.println(getClass().getName()+".process_st5k2: new image file: "+fname);
	    
	    //send a dumpfile directive upwards
  	    System.out.println(getClass().getName()+".process_st5k2: fire image");
	    changes.firePropertyChange("dumpfile", null, fname);
	    
	    try{
		imageFile = new FileOutputStream(fname);
		//write the first buffer
		imageFile.write(xmsg.data(),xmsg.index(),xmsg.size()-xmsg.index());
	    }
	    catch(IOException e)
		{
		    System.out.println(getClass().getName()+": "+e);
		}
	    nlines = 0;
	}
	else if(what == St5k2Codes.IMAGE_CONTINUE){
	    System.out.println(getClass().getName()+".process_st5k2: image continue "+(nlines++)+" "+xmsg.size());
	    if(imageFile != null){
		//write the next buffer
		try{
		    imageFile.write(xmsg.data(),xmsg.index(),xmsg.size()-xmsg.index());
		}
		catch(IOException e)
		    {
			System.out.println(getClass().getName()+": "+e);
		    }
	    }
	}
	else if(what == St5k2Codes.IMAGE_END){
	    System.out.println(getClass().getName()+".process_st5k2: image end");
	    //close the file
	    if(imageFile != null){
		try{
		    imageFile.close();
		}
		catch(IOException e)
		    {
			System.out.println(getClass().getName()+": "+e);
		    }
	    }
	}
    }

    
    /** process in xmsg in CACS clients
     */
    public void process_cacs(Xmsg xmsg){
	int what = xmsg.decodeU1();

	// Messages on the CACS route are decoded only when their type is GML_CACS; any other type is
	// ignored.
	if(what == St5k2Codes.GML_CACS) {
	    st5k2Data.decode_cacs(xmsg);
	}
    }

	
	
    /** PropertyChangeSupport allows listeners to get changes in data */
    
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    
    public void addPropertyChangeListener(PropertyChangeListener pcl){
        changes.addPropertyChangeListener(pcl);
	st5k2Data.addPropertyChangeListener(pcl);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener pcl){
        changes.removePropertyChangeListener(pcl);
	st5k2Data.removePropertyChangeListener(pcl);
    }


}
