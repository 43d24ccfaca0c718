/*
 * Builds command messages as an Xmsg: the value 2, then the command code, then an optional byte,
 * string or int argument.
 */
package sal.pit;

import sal.xmsg.Xmsg;

public class PitCmd extends Xmsg
{
    public PitCmd(int command)
    {
        super(32);
        encodeU1(2);
        encodeU1(command);        
    }

    public PitCmd(int command, byte arg)
    {
        this(command);
        encodeU1(arg);
    }
    
    public PitCmd(int command, String arg)
    {
        super(32 + arg.length());
        encodeU1(2);
        encodeU1(command);
        encodeString(arg);
    }

    public PitCmd(int command, int arg)
    {
        this(command);
        // Command 40, the bit rate, encodes its int with encodeUV; every other command uses
        // encodeU4.
        switch (command) {
        case 40:
            encodeUV(arg);
            break;
        default:
            encodeU4(arg);
            break;
        }
    }
}
