/*
 * Holds the numeric codes shared by the client and its panels: the server port, camera frame
 * geometry and the message type values that St5k2Client compares against the type byte. It also
 * holds bit masks for the register, server status, RAM, DIB and response words, and the state
 * numbers of several state machines. Two static methods turn a target status code into a display
 * string and a display color, each with a case for every TARGET_ value and a default for anything
 * else.
 */
package sal.st5k2d;

import java.awt.Color;

/** STK2 protocol codes, default port numbers*/

public class St5k2Codes
{
    /** server port number */
    public static final int ST5K_PORT = 8008;

    /** camera frame size in pixels (x, y) */
    public static final int NX = 910;
    public static final int NY = 525;

    /** camera frame working area (x0, y0, dx, dy) offset and size in pixels */
    public static final int X0 = 210;
    public static final int Y0 =  40;
    public static final int DX = 740;
    public static final int DY = 460;

    /** GML message types */
    public static final int GML_MKII          = 0;
    /**
     * Each buffered transfer uses three consecutive codes: start, continue and end. St5k2Client
     * handles the GRAB and IMAGE triples and the MKII, MKIID, HRTB and CACS types. It has no
     * branch for the PROM, SRAM or VRAM codes, so it ignores those messages.
     */
    public static final int PROM_START        = 1;
    public static final int PROM_CONTINUE     = 2;
    public static final int PROM_END          = 3;
    public static final int SRAM_START        = 4;
    public static final int SRAM_CONTINUE     = 5;
    public static final int SRAM_END          = 6;
    public static final int VRAM_START        = 7;
    public static final int VRAM_CONTINUE     = 8;
    public static final int VRAM_END          = 9;
    public static final int GRAB_START        = 10;
    public static final int GRAB_CONTINUE     = 11;
    public static final int GRAB_END          = 12;
    public static final int IMAGE_START       = 13;
    public static final int IMAGE_CONTINUE    = 14;
    public static final int IMAGE_END         = 15;
    public static final int GML_CACS          = 16;
    public static final int GML_MKIID         = 17;
    public static final int GML_HRTB          = 18;

    /** command opcode */
    public static final int CMD               = 32;

    /** limits */
    public static final int TRACK_BOX =  7;
    public static final int SEARCH_BOX =  11;
    public static final int NTARGETS  =  8;

    /** target status values */
    public static final int TARGET_EMPTY      = 0;
    /**
     * Target status values run from 0 to 12 with no gaps, and targetStatus and targetStatusColor
     * each switch over these values.
     */
    public static final int TARGET_GOOD       = 1;
    public static final int TARGET_NO_TRIGGER = 2;
    public static final int TARGET_HOT_PIXEL  = 3;
    public static final int TARGET_TOO_FAINT  = 4;
    public static final int TARGET_TOO_BRIGHT = 5;
    public static final int TARGET_BAD_FIT    = 6;
    public static final int TARGET_TRY_AGAIN  = 7;
    public static final int TARGET_OFF_CHIP   = 8;
    public static final int TARGET_NOT_MAX    = 9;
    public static final int TARGET_SPIKE      = 10;
    public static final int TARGET_BLOB       = 11;
    public static final int TARGET_PAIRED     = 12;
    
    /** CSR value(s) */
    public static final int csr_1_ram_a       = 1<<0;
    /**
     * Each CSR constant is a single bit of an 8-bit register, bits 0 to 7, so masks combine with |
     * and are tested with &; for example, csr_1_ram_a | csr_1_cam_pwr is 1 + 128 = 129.
     */
    public static final int csr_1_ram_b       = 1<<1;
    public static final int csr_1_noop_2      = 1<<2;
    public static final int csr_1_noop_3      = 1<<3;
    public static final int csr_1_sys_aux_1   = 1<<4;
    public static final int csr_1_sys_aux_2   = 1<<5;
    public static final int csr_1_vdac        = 1<<6;
    public static final int csr_1_cam_pwr     = 1<<7;

    /**
     * The second register numbers its shutter bits downward: shutter_3 is bit 0 and shutter_1 is
     * bit 2.
     */
    public static final int csr_2_shutter_3   = 1<<0;
    public static final int csr_2_shutter_2   = 1<<1;
    public static final int csr_2_shutter_1   = 1<<2;
    public static final int csr_2_noop_3      = 1<<3;
    public static final int csr_2_gain_count  = 1<<4;
    public static final int csr_2_gain_dir    = 1<<5;
    public static final int csr_2_cam_aux_1   = 1<<6;
    public static final int csr_2_cam_aux_2   = 1<<7;

    /** Server status bit(s) */
    public static final int ST5K_MGR          = (1<<0);
    /**
     * Bits 0 to 7 of the server status word match the ST5K_WID_ numbers below; for example,
     * ST5K_TLM is 1 << ST5K_WID_TLM, that is 1 << 3 = 8.
     */
    public static final int ST5K_MON          = (1<<1);
    public static final int ST5K_GML          = (1<<2);
    public static final int ST5K_TLM          = (1<<3);
    public static final int ST5K_ACQ          = (1<<4);
    public static final int ST5K_TRK          = (1<<5);
    public static final int ST5K_LIS          = (1<<6);
    public static final int ST5K_PIT          = (1<<7);
    
    /** Server status bit number(s) */
    public static final int ST5K_WID_MGR          =   0;                  
    public static final int ST5K_WID_MON          =   1;                  
    public static final int ST5K_WID_GML          =   2;                  
    public static final int ST5K_WID_TLM          =   3;                  
    public static final int ST5K_WID_ACQ          =   4;                  
    public static final int ST5K_WID_TRK          =   5;                  
    public static final int ST5K_WID_LIS          =   6;                  
    public static final int ST5K_WID_PIT          =   7;

    /**
     * ST5K_WID_MQS and ST5K_WID_GIG have no mask of the same name here; bits 8 and 9 of the status
     * word belong to ST5K_HEARTBEAT and ST5K_GML_ENAB.
     */
    public static final int ST5K_WID_MQS          =   8;                  
    public static final int ST5K_WID_GIG          =   9;
    
    public static final int ST5K_HEARTBEAT        = (1 << 8)   /* export IO 0 */;
    public static final int ST5K_GML_ENAB         = (1 << 9);
    public static final int ST5K_TLM_ENAB         = (1 << 10);
    public static final int ST5K_FRAMING          = (1 << 11);
    public static final int ST5K_ACQ_SAVE         = (1 << 12);
    public static final int ST5K_READOUT          = (1 << 13);
    public static final int ST5K_WATCHDOG         = (1 << 14);
    public static final int ST5K_CAMERA_OK        = (1 << 15);

    public static final int ST5K_TRACK_GIGE       = (1 << 16);  
    public static final int ST5K_FILENAME_WRAP    = (1 << 17);
    public static final int ST5K_LOCKED           = (1 << 18); 
    public static final int ST5K_PACKETS          = (1 << 19);

    public static final int ST5K_MIRROR_MODE      = (1 << 20)  /* export IO c*/;
    public static final int ST5K_TRACK_GIG        = (1 << 21);  /* track mode  */
    public static final int ST5K_INERTIAL         = (1 << 22); 

    public static final int ST5K_GIG_ENABLE       = (1 << 23) ;

    public static final int ST5K_GOT_ALARM        = (1 << 24);  /* Gyro alarm */
    public static final int ST5K_IMS_ALARM        = (1 << 25);  /* IMS alarm */
    public static final int ST5K_GIG_ALARM        = (1 << 26);  /* GG alarm */

    public static final int ST5K_SPARE27          = (1 << 27);  

    public static final int ST5K_SPARE28          = (1 << 28);  
    public static final int ST5K_SPARE29          = (1 << 29);  
    public static final int ST5K_SPARE30          = (1 << 30);  

    /**
     * 1 << 31 sets the sign bit, so ST5K_TRACE equals Integer.MIN_VALUE. Test it with (status &
     * ST5K_TRACE) != 0, because the masked value is negative and a > 0 test would miss it.
     */
    public static final int ST5K_TRACE            = (1 << 31);

    /** RAM status values */

    public static final int RAM_ENABLED       = 1<<0;
    /**
     * Apart from ENABLED and STATS, the RAM bits come in pairs, each name followed at the next bit
     * by its -ING form, such as TAKE at bit 1 and TAKING at bit 2.
     */
    public static final int RAM_TAKE          = 1<<1;
    public static final int RAM_TAKING        = 1<<2;
    public static final int RAM_COPY          = 1<<3;
    public static final int RAM_COPYING       = 1<<4;
    public static final int RAM_SAVE          = 1<<5;
    public static final int RAM_SAVING        = 1<<6;
    public static final int RAM_SEND          = 1<<7;
    public static final int RAM_SENDING       = 1<<8;
    public static final int RAM_STATS         = 1<<9;
    public static final int RAM_LOAD          = 1<<10;
    public static final int RAM_LOADING       = 1<<11;
    public static final int RAM_TEST          = 1<<12;
    public static final int RAM_TESTING       = 1<<13;


    /** CACS states */
    public static final int CACS_IDLE     = 0;
    /**
     * CACS states are plain enumerated values, not bit masks, so they are compared with == rather
     * than combined.
     */
    public static final int CACS_TRACKING = 1;
    public static final int CACS_LIS_PASS = 2;
    public static final int CACS_LIS_FAIL = 3;
    public static final int CACS_BUSY     = 4;


    /** state machines */
    public static final int ST5K_IDLE      = 0;
    /**
     * Each state machine numbers its states from 0 with IDLE first, so the same number means
     * different states in different machines and must be read against the machine it came from.
     */
    public static final int ST5K_EXPOSE    = 1;
    public static final int ST5K_ACQUIRING = 2;
    public static final int ST5K_TRK_EXPOSE= 3;
    public static final int ST5K_TRACKING  = 4;

    public static final int ACQ_IDLE        = 0;
    public static final int ACQ_COPYING     = 1;
    public static final int ACQ_SAVING      = 2;
    public static final int ACQ_SCANNING    = 3;
    public static final int ACQ_CENTROIDING = 4;

    public static final int LIS_IDLE       = 0;
    public static final int LIS_TLIST      = 1;
    public static final int LIS_MATCHING   = 2;
    public static final int LIS_VOTING     = 3;
    public static final int LIS_SOLVING    = 4;
    public static final int LIS_LOADING    = 5;
    public static final int LIS_TRIMMING   = 6;
    public static final int LIS_LEARNING   = 7;
    public static final int LIS_SAVING     = 8;

    public static final int PIT_IDLE      = 0;
    public static final int PIT_EXPOSE    = 1;
    public static final int PIT_COPY      = 2;
    public static final int PIT_XFORM     = 3;
    public static final int PIT_XMIT      = 4;

    /** DIB magic bits */
    public static final int DIB_TST_ENA   =    128; /* Tracking */
    /**
     * The DIB bits fill one byte, from DIB_HRTB at 1 up to DIB_TST_ENA at 128.
     */
    public static final int DIB_PIT_ENA   =    64;  /* Tracking */
    public static final int DIB_LIS_ENA   =    32;  /* Tracking */
    public static final int DIB_ACQ_CMD   =    16;  /* Tracking */
    public static final int DIB_BLOBMODE  =    8;   /* Tracking  mode bit */
    public static final int DIB_LIS_TST   =    4;   /* Tracking  only run LIS test image */
    public static final int DIB_ACS_ENA   =    2;
    public static final int DIB_HRTB      =    1;




    /** tracking response bits */
    public static final int ACS_PIT_ACTIVE = 128;  /* resp bit PITcH */
    /**
     * Response bits also fit one byte: the four flags take the high nibble (16 to 128) and
     * ACS_DOUT_0 to ACS_DOUT_3 the low nibble, so response & 15 gives the four outputs together.
     */
    public static final int ACS_LIS_ACTIVE = 64;   /* resp bit LIS */
    public static final int ACS_LOCKED     = 32;   /* resp bit LOCKED */
    public static final int ACS_HEARTBEAT  = 16;


    public static final int ACS_DOUT_3     = 8;
    public static final int ACS_DOUT_2     = 4;
    public static final int ACS_DOUT_1     = 2;
    public static final int ACS_DOUT_0     = 1;


    /** return a translation of Target status values to strings 
     */
    static public String targetStatus(int code)
    {
	// Codes outside 0 to 12 fall to the default, which returns "bad status" and prints the code,
	// so a code of 13 is both logged and shown as bad status. TARGET_GOOD is shown as "Tracking".
	String s;
	switch (code){
	case TARGET_EMPTY:     s = "Empty";       break;
	case TARGET_GOOD:      s = "Tracking";    break;
	case TARGET_NO_TRIGGER:s = "No Trigger";  break;
	case TARGET_HOT_PIXEL: s = "Hot Pixel";   break;
	case TARGET_TOO_FAINT: s = "Too Faint";   break;
	case TARGET_TOO_BRIGHT:s = "Too Bright";  break;
	case TARGET_BAD_FIT:   s = "Bad Fit";     break;
	case TARGET_TRY_AGAIN: s = "Try Again";   break;
	case TARGET_OFF_CHIP:  s = "Off Chip";    break;
	case TARGET_NOT_MAX:   s = "Not Max";     break;
	case TARGET_SPIKE:     s = "Spike";       break;
	case TARGET_BLOB:      s = "Blob";        break;
	case TARGET_PAIRED:    s = "Paired";      break;
	default:               s = "bad status";  
            System.out.println("bad target status: "+code);
	}
	return s;
    }

    
    /** return a translation of Target status values to colors
     */
    static public Color targetStatusColor(int code)
    {
	// Green marks only TARGET_GOOD; red marks hot pixel, blob, paired and off chip; yellow marks
	// the remaining failure codes. Gray marks empty and any unknown code, which, unlike in
	// targetStatus, prints nothing.
	Color c;
	switch (code){
	case TARGET_EMPTY:     c = Color.gray;    break;
	case TARGET_GOOD:      c = Color.green;   break;
	case TARGET_HOT_PIXEL: c = Color.red;     break;
	case TARGET_BLOB:      c = Color.red;     break;
	case TARGET_PAIRED:    c = Color.red;     break;
	case TARGET_OFF_CHIP:  c = Color.red;     break;
        case TARGET_NO_TRIGGER:c = Color.yellow;  break;
	case TARGET_TOO_FAINT: c = Color.yellow;  break;
	case TARGET_TOO_BRIGHT:c = Color.yellow;  break;
	case TARGET_BAD_FIT:   c = Color.yellow;  break;
	case TARGET_TRY_AGAIN: c = Color.yellow;  break;
	case TARGET_NOT_MAX:   c = Color.yellow;  break;
	case TARGET_SPIKE:     c = Color.yellow;  break;
	default:               c = Color.gray;  
	}
	return c;
    }


}
