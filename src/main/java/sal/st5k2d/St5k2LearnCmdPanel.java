package sal.st5k2d;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sal.util.PropertyChangeProducer;

/**
 * The St5k2LearnCmdPanel class trims and saves the custom catalogs.
 */

public class St5k2LearnCmdPanel extends JPanel implements ActionListener,
	PropertyChangeProducer
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;


    /**
     * The titled border for this panel.
     */

    private static final TitledBorder border
      = BorderFactory.createTitledBorder("Learn Mode");


    /**
     * The catalog trim angle combo, button and learn button.
     */

    private final JComboBox trimCombo = new JComboBox();
    private final JButton trimButton = new JButton("Trim the Catalogs");
    private final JButton learnButton = new JButton("Learn the Sim. Pattern");


    /**
     * The save, normal, custom and remove buttons.
     */

    private final JButton saveButton = new JButton("Save Catalogs to Disk");
    private final JButton normalButton = new JButton("Load Normal Catalogs");
    private final JButton customButton = new JButton("Load Custom Catalogs");
    private final JButton removeButton = new JButton("Remove Custom Catalogs");


    /**
     * The St5k2LearnCmdPanel default constructor.
     */

    public St5k2LearnCmdPanel()
    {
      super();

    // Configure special items.

      setBorder(border);

    // Create the catalog trim panel.

      trimCombo.addItem("Trim 10 deg");
      // Every item must keep the form "Trim <n> deg", because trimButtonActionPerformed sends the
      // text between the first two spaces.
      trimCombo.addItem("Trim 20 deg");
      trimCombo.addItem("Trim 30 deg");
      trimCombo.addItem("Trim 40 deg");
      trimCombo.addItem("Trim 50 deg");
      trimCombo.addItem("Trim 60 deg");
      trimCombo.addItem("Trim 70 deg");
      trimCombo.addItem("Trim 80 deg");
      trimCombo.addItem("Trim 90 deg");
      trimCombo.addItem("Trim 100 deg");
      trimCombo.addItem("Trim 110 deg");
      trimCombo.addItem("Trim 120 deg");
      trimCombo.addItem("Trim 130 deg");
      trimCombo.addItem("Trim 140 deg");
      trimCombo.addItem("Trim 150 deg");
      trimCombo.addItem("Trim 160 deg");
      trimCombo.addItem("Trim 170 deg");
      trimCombo.addItem("Trim 180 deg");
      try {
        int s = trimCombo.getItemCount();
        // Index s-1 selects the last item, "Trim 180 deg". An out-of-range index throws
        // IllegalArgumentException, and that exception is only printed here.
        trimCombo.setSelectedIndex(s-1);
      }
      catch (IllegalArgumentException e) {
        System.out.println(this.getClass().getName() + ": " + e);
      }

      trimCombo.setToolTipText(
	"Selects how far from the target the catalog should reach");
      trimButton.setToolTipText(
	"Trims the catalog to the desired sky coverage");
      learnButton.setToolTipText(
	"Patches in the current simulator pattern");
      saveButton.setToolTipText(
	"Saves the custom catalogs to the disk");
      normalButton.setToolTipText(
	"Loads the normal catalogs");
      customButton.setToolTipText(
	"Loads the custom catalogs");
      removeButton.setToolTipText(
	"Removes the custom catalogs from the disk");

      // The single column stacks the widgets in the order they are added below.
      setLayout(new GridLayout(0,1));
      add(trimCombo);
      add(trimButton);
      add(learnButton);
      add(saveButton);
      add(normalButton);
      add(customButton);
      add(removeButton);

      // When the configuration is not trimmable, both the angle selector and the trim button are
      // disabled; the other buttons stay enabled.
      if( !St5k2Themes.getConfigTrimmable() ) {
        trimCombo.setEnabled(false);
        trimButton.setEnabled(false);
      }

      // Choosing an angle sends nothing; a trim command is fired only when the trim button is
      // pressed.
      trimCombo.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
	{ trimCombActionPerformed(event); }});

      trimButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event)
	{ trimButtonActionPerformed(event); }});

      // trimButton is not registered with this panel's actionPerformed, so its "catalog trim"
      // string is never fired; its own listener builds the command from the selected angle.
      trimButton.setActionCommand("catalog trim");
      learnButton.setActionCommand("catalog learn");

      saveButton.setActionCommand("catalog save");
      normalButton.setActionCommand("catalog normal");
      customButton.setActionCommand("catalog custom");
      // This command removes both custom catalog files and then reloads the normal catalogs.
      // Because of -f, rm does not fail when a file is already absent.
      removeButton.setActionCommand("/bin/rm -f " +
	"/home/st5k/user.cat.s.dat; " +
	"/bin/rm -f /home/st5k/user.cat.t.dat; " +
	"catalog normal");

     // These five buttons fire their action command unchanged through actionPerformed.
     learnButton.addActionListener(this);
     saveButton.addActionListener(this);
     normalButton.addActionListener(this);
     customButton.addActionListener(this);
     removeButton.addActionListener(this);
    }


    /**
     * St5k2LearnCmdPanel trim angle action performed event handler.
     */

    public void trimCombActionPerformed(ActionEvent event)
    {

    }


    /**
     * St5k2LearnCmdPanel trimming action performance event. Sends the
     * angle between the first two spaces of the selected item.
     */

    public void trimButtonActionPerformed(ActionEvent event)
    {
      // The selected item is cast to String, so the combo must hold only strings.
      String s = (String) trimCombo.getSelectedItem();
      // For "Trim 180 deg" the first space is at 4 and the second at 8, so s becomes "180" and the
      // command is "catalog trim 180D". With fewer than two spaces, the whole item text is sent
      // instead.
      int ix1 = s.indexOf(' ');
      if( ix1 > 0 ) {
	int ix2 = s.indexOf(' ',ix1+1);
	if( ix2 > 0 ) s = s.substring(ix1+1,ix2);
      }
      String cmd = "catalog trim " + s + "D";
      changes.firePropertyChange("command", null, cmd);
    }


    /**
     * The St5k2LearnCmdPanel learn, save, etc button event handler
     * Processes the button events.
     * @param ae Action button event.
     */

    public void actionPerformed(ActionEvent ae)
    {
      // Because the old value is null, repeated presses of the same button each fire.
      changes.firePropertyChange("command", null,
	ae.getActionCommand());
    }


    /**
     * The property change support object.
     */

    private final PropertyChangeSupport changes
      = new PropertyChangeSupport(this);


    /**
     * Adds a PropertyChangeListener to the listener list.
     * @param pcl The PropertyChangeListener to be added
     */

    public void addPropertyChangeListener(PropertyChangeListener pcl)
    { changes.addPropertyChangeListener(pcl); }


    /**
     * Removes a PropertyChangeListener from the listener list.
     * @param pcl The PropertyChangeListener to be removed
     */

    public void removePropertyChangeListener(PropertyChangeListener pcl)
    { changes.removePropertyChangeListener(pcl); }


    /**
     * Refresh the St5k2LearnCmdPanel data.
     * @param st5k2Data A St5k2 data object.
     */

    public void refresh(St5k2Data st5k2Data)
    {

    }


    /**
     * The main test program.
     * @param args The argument list (ignored).
     */

    public static void main(String args[])
    {
      St5k2LearnCmdPanel p = new St5k2LearnCmdPanel();
      JFrame f = new JFrame(p.getClass().getName());
      f.getContentPane().add(p);
      f.pack();
      f.setVisible(true);
      System.out.println("frame size " + f.getSize());
    }
}
