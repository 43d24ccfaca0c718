/*
 * Builds a St5k2SysPanel and then disables the auxiliary labels and value fields it inherits,
 * leaving those items visible but greyed out; the constructor relies on the parent having already
 * created each of these components.
 */
package sal.st5k2d;

import javax.swing.JFrame;

/**
 * St5k2Sys2Panel is a St5k2SysPanel with all the auxiliary
 * system items disabled
 */
public class St5k2Sys2Panel
extends St5k2SysPanel {
    private static final long serialVersionUID = 1L;

    public St5k2Sys2Panel() {
        this.vsLabel.setEnabled(false);
        this.cameraLabel.setEnabled(false);
        this.gmlLabel.setEnabled(false);
        this.tlmLabel.setEnabled(false);
        this.clockLabel.setEnabled(false);
        this.clockValue.setEnabled(false);
        this.dateLabel.setEnabled(false);
        this.dateValue.setEnabled(false);
        this.versionLabel.setEnabled(false);
        this.versionValue.setEnabled(false);
        this.headLabel.setEnabled(false);
        this.headValue.setEnabled(false);
        this.baseLabel.setEnabled(false);
        this.baseValue.setEnabled(false);
    }

    /**
     * Harness that opens the reduced panel in a JFrame and prints the packed size.
     */
    public static void main(String[] args) {
        St5k2Sys2Panel p = new St5k2Sys2Panel();
        JFrame f = new JFrame(p.getClass().getName());
        f.getContentPane().add(p);
        f.pack();
        f.setVisible(true);
        System.out.println(new StringBuffer().append("frame size ").append(f.getSize()).toString());
    }

}
