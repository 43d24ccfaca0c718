/*
 * Holds shared integer constants: port numbers and a backlog, edit types and operations, server
 * condition codes and status flags, message codes, list states and two sizes.
 */
package sal.pit;

public class PitCodes
{
	/**
	 * Two port numbers and a backlog count of 5 pending connections.
	 */
	public static final int PIT_PORT = 8002;
	public static final int PIT_SPLITTER_PORT = 9002;
	public static final int PIT_BACKLOG = 5;
	
	public static final int EDIT_TYPE_IMAGE = 0;
	/**
	 * 128 is bit 7, above every EDIT_OP value from 0 to 10, so a type and an operation could be
	 * combined in one value without overlap.
	 */
	public static final int EDIT_TYPE_XFORM = 128;
	
	public static final int EDIT_OP_NONE = 0;
	public static final int EDIT_OP_INSERT = 1;
	public static final int EDIT_OP_ADD = 2;
	public static final int EDIT_OP_SUBTRACT = 3;
	public static final int EDIT_OP_MULTIPLY = 4;
	public static final int EDIT_OP_DIVIDE = 5;
	public static final int EDIT_OP_AND = 6;
	public static final int EDIT_OP_OR = 7;
	public static final int EDIT_OP_XOR = 8;
	public static final int EDIT_OP_COMPLIMENT = 9;
	public static final int EDIT_OP_NEGATE = 10;
	
	/**
	 * Condition codes are plain sequential values 0 to 2, not bit flags.
	 */
	public static final int SERVER_CONDITION_GREEN = 0;
	public static final int SERVER_CONDITION_RED = 1;
	public static final int SERVER_CONDITION_YELLOW = 2;
	
	/**
	 * Each flag is a distinct bit from 8 to 22, so flags combine with | and are tested with &;
	 * bits 0 to 7 stay clear, so a condition code from 0 to 2 fits beside them in one int.
	 */
	public static final int SERVER_AUTOPAUSE_ENABLED = 1 << 8;
	public static final int SERVER_AUTOSKIP_ENABLED = 1 << 9;
	public static final int SERVER_CHECKSUM_ENABLED = 1 << 10;
	public static final int SERVER_CLIPPING_ENABLED = 1 << 11;
	public static final int SERVER_CONNECTED = 1 << 12;
	public static final int SERVER_ENTROPY_ENABLED = 1 << 13;
	public static final int SERVER_IMAGE_READY = 1 << 14;
	public static final int SERVER_METADATA_ENABLED = 1 << 15;
	public static final int SERVER_PAUSED = 1 << 16;
	public static final int SERVER_PAUSE_AT_EOF = 1 << 17;
	public static final int SERVER_PAUSE_AT_EOR = 1 << 18;
	public static final int SERVER_SKIP_TO_EOF = 1 << 19;
	public static final int SERVER_SKIP_TO_EOR = 1 << 20;
	public static final int SERVER_SLEEPING = 1 << 21;
	public static final int SERVER_STARTED = 1 << 22;
	 
	/**
	 * Sequential codes 1 to 24 with no gaps; each is a separate value, not a bit.
	 */
	public static final int APPLY_COLOR_MODEL = 1;
	public static final int CANT_APPEND_OBJ_SPEC = 2;
	public static final int CANT_APPEND_ROI_SPEC = 3;
	public static final int CANT_APPLY_COLOR_MODEL = 4;
	public static final int CANT_CHDIR = 5;
	public static final int CANT_GETCWD = 6;
	public static final int CANT_GET_FILE_LIST = 7;
	public static final int CANT_GRAB_FRAME = 8;
	public static final int CANT_MAP_ROI_LIST = 9;
	public static final int CANT_READ_FILE = 10;
	public static final int CANT_TRANSFORM_IMAGE = 11;
	public static final int CLIENT_HAS_GONE = 12;
	public static final int COMPUTE_CHECKSUMS = 13;
	public static final int COMPUTE_STATISTICS = 14;
	public static final int ERROR_READING_FILE = 15;
	public static final int GRAB_FRAME = 16;
	public static final int IMAGE_DONE = 17;
	public static final int INSUFFICIENT_MEMORY = 18;
	public static final int READ_IMAGE = 19;
	public static final int START_COMPONENTS = 20;
	public static final int START_IMAGE = 21;
	public static final int START_METADATA = 22;
	public static final int STRIP_SIGNS = 23;
	public static final int TRANSFORM_IMAGE = 24;
	
	/**
	 * List states are ordered values from 0 to 4.
	 */
	public static final int LIST_STATUS_DISABLED = 0;
	public static final int LIST_STATUS_READY = 1;
	public static final int LIST_STATUS_NEXT = 2;
	public static final int LIST_STATUS_ACTIVE = 3;
	public static final int LIST_STATUS_DONE = 4;
	
    public static final int N_COMPONENTS = 8;
    
    public static final int NBOXES = 128;
}
