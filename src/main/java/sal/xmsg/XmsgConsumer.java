/*
 * Declares a callback that is handed an Xmsg and returns a boolean.
 */
package sal.xmsg;

public interface XmsgConsumer {
	public boolean process(Xmsg xmsg);

}
