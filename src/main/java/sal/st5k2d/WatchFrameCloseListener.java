/*
 * Routes the closing event of an St5k2WatchFrame to that frame's thisWindowClosing, which hides
 * the window instead of disposing it.
 */
package sal.st5k2d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WatchFrameCloseListener extends WindowAdapter {
  final St5k2WatchFrame frame;

  WatchFrameCloseListener(final St5k2WatchFrame frame) {
    this.frame = frame;
  }
  
  @Override
  public void windowClosing(final WindowEvent event) {
    frame.thisWindowClosing(event);
  }

}
