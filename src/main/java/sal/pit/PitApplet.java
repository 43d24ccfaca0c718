/*
 * Runs a client that opens a socket to the configured host and port, sends a fixed series of setup
 * commands through an XmsgNode, and shows the image as the server streams it. Incoming messages
 * reach process(), which hands them to PitClient. PitClient, PitImageProducer and PitImageCanvas
 * report back through propertyChange(), which passes image start and update events to the
 * producer, new Image objects to the canvas, and selected regions back to the server as commands.
 * init() must run before any message arrives, since it creates every object those paths use.
 */
package sal.pit;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import sal.xmsg.Xmsg;
import sal.xmsg.XmsgConsumer;
import sal.xmsg.XmsgNode;

/** PitApplet implements a web applet that requests an image from a PIT
 *  server and displays it as it arrives.
*/
public class PitApplet extends Applet implements
                                  XmsgConsumer,
                                  PropertyChangeListener
{
    private static final long serialVersionUID = -7192663846493590341L;
    /**
       *  fields that hold configuration information
    */

    private String host=         "pit.example";
    private int    port=         8002;
    private String file=         "sample.rgb";
    private String xform=        "haar";
    private String type=         "planelets";
    private int    baud=         2400;

    /**
     * When false, getParameter reads system properties instead of applet parameters; main clears
     * it before calling init().
     */
    public boolean isApplet=     true;

    /**
     * Created in init() with this applet as its consumer; propertyChange writes region commands
     * only once it exists.
     */
    private XmsgNode   xmsgNode;
    private Socket     socket;
    private InputStream is;
    private OutputStream os;

    protected PitClient      pitClient;
    protected PitImageProducer pitImageProducer;
    protected PitImageCanvas   pitImageCanvas;

    protected PitImage       pitImage;

   /**
    * get parameter from either applet environment or system property.
   */
    public String getParameter(String name, String xval)
    {
        // Starts from the default so that a missing applet parameter or system property leaves
        // xval in place; for example, running through main with -DPORT=9000 gives "9000", while no
        // such property gives the default.
        String str=xval;

        if (isApplet)
        {
            String pval=getParameter(name);

            if (pval!=null)
                str=pval;
        } else

            str=System.getProperty(name,xval);

        return str;
    }

   /**
    * overrides Applet.init() method
   */
    public void init()
    {
        setLayout(new GridLayout(1,0));

       /*
        * extract values from applet environment
       */
        try {
            // All parameters are read inside one try, so a non-numeric PORT throws before the
            // later reads: FILE, XFORM, TYPE and BAUD then keep their defaults, and so does the
            // port, since its assignment never completes.
            host=getParameter("HOST",host);

            // The current default is turned into text so it can serve as the fallback, then parsed
            // back.
            String str=new Integer(port).toString();;
            port=Integer.parseInt(getParameter("PORT",str));

            file=getParameter("FILE",file);
            xform=getParameter("XFORM",xform);
            type=getParameter("TYPE",type);

            str=new Integer(baud).toString();;
            baud=Integer.parseInt(getParameter("BAUD",str));

        } catch (Exception e)
        {
            System.out.println(getClass().getName()+": "+e);
            e.printStackTrace();
        }

        System.out.println(getClass().getName()+": HOST: "+host);
        System.out.println(getClass().getName()+": PORT: "+port);
        System.out.println(getClass().getName()+": FILE: "+file);
        System.out.println(getClass().getName()+": XFORM: "+xform);
        System.out.println(getClass().getName()+": TYPE: "+type);
        System.out.println(getClass().getName()+": BAUD: "+baud);

       /*
        * create objects that feed off property change events
       */
        pitClient= new PitClient();
        pitClient.addPropertyChangeListener(this);

        pitImageProducer= new PitImageProducer();
        pitImageProducer.addPropertyChangeListener(this);

        pitImageCanvas= new PitImageCanvas(640,480,true);
        pitImageCanvas.addPropertyChangeListener(this);

        add(pitImageCanvas);

        xmsgNode=new XmsgNode(this);

        // A connection failure is only logged; init() still goes on to write the setup commands,
        // and this method has then given the node no streams.
        try {
            socket=new Socket(host,port);
            is=socket.getInputStream();
            os=socket.getOutputStream();
            xmsgNode.setInputStream(is);
            xmsgNode.setOutputStream(os);

        } catch (Exception e)
        {
            System.out.println(getClass().getName()+": "+e);
            e.printStackTrace();
            System.out.println(getClass().getName()+": continuing...");
        }

       /*
        * send the initial commands to the server
       */
        PitCmd cmd= new PitCmd(43,
                               file);
        // The setup commands go out in a fixed order: the file name, the transform code, the
        // object type code, the baud rate, a command with the byte 1, and last a command with no
        // argument.
        xmsgNode.write(cmd);

        // Transform names match exactly and case-sensitively: "haar" and "w3m" pick their codes,
        // and any other value, such as "Haar", sends NONE.
        byte code=(byte) PitXformType.NONE.code();

        if (xform.equals("haar"))
            code=(byte) PitXformType.HAAR.code();

        else if (xform.equals("w3m"))
            code=(byte) PitXformType.W3M.code();

        cmd= new PitCmd(59,code);
        xmsgNode.write(cmd);

        // Only the exact string "blocklets" selects BLOCKLET; every other type value sends
        // PLANELET.
        code=(byte) PitObjectType.PLANELET.code();

        if (type.equals("blocklets"))
            code=(byte) PitObjectType.BLOCKLET.code();

        cmd= new PitCmd(47,code);
        xmsgNode.write(cmd);

        cmd= new PitCmd(40,baud);
        xmsgNode.write(cmd);

        cmd= new PitCmd(41,(byte) 1);
        xmsgNode.write(cmd);

        cmd= new PitCmd(30);
        xmsgNode.write(cmd);

    }

   /**
    * overrides Applet.start() method
    */
    public void start()
    {

    }

   /**
    * overrides Applet.stop() method
    */
    public void stop()
    {

    }

   /**
    * overrides Applet.destroy() method
    */
    public void destroy()
    {

    }

    /**
     * XmsgConsumer process method.
     * @return true if actions completed; else false
    */

    public boolean process(Xmsg xmsg)
    {
        // Returns PitClient's result, which is true only when the message ended an image; the
        // yield gives other threads a turn between messages.
        boolean foo=pitClient.process(xmsg);

        Thread.yield();

        return foo;
    }

   /**
     * PropertyChangeListener propertyChange() method.
    */

    public void propertyChange(PropertyChangeEvent event)
    {
        String name=event.getPropertyName();
        System.out.println(getClass().getName()+".propertyChange: name: "+name);

       /*
        * take actions based on property name
       */
        if (name.equals(PitClient.PIT_IMAGE_START))
        {
            // Kept here because later NEW_IMAGE events read its size and raw data.
            pitImage=(PitImage) event.getNewValue();
            pitImageProducer.setPitImage(pitImage);

        } else if (name.equals(PitClient.PIT_IMAGE_UPDATE))
        {
            pitImageProducer.update();

        } else if (name.equals(PitClient.PIT_IMAGE_COMPLETE))
        {
            pitImageProducer.update();

        } else if (name.equals("NEW_IMAGE"))
        {
            // Relies on pitImage from an earlier image-start event; only the first array,
            // getRawData()[0], is passed to the canvas along with nx and ny.
            Image image=(Image) event.getNewValue();

            int nx=pitImage.nx();
            int ny=pitImage.ny();
            int data[]=pitImage.getRawData()[0];

            pitImageCanvas.setImage(image,nx,ny,data);

        } else if (name.equals("NEW_ROI"))
        {
            Rectangle box=(Rectangle) event.getNewValue();

            // The selected rectangle becomes a region spec of x, y, width and height, encoded into
            // a command together with the value 127 and sent to the server.
            PitRoiSpec roiSpec=new PitRoiSpec(box.x,box.y,box.width,box.height);

            System.out.println(getClass().getName()+".propertyChange: roi: "+
                               roiSpec);

            PitCmd cmd=new PitCmd(53);
            roiSpec.encode(cmd,127);

            System.out.println(getClass().getName()+".propertyChange: cmd: "+
                               cmd);

            if (xmsgNode != null)
                xmsgNode.write(cmd);
        }
    }


    /**
      * main for running as an application
    */
    public static void main(String[] args)
    {
        PitApplet pitApplet=new PitApplet();
        // Must be set before init() so parameters come from system properties, since no applet
        // environment exists here.
        pitApplet.isApplet=false;

        Frame frame=new Frame();
        frame.setTitle("Applet Frame");
        frame.add(pitApplet,"Center");

        pitApplet.init();
        pitApplet.start();

        frame.setSize(640,480);
        Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size=frame.getSize();
        // Centres the frame: on a 1920 by 1080 screen the 640 by 480 frame is placed at (640,
        // 300).
        frame.setLocation((d.width-size.width)/2,(d.height-size.height)/2);
        frame.setVisible(true);
    }
}
