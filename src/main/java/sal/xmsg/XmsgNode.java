package sal.xmsg;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

import sal.util.PropertyChangeProducer;

/**
    An XmsgNode is a Xmsg point to point tree node for building combinations
    of xmsg processors.<br><br>

    InputStream -> XmsgNode -> XmsgConsumer (the root node)<br>
    InputStream -> XmsgNode (one node opened by port)<br>
    InputStream -> XmsgNode (another node opened by port)<br>
<br>
    A Xmsg is not rebroadcast if there is no consumer and no child nodes.
*/
public class XmsgNode implements Runnable, XmsgProducer, PropertyChangeProducer
{
    /**
     * Property names fired when reading ends or a write fails; both the old and new values are
     * null.
     */
    public static final String INPUT = "INPUT";
    public static final String OUTPUT = "OUTPUT";

    /** Root node consumer. */
    XmsgConsumer xmsgConsumer = null;

    /** the stream this node is reading from */
    private InputStream inputStream = null;
    /** the stream the connected node is reading from */
    private OutputStream outputStream = null;
    /** number of bytes read from the input stream */
    private int nbytes = 0;
    /** the port we are listening on */
    private int port = 0;
    /** the child node streams */
    private Vector children = new Vector(8);
    /** the listener for opening child node streams */
    private Listener listener = null;
    /** the reader thread for the connection */
    private Thread readerThread = null;
    /** the listener thread */
    private Thread listenerThread = null;


    /**
     * No threads start here; start() launches the reader and listener from these values.
     */
    public XmsgNode (
        InputStream inputStream,
        OutputStream outputStream,
        int port,
        XmsgConsumer cp)
    {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        this.port = port;
        this.xmsgConsumer = cp;
    }

    public XmsgNode (InputStream inputStream, OutputStream outputStream, XmsgConsumer cp)
    {
        this(inputStream, outputStream, 0, cp);
    }
    public XmsgNode (int port, XmsgConsumer cp)
    {
        this(null, null, port, cp);
    }
    public XmsgNode (XmsgConsumer cp)
    {
        this(null, null, 0, cp);
    }
    public XmsgNode ()
    {
        this(null, null, 0, null);
    }


    /**
        Get the InputStream.
    */
    public InputStream getInputStream ()
    {
        return (inputStream);
    }

    /**
        Set the InputStream and start a reader thread.
    */
    public void setInputStream (InputStream s)
    {
        try
        {
            // The output stream is closed together with the input, so replacing the input also
            // disconnects the output.
            if ( inputStream != null )
                inputStream.close();
            if ( outputStream != null )
                outputStream.close();
        }
        catch (IOException e)
        {
            System.out.println (getClass().getName()+".close: "+e);
        }
        inputStream = null;
        outputStream = null;
        if ( readerThread != null )
        {
            // Stopped after its stream is closed, and before the new reader is created, so two
            // readers never share the node.
            readerThread.stop();
            readerThread = null;
        }
        inputStream = s;
        // The byte count restarts for the new stream.
        nbytes = 0;
        if ( inputStream != null )
        {
            readerThread = new Thread (this);
            readerThread.start();
        }
    }

    /**
        Set the InputStream and start a reader thread, skipping
        count bytes relative to the beginning of the Stream.
    */
    public void setInputStream (InputStream s, int count)
    {
        try
        {
            if ( inputStream != null )
                inputStream.close();
            if ( outputStream != null )
                outputStream.close();
        }
        catch (IOException e)
        {
            System.out.println (getClass().getName()+".close: "+e);
        }
        inputStream = null;
        outputStream = null;
        if ( readerThread != null )
        {
            readerThread.stop();
            readerThread = null;
        }
        inputStream = s;
        try
        {
            inputStream.skip (count);
        }
        catch (IOException e)
        {
            System.out.println (getClass().getName()+".setInputStream: "+e);
        }
        // The count includes the skipped bytes, so nbytes measures from the beginning of the
        // stream.
        nbytes = count;
        if ( inputStream != null )
        {
            readerThread = new Thread (this);
            readerThread.start();
        }
    }

    /**
        Get the OutputStream.
    */
    public OutputStream getOutputStream ()
    {
        return (outputStream);
    }

    /**
        Set the OutputStream.
    */
    public void setOutputStream (OutputStream s)
    {
        outputStream = s;
    }

    /**
        Get the port number we are listening on.
    */
    public int getPort ()
    {
        return (port);
    }

    /**
        Set the port number and start the listener thread.
    */
    public void setPort (int p)
    {
        // Setting the same port does nothing. A port of 0 or less only closes the current
        // listener.
        if ( port != p )    // only do this if port has changed
        {
            if ( listener != null )
            {
                // Closing the server socket makes the old listener's accept fail, which ends that
                // thread.
                listener.close(); // close the listener socket
                listener = null;
            }
            port = p;                       // new port
            if ( port > 0 )
            {
                listener = new Listener (port);
                listenerThread = new Thread (listener);
                listenerThread.start();
            }
        }
    }

    /**
        Set the connected XmsgConsumer.
    */
    public void setXmsgConsumer (XmsgConsumer cp)
    {
        xmsgConsumer = cp;
    }

    /**
        Start reader and listener threads.
        <strong>this should only be called once after the node
        is configured.</strong>
    */
    public void start ()
    {
        if ( inputStream != null )
        {
            readerThread = new Thread (this);
            readerThread.start();
        }
        if ( port > 0 )
        {
            if ( listener != null )
                listener.close();           // close the old listener socket
            listener = new Listener (port);
            listenerThread = new Thread (listener);
            listenerThread.start();
        }
    }

    /**
        Suspend reader and listener threads.
    */
    public void suspend ()
    {
        // Child reader threads are suspended as well, not only this node's own threads.
        if ( readerThread != null )
        {
            readerThread.suspend();
        }
        if ( listenerThread != null )
        {
            listenerThread.suspend();
        }
        Enumeration c = children.elements();
        while ( c.hasMoreElements() )
        {
            Child child = (Child)c.nextElement();
            child.thread.suspend();
        }
    }

    /**
        Resume reader and listener threads.
    */
    public void resume ()
    {
        if ( readerThread != null )
        {
            readerThread.resume();
        }
        if ( listenerThread != null )
        {
            listenerThread.resume();
        }
        Enumeration c = children.elements();
        while ( c.hasMoreElements() )
        {
            Child child = (Child)c.nextElement();
            child.thread.resume();
        }
    }

    /**
        The Listener object is a runnable class that
        opens a serverSocket and waits for clients
        to connect.
    */
    private class Listener implements Runnable
    {
        private int port = 0;
        private ServerSocket serverSocket;

        /** Create a Listener. */
        public Listener (int port)
        {
            this.port = port;
        }

        /** Listener thread run. */
        public void run ()
        {
            if ( port > 0 )
            try
            {
                // The socket is bound on the listener thread, so a bind failure is only printed
                // and no connections are accepted.
                serverSocket = new ServerSocket(port);

                boolean done = false;
                while (!done)
                {
                    try
                    {
                        // Any accept failure, including the socket being closed by close(), ends
                        // the loop.
                        Socket socket = serverSocket.accept();
                        Child child = new Child(socket);

                        // The thread is created after the child is added to the list, so suspend
                        // or resume from another thread can find a child whose thread is still
                        // null.
                        children.addElement (child);
                        child.thread = new Thread (child);
                        child.thread.start();
                    }
                    catch (IOException e)
                    {
                        System.out.println (getClass().getName()+".run: "+e);
                        done = true;
                    }
                }
            }
            catch (IOException e)
            {
                System.out.println (getClass().getName()+".run: "+e);
            }
        }

        /** Close the Listener. */
        public void close ()
        {
            try
            {
                if ( serverSocket != null )
                    serverSocket.close();
            }
            catch (IOException e)
            {
                System.out.println (getClass().getName()+".close: "+e);
            }
            serverSocket = null;
        }
    }

    /**
        The Child object is a runnable class that
        reads and broadcasts Xmsg objects opened by
        a serverSocket in the Listener object.
    */
    private class Child implements Runnable
    {
        private Thread thread;
        private Socket socket;
        private InputStream isock;
        private OutputStream osock;

        /** Create a Child. */
        public Child (Socket socket)
        {
            this.socket = socket;
            try
            {
                isock = socket.getInputStream();
                osock = socket.getOutputStream();
            }
            catch (IOException e)
            {
                System.out.println (getClass().getName()+": "+e);
            }
        }

        /** Reader thread run. */
        public void run ()
        {
            Xmsg xmsg = new Xmsg ();

            boolean done = false;
            while (!done)
            {
                // One Xmsg is reused for every read. Messages from a child go only to the consumer
                // and are not sent to other children.
                int nbytes = xmsg.read(isock);
                System.out.println (getClass().getName()+".run: read: nbytes: "+nbytes);
                if ( nbytes > 0 )
                {
                    if ( xmsgConsumer != null )
                    {
                        xmsgConsumer.process (xmsg);
                        Thread.yield();
                    }
                }
                else
                {
                    // The child stays in the list after its input ends, until a write to it fails.
                    done = true;
                }
            }
        }

        /** close the Child connections to sockets. */
        public void close ()
        {
            try
            {
                if ( isock != null )
                    isock.close();
                if ( osock != null )
                    osock.close();
                if ( socket != null )
                    socket.close();
            }
            catch (IOException e)
            {
                System.out.println (getClass().getName()+".close: "+e);
            }
            isock = null;
            osock = null;
            socket = null;
        }
    }

    /**
        The thread run() method.
        The input stream is read, the bytes interpreted as an Xmsg
        object, processed by the root XmsgConsumer if one is connected and
        then broadcast to the child node streams. If a write to a child node
        fails, then the child is closed and removed from the children.
        <strong>
            note that the input stream is not processed by the root node unless
            the root node is connected!!!
        </strong>
    */
    public void run ()
    {
        Xmsg xmsg = new Xmsg ();

        boolean done = false;
        while (!done)
        {
            // The same Xmsg object is refilled on each pass and handed to the consumer each time.
            int count = xmsg.read(inputStream);
            if ( count <= 0 )
            {
                // inputStream is no longer open, notify the listeners
                changes.firePropertyChange (INPUT, null, null);
                done = true;
            }
            else
            {
                // Counts every byte read, whether or not a consumer is connected.
                nbytes += count;
                if ( xmsgConsumer != null )
                {
                    xmsgConsumer.process (xmsg);
                }
                Enumeration c = ((Vector)children.clone()).elements();
                while ( c.hasMoreElements() )
                {
                    Child child = (Child)c.nextElement();
                    // Every child gets each message, even when no consumer is connected.
                    int nbytes = xmsg.write(child.osock);
                    if ( nbytes < 0 )
                    {
                        System.out.println(getClass().getName()+".run: bad write");
                        child.close();
                        // A child whose write fails is closed and dropped, so it gets no further
                        // messages.
                        children.removeElement (child);
                    }
                }
            }
        }
    }

    /**
        Return the number of bytes read.
    */
    public int nbytes ()
    {
        return (nbytes);
    }

    /**
        Skip the input stream by the specified number of bytes
        while the threads are suspended.
    */
    public void skip (int nbytes)
    {
        try
        {
            suspend();
            inputStream.skip(nbytes);
            // The count is replaced, not increased, which treats the skip amount as an offset from
            // the stream start.
            this.nbytes = nbytes;
        }
        catch (IOException e)
        {
            System.out.println (getClass().getName()+".skip: "+e);
        }
        finally
        {
            resume();
        }
    }

    /**
        Close the XmsgNode.
    */
    public void close ()
    {
        if ( listener != null )
        {
            listener.close();
            listener = null;
        }
        Enumeration c = ((Vector)children.clone()).elements();
        while ( c.hasMoreElements() )
        {
            Child child = (Child)c.nextElement();
            // Each child's socket is closed here, which ends that child's blocked read.
            child.close();
            children.removeElement (child);
        }
        try
        {
            if ( inputStream != null )
                inputStream.close();
            if ( outputStream != null )
                outputStream.close();
        }
        catch (IOException e)
        {
            System.out.println (getClass().getName()+".close: "+e);
        }
        inputStream = null;
        outputStream = null;
    }

    /**
        Write the Xmsg to the output stream.
    */
    public int write (Xmsg xmsg)
    {
        int nbytes = 0;
        // With no output stream the result is 0 and no OUTPUT event is fired.
        if ( outputStream != null )
        {
            // Locks on the node so writes from several threads do not interleave on the shared
            // stream.
            synchronized (this)
            {
                nbytes = xmsg.write (outputStream);
            }
        }
        // Only a negative write result fires OUTPUT. A result of 0 fires nothing.
        if ( nbytes < 0 )
        {
            // outputStream is no longer open, notify the listeners
            changes.firePropertyChange (OUTPUT, null, null);
        }
        return (nbytes);
    }

    /**
        Manage PropertyChangeListeners.
    */
    private PropertyChangeSupport changes = new PropertyChangeSupport (this);

    public void addPropertyChangeListener (PropertyChangeListener pcl)
    {
        changes.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener (PropertyChangeListener pcl)
    {
        changes.removePropertyChangeListener (pcl);
    }
}
