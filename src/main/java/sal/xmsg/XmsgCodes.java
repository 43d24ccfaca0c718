package sal.xmsg;

//-------------------------------------------------
// 
//
//-------------------------------------------------
public class XmsgCodes {

	// message delimiter 
	// if text occurs between two messages it is interpreted/displayed as text
	public static final byte XMSG_SYNC_1 = 'J';
	/**
	 * write() sends these three bytes in this order. read() starts a length only after all three
	 * arrive consecutively.
	 */
	public static final byte XMSG_SYNC_2 = 'W';
	public static final byte XMSG_SYNC_3 = 'P';
	
	// comm routes (src,dst)
	public static final byte ROUTE_CONSOLE = 0;
	public static final byte ROUTE_TRACKER = 1;
		public static final byte ROUTE_PIT = 2;
		public static final byte ROUTE_REDS = 3;
	public static final byte ROUTE_CLICKER = 4;
	public static final byte ROUTE_VIDEO = 6;
	public static final byte ROUTE_XMSG = 7;
	public static final byte ROUTE_ST5K2 = 8;
	public static final byte ROUTE_WIYNRO = 9;
	public static final byte ROUTE_CACS = 10;
	public static final byte ROUTE_WHAM = 11;

	// client - server socket port numbers
	public static final int XMSG_SOCKET_BASE = 8000;
}
