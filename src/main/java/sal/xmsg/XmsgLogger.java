package sal.xmsg;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
    XmsgLogger is a logger for Xmsg objects.
    It saves Xmsg's in the byte code used for transmission
    of xml documents whether they are crunched
    or not.
*/
public class XmsgLogger
{
    /** The stream of Xmsg's byte codes. */
    private OutputStream outputStream;

    /**
        Create a new XmsgLogger.

        @param  filename The Xmsg code file name.
        @exception  IOException Unable to open file.
    */
    public XmsgLogger (String filename) throws IOException
    {
        outputStream = new FileOutputStream (filename);
    }

    /**
        Log the Xmsg. You can safely call write() as
        many times as you want, consequently.
    */
    public synchronized void write(Xmsg xmsg)
    {
        // Synchronized so concurrent callers do not interleave the bytes of different messages in
        // the file.
        xmsg.write(outputStream);
    }

    /**
        Close the stream and release it.
    */
    public void close()
    {
        // The file is closed, and later write calls pass a null stream.
        if ( outputStream != null )
        {
            try
            {
                outputStream.close();
            }
            catch (IOException e)
            {
            }
            outputStream = null;
        }
    }
}
