/*
 * Starts the control program through its main with all optional flags at once, then uses the Gui
 * helpers to check the main frame's title, its menus and the windows that its buttons open.
 * Because main is called directly, it must return before any of these checks can run.
 */
package sal.st5k2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import sal.Gui;

class St5k2StartTest {

  @Test
  void flagsChooseTitleMenusAndTabs() throws Exception {
    // All flags are passed together, so a failure here cannot show which flag left out its menu
    // item or tab.
    St5k2.main(new String[] {"-5400", "-countdown", "-csbf", "-ldbr", "-debug"});
    JFrame main = Gui.frame(St5k2.title);
    // Only the start of the title is checked, so any text after it may change without failing the
    // test.
    assertTrue(main.getTitle().startsWith("ST5000 Mark IV GigE Control Program"));
    JMenuBar bar = main.getJMenuBar();
    assertEquals("File", bar.getMenu(0).getText());
    assertEquals("Playback", bar.getMenu(1).getText());
    assertEquals("View", bar.getMenu(2).getText());
    // Each item is looked up by its text, and that text is passed as the failure message, so a
    // failure names the missing item.
    for (String item : new String[] {"CSBF Command Mode", "LDBR Command Mode", "Debug..."}) {
      assertNotNull(Gui.menuItem(main, item), item);
    }

    Gui.click(main, "Uplink");
    JFrame uplink = Gui.frame("Uplink");
    assertTrue(uplink.isVisible());
    assertNotNull(Gui.find(uplink, JTabbedPane.class, p -> p.indexOfTab("Countdown") >= 0));

    Gui.click(main, "ACS");
    assertTrue(Gui.frame("ACS").isVisible());
    Gui.click(main, "About ST5000 GUI");
    JFrame about = Gui.frame("Recent Changes");
    assertTrue(about.isVisible());
    // The predicate accepts any text area, so the first one found must be the one that holds the
    // version string.
    assertTrue(Gui.find(about, JTextArea.class, t -> true).getText().contains("V5.23"));
  }
}
