package sal.xmsg;

/**
    This interface is implemented by objects which
    produce and maintain an XmsgConsumer instance.
*/
public interface XmsgProducer
{
    /**
     * Connects the consumer that receives the produced messages.
     */
    public void setXmsgConsumer (XmsgConsumer consumer);
    /**
     * Returns the bytes written; XmsgNode returns a negative count on failure.
     */
    public int write(Xmsg xmsg);
}
