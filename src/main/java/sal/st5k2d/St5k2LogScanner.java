/*
 * Replays a recorded stream of Xmsg messages and collects the cacs_state decoded from each one.
 * scan() reads messages until Xmsg.read returns zero or less. It decodes each message into one
 * shared St5k2Data and appends that message's state to stateList in arrival order. The getters
 * read that list, so they reflect only what scan() has added.
 */
package sal.st5k2d;

import java.io.InputStream;
import java.util.Vector;

import sal.xmsg.Xmsg;

public class St5k2LogScanner {
   /**
    * One St5k2Data is reused for every message, so values decoded from earlier messages stay in it
    * unless a later decode overwrites them.
    */
   private final St5k2Data st5k2Data = new St5k2Data();
   private final InputStream is;

   public St5k2LogScanner(InputStream is) {
      this.is = is;
   }

   /**
    * Holds one Integer per decoded message; index i is the i-th message read by scan().
    */
   public Vector stateList = new Vector();
   public int getStateListSize() {
      return stateList.size();
   }
   public Vector getStateList() {
      return stateList;
   }
   /**
    * Unboxes entry i. An index outside 0 to size-1 makes Vector.get throw.
    */
   public int getState(int i) {
      int state = ((Integer)stateList.get(i)).intValue();
      return state;
   }

   public void scan() {

      boolean done = false;
      Xmsg xmsg = new Xmsg();
      int n = 0;
      int state = 0;

      // The first read that returns zero or a negative count ends the loop; every message before
      // it adds exactly one entry.
      while (!done) {
         n = xmsg.read(is);
         if (n > 0) {
            st5k2Data.decode_mkiid(xmsg);
            state = st5k2Data.cacs_state;
            stateList.add(new Integer(state));
         } else {
            done = true;
         }
      }

      System.out.println(getClass().getName() + ".scan: stateList.size: " + stateList.size());
   }
}
