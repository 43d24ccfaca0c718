/*
 * A Swing window that shows an image arriving as Xmsg messages. process passes each message to a
 * PitClient. The client, the image producer and the canvas all report back through propertyChange.
 * It sends the image start, update and complete events to the producer, and gives each produced
 * Image, with the first raw data plane, to the canvas. It also turns a drawn rectangle into an
 * encoded ROI command. pitImage is set on PitImageStart and read on NEW_IMAGE, so that order is
 * required.
 */
package sal.pit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import sal.xmsg.Xmsg;
import sal.xmsg.XmsgConsumer;

public class PitViewer
extends JFrame
implements XmsgConsumer, PropertyChangeListener
{
  private static final long serialVersionUID = 1017965057425846068L;
  
  protected PitClient pitClient;
  protected PitImageProducer pitImageProducer;
  protected PitImageCanvas pitImageCanvas;
  protected PitImage pitImage;

  public PitViewer(String title, int nx, int ny)
  {
    super();
    setTitle( title );
    
    pitClient = new PitClient();
    pitClient.addPropertyChangeListener(this);
    pitImageProducer = new PitImageProducer();
    pitImageProducer.addPropertyChangeListener(this);
    pitImageCanvas = new PitImageCanvas(nx,ny);
    pitImageCanvas.addPropertyChangeListener(this);

    // Create a Panel for the buttons
    
    JPanel panel = new JPanel();
    
    panel.setLayout( new GridLayout(1,0));
    JButton Darker = new JButton("Darker");
    JButton Lighter = new JButton("Lighter");
    JButton Refresh = new JButton("Refresh");
    JButton Clear = new JButton("Clear Boxes");
    panel.add( Darker );
    panel.add( Lighter );
    panel.add( Refresh );
    panel.add( Clear );
    
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add( panel, BorderLayout.NORTH);
    getContentPane().add( pitImageCanvas, BorderLayout.CENTER );
    pack();

    Darker.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        Darker_ActionPerformed(event);
      }
    });
   
    Lighter.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        Lighter_ActionPerformed(event);
      }
    });
    
    Refresh.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent event )
      {
        Refresh_ActionPerformed(event);
      }
    });
    
    Clear.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        Clear_ActionPerformed(event);
      }
    });

    addWindowListener( new WindowAdapter()
    {
      public void windowClosing( WindowEvent event )
      {
        thisWindowClosing(event);
      }
    }
    );

  }
  public PitViewer( String title )
  {
    this(title,640,480);
  }
  
  /**
   * Minimum and preferred sizes stay at 640x480 whatever nx and ny were given to the constructor.
   */
  public Dimension getMinimumSize() { return new Dimension( 640, 480);  }
  public Dimension getPreferredSize() { return new Dimension(640, 480);  }

  public void thisWindowClosing(WindowEvent event)
  {
    setVisible(false);
    dispose();
  }

  /**
   * Yielding after each message lets other runnable threads run between messages.
   */
  public boolean process(Xmsg xmsg) { 
  	boolean foo = pitClient.process(xmsg);
	Thread.yield();
	return foo;
	}

  public void propertyChange(PropertyChangeEvent event)
  {
    String name = event.getPropertyName();
    if ( name.equals("PitImageStart") )
    {
      // Kept because later NEW_IMAGE events read nx, ny and the raw data from it; a NEW_IMAGE that
      // comes before any PitImageStart would dereference null.
      pitImage = (PitImage) event.getNewValue();
      pitImageProducer.setPitImage(pitImage);
    }
    else if ( name.equals("PitImageUpdate") )
    {
      pitImageProducer.update();
    }
    else if ( name.equals("PitImageComplete") )
    {
	pitImageProducer.update();
    }
    else if ( name.equals("NEW_IMAGE") )
    {
      Image image = (Image) event.getNewValue();
      int nx = pitImage.nx();
      int ny = pitImage.ny();
      // Only plane 0 of the raw data goes to the canvas.
      int data[] = pitImage.getRawData()[0];
      pitImageCanvas.setImage(image,nx,ny,data);
    }
    else if ( name.equals("NEW_ROI") )
    {
      Rectangle box = (Rectangle) event.getNewValue();
      // The canvas rectangle maps straight to ROI coordinates, with no snapping at this point.
      PitRoiSpec roiSpec = new PitRoiSpec(box.x,box.y,box.width,box.height);
      PitCmd cmd = new PitCmd(53);
      // The ROI is encoded with priority 127, and the resulting command is printed to standard
      // output.
      roiSpec.encode(cmd,127);
      System.out.println(getClass().getName()+".propertyChange: cmd: "+cmd);
    }
  }

  void Darker_ActionPerformed(ActionEvent event)
  {
    // Gamma steps down by one, and the image is regenerated at once so the change shows.
    pitImageProducer.bumpGamma(-1);
    pitImageProducer.update();
  }

  void Lighter_ActionPerformed(ActionEvent event)
  {
    pitImageProducer.bumpGamma(1);
    pitImageProducer.update();
  }

  void Refresh_ActionPerformed(ActionEvent event)
  {
    pitImageProducer.update();
  }

  void Clear_ActionPerformed(ActionEvent event)
  {
    pitImageCanvas.clear();
  }

  /**
   * Builds a 640x480 viewer; nothing here calls process, so only the empty canvas and the buttons
   * appear.
   */
  public static void main(String[] args)
  {
    System.out.println("PitViewer: starting...");
    PitViewer pitViewer = new PitViewer("PitViewer",640,480);
    pitViewer.pack();
    pitViewer.setVisible(true);
    System.out.println("size "+pitViewer.getSize());
  }
}
