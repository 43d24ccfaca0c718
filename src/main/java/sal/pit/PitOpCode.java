/*
 * Decodes one opcode value into a 7-bit command number, an acknowledge flag taken from bit 0x80,
 * and a readable name. The constants give each command its number, and the static block fills a
 * 128-slot name table once when the class loads. Each constructor call splits its input into flag
 * and number and looks the name up in that table. Instances have private fields and no setters, so
 * they do not change after construction. The accessors return the three parts, toString joins
 * them, and the two equals overloads compare only the command number.
 */
package sal.pit;

public class PitOpCode {
	private	int 	  code;
	private	boolean	  ack;
	private	String	  name;

	/**
	 * Flag bit for acknowledgement, kept apart from the command number: every command constant is
	 * at most 126, below 0x80, so the flag can be OR'd onto any code without changing it, and the
	 * constructor strips it off again.
	 */
	public static final int	CMD_ACK				= 0x80; //1000 0000


	/**
	 * Commands 0 to 31 are plain actions and enable/disable switches; the gap from 32 to 39 has no
	 * constant and no name.
	 */
	public static final int	CMD_NOOP			=	0; //0000 0000
	public static final int	CMD_AUTOPAUSE_DISABLE		=	1; //0000 0001
	public static final int	CMD_AUTOPAUSE_ENABLE		=	2; //0000 0010
	public static final int	CMD_AUTOSKIP_DISABLE		=	3; //0000 0011
	public static final int	CMD_AUTOSKIP_ENABLE		=	4; //0000 0100
	public static final int	CMD_CHECKSUM_DISABLE		=	5; //0000 0101
	public static final int	CMD_CHECKSUM_ENABLE		=	6; //0000 0110
	public static final int	CMD_CLIPPING_DISABLE		=	7; //0000 0111
	public static final int	CMD_CLIPPING_ENABLE		=	8; //0000 1000
	public static final int	CMD_DISCONNECT			=	9; //0000 1001
	public static final int	CMD_ENTROPY_DISABLE		=  10; //0000 1010
	public static final int	CMD_ENTROPY_ENABLE 		=  11; //0000 1011
	public static final int	CMD_IMAGE_READ			=  12; //0000 1100
	public static final int	CMD_MSG_LIST_RESET		=  13; //0000 1101
	public static final int	CMD_METADATA_DISABLE		=  14; //0000 1110
	public static final int	CMD_METADATA_ENABLE		=  15; //0000 1111
	public static final int	CMD_OBJ_DISABLE			=  16; //0001 0000
	public static final int	CMD_OBJ_ENABLE			=  17; //0001 0001
	public static final int	CMD_OBJ_LIST_INIT		=  18; //0001 0010
	public static final int	CMD_OBJ_LIST_RESET		=  19; //0001 0011
	public static final int	CMD_PAUSE			=  20; //0001 0100
	public static final int	CMD_PAUSE_AT_EOF		=  21; //0001 0101
	public static final int	CMD_PAUSE_AT_EOR		=  22; //0001 0110
	public static final int	CMD_RESUME			=  23; //0001 0111
	public static final int	CMD_ROI_DISABLE			=  24; //0001 1000
	public static final int	CMD_ROI_ENABLE			=  25; //0001 1001
	public static final int	CMD_ROI_LIST_RESET		=  26; //0001 1010
	public static final int	CMD_SKIP_TO_EOF			=  27; //0001 1011
	public static final int	CMD_SKIP_TO_EOR			=  28; //0001 1100
	public static final int	CMD_SLEEP			=  29; //0001 1101
	public static final int	CMD_START			=  30; //0001 1110
	public static final int	CMD_STOP			=  31; //0001 1111

	/**
	 * Commands 40 to 59, all named with a "-set" suffix; 60 to 63 are unassigned.
	 */
	public static final int	CMD_BIT_RATE_SET		=  40; //0010 1000
	public static final int	CMD_COLOR_MODEL_SET		=  41; //0010 1001
	public static final int	CMD_DIRECTORY_NAME_SET		=  42; //0010 1010
	public static final int	CMD_FILE_NAME_SET		=  43; //0010 1011
	public static final int	CMD_IMAGE_SOURCE_SET		=  44; //0010 1100
	public static final int	CMD_MSG_SIZE_SET		=  45; //0010 1101
	public static final int	CMD_OBJ_LIST_SET		=  46; //0010 1110
	public static final int	CMD_OBJ_PREF_SET		=  47; //0010 1111
	public static final int	CMD_OBJ_PRIORITY_SET		=  48; //0011 0000
	public static final int	CMD_OBJ_SPEC_SET		=  49; //0011 0001
	public static final int	CMD_PROTOCOL_ID_SET		=  50; //0011 0010
	public static final int	CMD_ROI_LIST_SET		=  51; //0011 0011
	public static final int	CMD_ROI_PRIORITY_SET		=  52; //0011 0100
	public static final int	CMD_ROI_SPEC_SET		=  53; //0011 0101
	public static final int	CMD_SLEEP_TIME_SET		=  54; //0011 0110
	public static final int	CMD_STAMP_SIZE_SET		=  55; //0011 0111
	public static final int	CMD_VIDEO_SOURCE_SET		=  56; //0011 1000
	public static final int	CMD_WINDOW_SIZE_SET		=  57; //0011 1001
	public static final int	CMD_XFORM_ORDER_SET		=  58; //0011 1010
	public static final int	CMD_XFORM_TYPE_SET		=  59; //0011 1011

	/**
	 * Commands 64 to 90, all named with a "-get" suffix; 91 to 95 are unassigned.
	 */
	public static final int	CMD_BIT_RATE_GET		=  64; //0100 0000
	public static final int	CMD_COLOR_MODEL_GET		=  65; //0100 0001
	public static final int	CMD_DIRECTORY_NAME_GET		=  66; //0100 0010
	public static final int	CMD_FILE_LIST_GET		=  67; //0100 0011
	public static final int	CMD_FILE_NAME_GET		=  68; //0100 0100
	public static final int	CMD_IMAGE_SOURCE_GET		=  69; //0100 0101
	public static final int	CMD_IMAGE_STATS_GET		=  70; //0100 0110
	public static final int	CMD_METADATA_GET		=  71; //0100 0111
	public static final int	CMD_MSG_LIST_GET		=  72; //0100 1000
	public static final int	CMD_MSG_PRIORITY_GET		=  73; //0100 1001
	public static final int	CMD_MSG_SIZE_GET		=  74; //0100 1010
	public static final int	CMD_MSG_STATUS_GET		=  75; //0100 1011
	public static final int	CMD_OBJ_LIST_GET		=  76; //0100 1100
	public static final int	CMD_OBJ_PREF_GET		=  77; //0100 1101
	public static final int	CMD_OBJ_PRIORITY_GET		=  78; //0100 1110
	public static final int	CMD_OBJ_STATUS_GET		=  79; //0100 1111
	public static final int	CMD_PROTOCOL_ID_GET		=  80; //0101 0000
	public static final int	CMD_ROI_LIST_GET		=  81; //0101 0001
	public static final int	CMD_ROI_PRIORITY_GET		=  82; //0101 0010
	public static final int	CMD_ROI_STATUS_GET		=  83; //0101 0011
	public static final int	CMD_SERVER_STATUS_GET		=  84; //0101 0100
	public static final int	CMD_SLEEP_TIME_GET		=  85; //0101 0101
	public static final int	CMD_STAMP_SIZE_GET		=  86; //0101 0110
	public static final int	CMD_VIDEO_SOURCE_GET		=  87; //0101 0111
	public static final int	CMD_WINDOW_SIZE_GET		=  88; //0101 1000
	public static final int	CMD_XFORM_ORDER_GET		=  89; //0101 1001
	public static final int	CMD_XFORM_TYPE_GET		=  90; //0101 1010
	
	/**
	 * Codes 96 to 126 are header, footer, list-start, list-entry, list-end, record, status and
	 * error markers; 127 is the only 7-bit value above them and has no constant.
	 */
	public static final int CMD_COMPONENT_FOOTER		=  96; //0110 0000
	public static final int CMD_COMPONENT_HEADER		=  97; //0110 0001
	public static final int CMD_FILE_LIST_DNAME		=  98; //0110 0010
	public static final int CMD_FILE_LIST_END		=  99; //0110 0011
	public static final int CMD_FILE_LIST_FNAME		= 100; //0110 0100
	public static final int CMD_FILE_LIST_START		= 101; //0110 0101
	public static final int CMD_IMAGE_FOOTER		= 102; //0110 0110
	public static final int CMD_IMAGE_HEADER		= 103; //0110 0111
	public static final int CMD_IMAGE_STATS			= 104; //0110 1000
	public static final int CMD_LOOK_AT_ME			= 105; //0110 1001
	public static final int CMD_METADATA_FOOTER		= 106; //0110 1010
	public static final int CMD_METADATA_HEADER		= 107; //0110 1011
	public static final int CMD_METADATA_RECORD		= 108; //0110 1100
	
	public static final int CMD_MSG_LIST_END		= 109; //0110 1101
	public static final int CMD_MSG_LIST_ENTRY		= 110; //0110 1110
	public static final int CMD_MSG_LIST_START		= 111; //0110 1111


	public static final int CMD_OBJ_FOOTER			= 112; //0111 0000
	public static final int CMD_OBJ_HEADER			= 113; //0111 0001

	public static final int CMD_OBJ_LIST_END		= 114; //0111 0010
	public static final int CMD_OBJ_LIST_ENTRY		= 115; //0111 0011
	public static final int CMD_OBJ_LIST_START		= 116; //0111 0100
	public static final int CMD_OBJ_RECORD_CTRL		= 117; //0111 0101
	public static final int CMD_OBJ_RECORD_DATA		= 118; //0111 0110
	public static final int CMD_OPCODE_ERROR		= 119; //0111 0111
	public static final int CMD_ROI_FOOTER			= 120; //0111 1000
	public static final int CMD_ROI_HEADER			= 121; //0111 1001
	public static final int CMD_ROI_LIST_END		= 122; //0111 1010
	public static final int CMD_ROI_LIST_ENTRY		= 123; //0111 1011
	public static final int CMD_ROI_LIST_START		= 124; //0111 1100
	public static final int CMD_SELECTION_ERROR		= 125; //0111 1101
	public static final int CMD_SERVER_STATUS		= 126; //0111 1110

	/**
	 * Name lookup indexed directly by command number, so looking up a number costs one array read
	 * with no search.
	 */
	private static final	String[] opCodeName;
	static {
		// 128 slots cover every value that the 0x7f mask in the constructor can produce. Slots
		// with no assignment below stay null.
		opCodeName = new String[128];

		// Assignment order does not matter because each slot is keyed by its constant. A new
		// constant needs its own line here, or its name stays null. Two constants sharing a value
		// would leave only the later name.
		opCodeName[CMD_NOOP]			= "noop";
		opCodeName[CMD_AUTOPAUSE_DISABLE]	= "autopause-disable";
		opCodeName[CMD_AUTOPAUSE_ENABLE]	= "autopause-enable";
		opCodeName[CMD_AUTOSKIP_DISABLE]	= "autoskip-disable";
		opCodeName[CMD_AUTOSKIP_ENABLE]		= "autoskip-enable";
		opCodeName[CMD_CHECKSUM_DISABLE]	= "checksum-disable";
		opCodeName[CMD_CHECKSUM_ENABLE]		= "checksum-enable";
		opCodeName[CMD_CLIPPING_DISABLE]	= "clipping-disable";
		opCodeName[CMD_CLIPPING_ENABLE]		= "clipping-enable";
		opCodeName[CMD_DISCONNECT]		= "disconnect";
		opCodeName[CMD_ENTROPY_DISABLE]		= "entropy-disable";
		opCodeName[CMD_ENTROPY_ENABLE]		= "entropy-enable";
		opCodeName[CMD_IMAGE_READ]		= "image-read";
		opCodeName[CMD_MSG_LIST_RESET]		= "message-list-reset";
		opCodeName[CMD_METADATA_DISABLE]	= "metadata-disable";
		opCodeName[CMD_METADATA_ENABLE]		= "metadata-enable";
		opCodeName[CMD_OBJ_DISABLE]		= "object-disable";
		opCodeName[CMD_OBJ_ENABLE]		= "object-enable";
		opCodeName[CMD_OBJ_LIST_INIT]		= "object-list-init";
		opCodeName[CMD_OBJ_LIST_RESET]		= "object-list-reset";
		opCodeName[CMD_PAUSE]			= "pause";
		opCodeName[CMD_PAUSE_AT_EOF]		= "pause-at-eof";
		opCodeName[CMD_PAUSE_AT_EOR]		= "pause-at-eor";
		opCodeName[CMD_RESUME]			= "resume";
		opCodeName[CMD_ROI_DISABLE]		= "roi-disable";
		opCodeName[CMD_ROI_ENABLE]		= "roi-enable";
		opCodeName[CMD_ROI_LIST_RESET]		= "roi-list-reset";
		opCodeName[CMD_SKIP_TO_EOF]		= "skip-to-eof";
		opCodeName[CMD_SKIP_TO_EOR]		= "skip-to-eor";
		opCodeName[CMD_SLEEP]			= "sleep";
		opCodeName[CMD_START]			= "start";
		opCodeName[CMD_STOP]			= "stop";

		opCodeName[CMD_BIT_RATE_SET]		= "bit-rate-set";
		opCodeName[CMD_COLOR_MODEL_SET]		= "color-model-set";
		opCodeName[CMD_DIRECTORY_NAME_SET]	= "directory-name-set";
		opCodeName[CMD_FILE_NAME_SET]		= "file-name-set";
		opCodeName[CMD_IMAGE_SOURCE_SET]	= "image-source-set";
		opCodeName[CMD_MSG_SIZE_SET]		= "message-size-set";
		opCodeName[CMD_OBJ_LIST_SET]		= "object-list-set";
		opCodeName[CMD_OBJ_PREF_SET]		= "object-preference-set";
		opCodeName[CMD_OBJ_PRIORITY_SET]	= "object-priority-set";
		opCodeName[CMD_OBJ_SPEC_SET]		= "object-spec-set";
		opCodeName[CMD_PROTOCOL_ID_SET]		= "protocol-id-set";
		opCodeName[CMD_ROI_LIST_SET]		= "roi-list-set";
		opCodeName[CMD_ROI_PRIORITY_SET]	= "roi-priority-set";
		opCodeName[CMD_ROI_SPEC_SET]		= "roi-spec-set";
		opCodeName[CMD_SLEEP_TIME_SET]		= "sleep-time-set";
		opCodeName[CMD_STAMP_SIZE_SET]		= "stamp-size-set";
		opCodeName[CMD_VIDEO_SOURCE_SET]	= "video-source-set";
		opCodeName[CMD_WINDOW_SIZE_SET]		= "window-size-set";
		opCodeName[CMD_XFORM_ORDER_SET]		= "xform-order-set";
		opCodeName[CMD_XFORM_TYPE_SET]		= "xform-type-set";

		opCodeName[CMD_BIT_RATE_GET]		= "bit-rate-get";
		opCodeName[CMD_COLOR_MODEL_GET]		= "color-model-get";
		opCodeName[CMD_DIRECTORY_NAME_GET]	= "directory-name-get";
		opCodeName[CMD_FILE_LIST_GET]		= "file-list-get";
		opCodeName[CMD_FILE_NAME_GET]		= "file-name-get";
		opCodeName[CMD_IMAGE_SOURCE_GET]	= "image-source-get";
		opCodeName[CMD_IMAGE_STATS_GET]		= "image-stats-get";
		opCodeName[CMD_METADATA_GET]		= "metadata-get";
		opCodeName[CMD_MSG_LIST_GET]		= "message-list-get";
		opCodeName[CMD_MSG_PRIORITY_GET]	= "message-priority-get";
		opCodeName[CMD_MSG_SIZE_GET]		= "message-size-get";
		opCodeName[CMD_MSG_STATUS_GET]		= "message-status-get";
		opCodeName[CMD_OBJ_LIST_GET]		= "object-list-get";
		opCodeName[CMD_OBJ_PREF_GET]		= "object-preference-get";
		opCodeName[CMD_OBJ_PRIORITY_GET]	= "object-priority-get";
		opCodeName[CMD_OBJ_STATUS_GET]		= "object-status-get";
		opCodeName[CMD_PROTOCOL_ID_GET]		= "protocol-id-get";
		opCodeName[CMD_ROI_LIST_GET]		= "roi-list-get";
		opCodeName[CMD_ROI_PRIORITY_GET]	= "roi-priority-get";
		opCodeName[CMD_ROI_STATUS_GET]		= "roi-status-get";
		opCodeName[CMD_SERVER_STATUS_GET]	= "server-status-get";
		opCodeName[CMD_SLEEP_TIME_GET]		= "sleep-time-get";
		opCodeName[CMD_STAMP_SIZE_GET]		= "stamp-size-get";
		opCodeName[CMD_VIDEO_SOURCE_GET]	= "video-source-get";
		opCodeName[CMD_WINDOW_SIZE_GET]		= "window-size-get";
		opCodeName[CMD_XFORM_ORDER_GET]		= "xform-order-get";
		opCodeName[CMD_XFORM_TYPE_GET]		= "xform-type-get";

		opCodeName[CMD_COMPONENT_FOOTER]	= "component-footer";
		opCodeName[CMD_COMPONENT_HEADER]	= "component-header";
		opCodeName[CMD_FILE_LIST_DNAME]		= "file-list-dname";
		opCodeName[CMD_FILE_LIST_END]		= "file-list-end";
		opCodeName[CMD_FILE_LIST_FNAME]		= "file-list-fname";
		opCodeName[CMD_FILE_LIST_START]		= "file-list-start";
		opCodeName[CMD_IMAGE_FOOTER]		= "image-footer";
		opCodeName[CMD_IMAGE_HEADER]		= "image-header";
		opCodeName[CMD_IMAGE_STATS]		= "image-stats";
		opCodeName[CMD_LOOK_AT_ME]		= "look-at-me";
		opCodeName[CMD_METADATA_FOOTER]		= "metadata-footer";
		opCodeName[CMD_METADATA_HEADER]		= "metadata-header";
		opCodeName[CMD_METADATA_RECORD]		= "metadata-record";
		opCodeName[CMD_OBJ_FOOTER]		= "object-footer";
		opCodeName[CMD_OBJ_HEADER]		= "object-header";
		opCodeName[CMD_MSG_LIST_END]		= "message-list-end";
		opCodeName[CMD_MSG_LIST_ENTRY]		= "message-list-entry";
		opCodeName[CMD_MSG_LIST_START]		= "message-list-start";
		opCodeName[CMD_OBJ_LIST_END]		= "object-list-end";
		opCodeName[CMD_OBJ_LIST_ENTRY]		= "object-list-entry";
		opCodeName[CMD_OBJ_LIST_START]		= "object-list-start";
		opCodeName[CMD_OBJ_RECORD_CTRL]		= "object-record-ctrl";
		opCodeName[CMD_OBJ_RECORD_DATA]		= "object-record-data";
		opCodeName[CMD_OPCODE_ERROR]		= "opcode-error";
		opCodeName[CMD_ROI_HEADER]			= "roi-header";
		opCodeName[CMD_ROI_FOOTER]			= "roi-footer";
		opCodeName[CMD_ROI_LIST_END]		= "roi-list-end";
		opCodeName[CMD_ROI_LIST_ENTRY]		= "roi-list-entry";
		opCodeName[CMD_ROI_LIST_START]		= "roi-list-start";
		opCodeName[CMD_SELECTION_ERROR]		= "selection-error";
		opCodeName[CMD_SERVER_STATUS]		= "server-status";
	}

	/**
	 * Splits a raw value into its parts. For example, 0x85 (133) gives ack true, code 5 and name
	 * "checksum-disable", while 5 gives the same code and name with ack false.
	 */
	public PitOpCode(int theCode)
	{
		// Bit 0x80 alone decides the flag; any bits above it, such as 0x100, are ignored here and
		// dropped by the mask below.
		if ((theCode&CMD_ACK) != 0)
			ack = true;
		else
			ack = false;
		// Masking keeps the index in 0..127 for any int, negative ones included, so the table
		// lookup cannot go out of bounds.
		theCode &= 0x7f;
		code = theCode;
		// For an unassigned number such as 35 this is null, and toString then shows it as
		// "35:null".
		name = opCodeName[code];
		
	}
	/**
	 * Defaults to command 0 ("noop") with ack false, since 0 has no 0x80 bit.
	 */
	public PitOpCode()
	{
		this(0);
	}
	/**
	 * Produces "number:name", with "ack+" between them when the flag is set, for example
	 * "5:ack+checksum-disable" or "0:noop".
	 */
	public String toString()
	{
		// 128 is only the initial capacity; the buffer grows if needed.
		StringBuffer s = new StringBuffer(128);
		s.append(code);
		s.append(":");
		if (ack)
		 	s.append("ack+");
		s.append(name);
		return s.toString();
	}
	public int code()
	{
		return code;
	}
	public String name()
	{
		return name;
	}
	/**
	 * True only when the value given to the constructor had bit 0x80 set.
	 */
	public boolean ack()
	{
		return ack;
	}
	/**
	 * Compares against the masked code only, so the ack flag plays no part. A raw value that still
	 * carries the flag never matches: equals(0x85) is false even for an instance built from 0x85,
	 * because the stored code is 5.
	 */
	public boolean equals(int opCode)
	{
		if(code == opCode)
			return true;
		return false;
	}
	/**
	 * Overloads rather than overrides Object.equals and hashCode, so collections such as
	 * Vector.contains or HashMap keys still compare instances by identity. A null argument throws
	 * NullPointerException when code() is called on it.
	 */
	public boolean equals(PitOpCode opCode)
	{
		return equals(opCode.code());
	}
	
}
