/*
 * A modal yes/no quit confirmation that builds itself, centres itself on the screen and shows
 * itself inside its constructor. Because the dialog is modal, the constructor returns only after a
 * button disposes it. Callers therefore read wantsToQuit right after construction. main repeats
 * this ten times and then exits.
 */
package sal.widgets;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class QuitDialog extends Dialog implements ActionListener {

    private static final long serialVersionUID = 7292828571468576178L;
    private boolean wantsToQuit = false;
    private String msg = "Do you really want to quit?";

    public QuitDialog(final JFrame parent, final String title) {
	// The true argument makes the dialog modal, which is why setVisible below blocks.
	super(parent, title, true);

	super.setResizable(false);
	setTitle(title);
	setLayout(new BorderLayout());
	JPanel p = new JPanel();
	p.setLayout(new GridLayout(1, 0));
	p.add(new JLabel(msg, SwingConstants.CENTER));
	add(p, BorderLayout.CENTER);

	p = new JPanel();
	final JButton b1 = new JButton("Yes");
	b1.addActionListener(this);
	p.add(b1);
	final JButton b2 = new JButton("No");
	b2.addActionListener(this);
	p.add(b2);
	add(p, BorderLayout.SOUTH);

	pack();

	final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	final Dimension size = getSize();

	// center on screen
	final int x = (screenSize.width - size.width) / 2;
	final int y = (screenSize.height - size.height) / 2;
	setLocation(x, y);
	setVisible(true);
	toFront();
    }

    /**
     * This gives a 20-pixel margin on every side between the frame edge and the content.
     */
    public Insets getInsets() {
	return(new Insets(20, 20, 20, 20));
    }

    public Dimension getMinimumSize() {
	final Dimension size = new Dimension(400, 300);
	return(size);
    }

    public void actionPerformed(final ActionEvent e) {
	final String cmd = e.getActionCommand();

	// The action command defaults to the button label, so only "Yes" sets the flag and "No" leaves
	// it false.
	if (cmd.equals("Yes")) {
	    wantsToQuit = true;
	}

	dispose();
    }

    public boolean wantsToQuit() {
	return(wantsToQuit);
    }

    public static void main(final String [] args) {
	final JFrame f = new JFrame("Main");
	f.setVisible(true);

	int n = 0;
	// The test n++ < 10 runs the loop ten times, numbering the titles 1 to 10.
	while (n++ < 10) {
	    final QuitDialog dialog = new QuitDialog(f, "Quit " + n);

	    final boolean answer = dialog.wantsToQuit();

	    System.out.println("answer: " + answer);
	}
	System.exit(0);
    }
}
