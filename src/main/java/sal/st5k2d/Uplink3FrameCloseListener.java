/*
 * Routes the closing event of an St5k2Uplink3Frame to that frame's thisWindowClosing, which hides
 * the window instead of disposing it.
 */
package sal.st5k2d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class Uplink3FrameCloseListener extends WindowAdapter {
  final St5k2Uplink3Frame frame;

  Uplink3FrameCloseListener(final St5k2Uplink3Frame frame) {
    this.frame = frame;
  }
  
  @Override
  public void windowClosing(final WindowEvent event) {
    frame.thisWindowClosing(event);
  }
}
