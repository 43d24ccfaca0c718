/*
 * A modal-capable dialog that asks for a host name and a port number. A combo box of known hosts
 * sits above two labelled text fields and an OK/Cancel row. Picking a combo entry copies it into
 * the host field. OK and Cancel both dispose the dialog, and Cancel also sets the cancelled flag.
 * After the dialog closes, the caller reads getHost, which is null when cancelled, and getPort.
 */
package sal.widgets;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class OpenSocketDialog extends JDialog {

    private static final long serialVersionUID = 492984011602282075L;
    /**
     * Set only by the Cancel button and cleared by OK; it decides whether getHost returns null.
     */
    private boolean cancelled = false;
    JComboBox hostCombo = new JComboBox();
    JLabel hostLabel = new JLabel("Host: ", SwingConstants.RIGHT);
    JLabel portLabel = new JLabel("Port: ", SwingConstants.RIGHT);
    JTextField hostText = new JTextField("primary.example");
    JTextField portText = new JTextField("5000");
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");

    public OpenSocketDialog(final JFrame parent, final boolean modal) {
	super(parent, modal);

	hostCombo.addItem("secondary.example");

	// If the selection fails, the exception is printed to stderr and construction continues.
	try {
	    hostCombo.setSelectedIndex(0);
	} catch (IllegalArgumentException iae) {
	    System.err.println(getClass().getName() + ": " + iae);
	}

	setTitle("Open Socket");	// default

	final JPanel p1 = new JPanel();
	p1.setLayout(new GridLayout(2, 0));
	p1.add(hostLabel);
	p1.add(portLabel);

	final JPanel p2 = new JPanel();
	p2.setLayout(new GridLayout(2, 0));
	p2.add(hostText);
	p2.add(portText);

	final JPanel p3 = new JPanel();
	p3.setLayout(new BorderLayout(8, 8));
	p3.add(p1, BorderLayout.WEST);
	p3.add(p2, BorderLayout.CENTER);

	final JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new FlowLayout());
	buttonPanel.add(okButton);
	buttonPanel.add(cancelButton);

	// There are three rows: the combo, the label/field block, and the buttons.
	getContentPane().setLayout(new GridLayout(3, 0, 8, 8));
	getContentPane().add(hostCombo);
	getContentPane().add(p3);
	getContentPane().add(buttonPanel);

	pack();

	// The item listener keeps the host field in step with the combo selection after construction.
	hostCombo.addItemListener(new ItemListener() {
		public void itemStateChanged(final ItemEvent e) {
		    hostCombo_ItemStateChanged(e);
		}
	    });

	hostText.addActionListener(new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
		    hostText_ActionPerformed(e);
		}
	    });

	portText.addActionListener(new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
		    portText_ActionPerformed(e);
		}
	    });

	okButton.addActionListener(new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
		    okButton_ActionPerformed(e);
		}
	    });

	cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(final ActionEvent e) {
		    cancelButton_ActionPerformed(e);
		}
	    });

	// after setting actionListeners (above this line)
	hostText.setText( (String) hostCombo.getSelectedItem());
    }

    public OpenSocketDialog(final JFrame parent, final String title, final boolean modal) {
	this(parent, modal);
	setTitle(title);
    }

    private void thisWindowClosing(final WindowEvent e) {
	System.out.println(getClass().getName() + ": " + e);
	setVisible(false);
    }

    public Dimension getMinimumSize() {
	final Dimension d = new Dimension(800, 800);
	return (d);
    }

    private void hostCombo_ItemStateChanged(final ItemEvent e) {
	hostText.setText( (String) hostCombo.getSelectedItem());
    }

    private void hostText_ActionPerformed(final ActionEvent e) {
    }

    private void portText_ActionPerformed(final ActionEvent e) {
    }

    /**
     * Clearing the flag here makes a dialog that was cancelled and then reopened report the host
     * again once OK is pressed.
     */
    private void okButton_ActionPerformed(final ActionEvent e) {
	cancelled = false;
	dispose();
    }

    private void cancelButton_ActionPerformed(final ActionEvent e) {
	cancelled = true;
	dispose();
    }

    /**
     * The item is appended even if it is already present, then selected and copied into the host
     * field. The returned count is 2 after the first call on a new dialog.
     */
    public int addItem(final String host) {
	hostCombo.addItem(host);
	hostCombo.setSelectedItem(host);
	setHost(host);
	return (hostCombo.getItemCount());
    }

    public void setHost(final String host) {
	hostText.setText(host);
    }

    public void setPort(final int port) {
	portText.setText(Integer.toString(port));
    }

    /**
     * Closing the window any other way than Cancel leaves cancelled false, so the field text is
     * returned.
     */
    public String getHost() {
	if (cancelled) {
	    return (null);
	} else {
	    return (hostText.getText());
	}
    }

    /**
     * The port is parsed regardless of cancellation; non-numeric text throws
     * NumberFormatException.
     */
    public int getPort() {
	return (Integer.parseInt(portText.getText()));
    }

    // -------------------------------------------------------------
    // main

    public static void main(final String[] args) {
	final JFrame f = new JFrame("OpenSocketDialog");
	final OpenSocketDialog openSocketDialog = new OpenSocketDialog(f, true);

	f.pack();
	f.setVisible(true);
	System.out.println("frame size " + f.getSize());

	// For a modal dialog this call blocks until OK or Cancel disposes it, so the reads below see
	// the final values.
	openSocketDialog.setVisible(true);

	final String host = openSocketDialog.getHost();
	final int port = openSocketDialog.getPort();

	System.out.println("host " + host);
	System.out.println("port " + port);
    }

}
