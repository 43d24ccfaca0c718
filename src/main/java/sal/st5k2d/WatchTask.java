/*
 * On each tick of the panel's Timer, while the panel is not stopped, stores the current time in
 * the panel's clock and redraws the elapsed time from clock and clock0.
 */
package sal.st5k2d;

import java.util.Date;
import java.util.TimerTask;

class WatchTask extends TimerTask {

  final St5k2WatchPanel watchPanel;
    
  WatchTask(final St5k2WatchPanel panel) {
    super();
    watchPanel = panel;
  }
  
  @Override
  public void run() {
    if (!watchPanel.stopped) {
      watchPanel.clock = new Date().getTime();
      watchPanel.refresh(watchPanel.clock, watchPanel.clock0);
    }
  }
}
