/*
 * Shows a modal warning message box as a side effect of construction, with the three given strings
 * stacked as separate lines; main is a small demo.
 */
package sal.widgets;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class AlertDialog extends JOptionPane {

    private static final long serialVersionUID = 8238041488274189725L;

    public AlertDialog(
		       final JFrame parent, 
		       final String title,
		       final String firstLine,
		       final String secondLine,
		       final String thirdLine
		       ) {
	// JOptionPane breaks the message at each "\n", so the three strings appear as three rows; a
	// null argument is concatenated as the text "null".
	String message = firstLine;
	message += "\n";
	message += secondLine;				
	message += "\n";
	message += thirdLine;				
	JOptionPane.showMessageDialog(parent, message, title,  JOptionPane.WARNING_MESSAGE);
    }
    
    public static void main(String [] args) {
	final JFrame f = new JFrame("Main");
	f.setVisible(true);

	final String firstLine = "Line 1";
	final String secondLine = "Line 2";
	final String thirdLine = "This line is a lot longer than the other ones.";

	new AlertDialog(f, "Alert", 
			firstLine, secondLine, thirdLine);

	// Exits explicitly because the visible demo frame would otherwise keep the program running
	// after the dialog closes.
	System.exit(0);
    }

}
