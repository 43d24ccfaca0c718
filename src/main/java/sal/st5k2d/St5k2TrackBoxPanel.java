package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.beans.PropertyChangeSupport;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import sal.util.Format;
import sal.util.PropertyChangeProducer;
import sal.widgets.LED;

/**
 * St5k2TrackBoxPanel is a panel to contain the
 * text fields and image of a single tracking box.
 *
 * @see St5k2TrackBoxCanvas
 *
 */
public class St5k2TrackBoxPanel extends JPanel implements PropertyChangeProducer {

    private static final long serialVersionUID = 1L;

    /**
     * Event names fired to listeners: a press carries the box number as the new value, while a
     * release carries no values.
     */
    public final static String TRACKBOX_PRESSED = "trackbox-pressed";
    public final static String TRACKBOX_RELEASED = "trackbox-released";

    // Components of the Panel
    private final St5k2TrackBoxCanvas st5k2TrackBoxCanvas = new St5k2TrackBoxCanvas();

    private final JLabel xLabel = new JLabel("X: ", SwingConstants.RIGHT);
    private final JLabel yLabel = new JLabel("Y: ", SwingConstants.RIGHT);
    private final JLabel peakLabel = new JLabel("Peak: ", SwingConstants.RIGHT);
    private final JLabel biasLabel = new JLabel("Bias: ", SwingConstants.RIGHT);
    private final JLabel fluxLabel = new JLabel("Flux: ", SwingConstants.RIGHT);
    private final JLabel strehlLabel = new JLabel("Strehl: ", SwingConstants.RIGHT);
    private final JLabel fwhmLabel = new JLabel("FWHM: ", SwingConstants.RIGHT);
    private final JLabel amplLabel = new JLabel("Ampl: ", SwingConstants.RIGHT);
    private final JLabel statusLabel = new JLabel("Status: ", SwingConstants.RIGHT);

    /**
     * Placeholder texts give each value label its initial preferred size, and pack uses that size
     * before the first refresh.
     */
    private final JLabel xValue = new JLabel("000.000", SwingConstants.RIGHT);
    private final JLabel yValue = new JLabel("000.000", SwingConstants.RIGHT);
    private final JLabel peakValue = new JLabel("000", SwingConstants.RIGHT);
    private final JLabel biasValue = new JLabel("000", SwingConstants.RIGHT);
    private final JLabel fluxValue = new JLabel("00000", SwingConstants.RIGHT);
    private final JLabel strehlValue = new JLabel("0.00", SwingConstants.RIGHT);
    private final JLabel fwhmValue = new JLabel("0.00", SwingConstants.RIGHT);
    private final JLabel amplValue = new JLabel("0.00", SwingConstants.RIGHT);
    private final JLabel statusValue = new JLabel("\t\t  ", SwingConstants.RIGHT);
    private final LED statusLED = new LED();
    
    /**
     * Background is captured once, right after super(), so setNormal can undo setHighlight.
     */
    private final Color myColor;
    private final int boxNumber;
    
    /**
     * Construct a St5k2TrackBoxPanel with the specified box number.
     * @param boxNumber track box number, reported when the panel is pressed.
     */
    public St5k2TrackBoxPanel(int boxNumber) {
        super();
        this.myColor = getBackground();
        this.boxNumber = boxNumber;

        // Add tooltips to labels
        xLabel.setToolTipText("X Centroid in pixels");
        yLabel.setToolTipText("Y Centroid in pixels");
        peakLabel.setToolTipText("Peak value in counts");
        biasLabel.setToolTipText("Background level in counts");
        fluxLabel.setToolTipText("Target flux in counts");
        strehlLabel.setToolTipText("Ratio of Peak to Flux");
        fwhmLabel.setToolTipText("Gaussian Full Width at Half Maximum");
        amplLabel.setToolTipText("Gaussian Amplitude (peak - bias) in counts");
        statusLabel.setToolTipText("Track Box Status");

        // First layout column in East
        JPanel p1 = new JPanel();
        // Zero rows and one column give one row per added component. p1 and p2 must receive labels
        // and values in the same order to keep each pair on one line.
        p1.setLayout(new GridLayout(0, 1));
        p1.add(peakLabel);
        p1.add(biasLabel);
        p1.add(fluxLabel);
        p1.add(fwhmLabel);

        // Second column of east region
        JPanel p2 = new JPanel();
        p2.setLayout(new GridLayout(0, 1));
        p2.add(peakValue);
        p2.add(biasValue);
        p2.add(fluxValue);
        p2.add(fwhmValue);

        // East region = p1 + p2
        JPanel east = new JPanel();
        east.setLayout(new BorderLayout());
        east.add(p1, BorderLayout.WEST);
        east.add(p2, BorderLayout.CENTER);

        // Top of SOUTH = X and Y label/value pairs
        JPanel p3 = new JPanel();
        p3.setLayout(new BorderLayout());
        p3.add(xLabel, BorderLayout.WEST);
        p3.add(xValue, BorderLayout.CENTER);
        JPanel p4 = new JPanel();
        p4.setLayout(new BorderLayout());
        p4.add(yLabel, BorderLayout.WEST);
        p4.add(yValue, BorderLayout.CENTER);
        
        // Bottom of SOUTH = Line of Status label/text
        JPanel p5 = new JPanel();
        // An 8 pixel horizontal gap separates the status label, the text and the LED.
        p5.setLayout(new BorderLayout(8, 0));
        p5.add(statusLabel, BorderLayout.WEST);
        p5.add(statusValue, BorderLayout.CENTER);
        p5.add(statusLED, BorderLayout.EAST);

        // Row of X and Y boxes above the status line
        JPanel p6 = new JPanel();
        // One row with any number of columns and a 5 pixel gap, so the X and Y boxes get equal
        // widths.
        p6.setLayout(new GridLayout(1, 0, 5, 0));
        p6.add(p3);
        p6.add(p4);

        // SOUTH section = p6 + p5
        JPanel south = new JPanel();
        south.setLayout(new BorderLayout());
        south.add(p6, BorderLayout.CENTER);
        south.add(p5, BorderLayout.SOUTH);

        // Assemble SOUTH, EAST, CENTER
        this.setLayout(new BorderLayout());
        this.add(south, BorderLayout.SOUTH);
        this.add(east, BorderLayout.EAST);
        this.add(st5k2TrackBoxCanvas, BorderLayout.CENTER);

        // handle mouse clicks on this St5k2TrackBoxPanel
        this.addMouseListener(new java.awt.event.MouseAdapter() {
            // Press and release use separate adapters, and both report through
            // PropertyChangeSupport with this panel as the event source.
            public void mousePressed(java.awt.event.MouseEvent event) {
                thisMousePressed(event);
            }
        });
        this.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent event) {
                thisMouseReleased(event);
            }
        });
    }

    /**
     * Insets for border (top, left, bottom, right)
     */
    public Insets getInsets() {
        // A fixed 5 pixel margin on every side, returned in place of whatever a border would give.
        Insets insets = new Insets(5, 5, 5, 5);
        return insets;
    }

    /** Handle mouse press events on this JPanel */
    public void thisMousePressed(java.awt.event.MouseEvent event) {
        // Because the old value is null, the event always fires, even when the same box is pressed
        // twice in a row.
        changes.firePropertyChange(TRACKBOX_PRESSED, null, new Integer(this.boxNumber));
    }

    /** Handle mouse release events on this JPanel */
    public void thisMouseReleased(java.awt.event.MouseEvent event) {
        // Old and new are both null, so every release fires, and listeners cannot tell from the
        // event which box was released.
        changes.firePropertyChange(TRACKBOX_RELEASED, null, null);
    }

    /** Highlight this Panel by changing background color */
    public void setHighlight() {
        this.setBackground(Color.magenta);
    }

    /** Remove highlight from this Panel by restoring original background color */
    public void setNormal() {
        this.setBackground(this.myColor);
    }

    /**
     * Refresh the textual display of the track box using values from the St5k2Target.
     * Also update the St5k2TrackBoxCanvas image display.
     *
     * @param  target  St5k2Target
     * @param  gammabuf   int[7*7] array of pixels to display
     */
    public void refresh(St5k2Target target, int[] gammabuf) {
        // Set the X and Y text fields.
        String s = Format.ffmt(target.x, 7, 3);
        xValue.setText(s);
        s = Format.ffmt(target.y, 7, 3);
        yValue.setText(s);
        // Set the peak, bias, and flux fields.
        s = Format.ifmt(target.peak, 3);
        peakValue.setText(s);
        s = Format.ifmt(target.bias, 3);
        biasValue.setText(s);
        s = Format.ifmt(target.flux, 3);
        fluxValue.setText(s);
        // Compute and set Strehl ratio.
        double strehl = 0.0;
        // Flux of zero or less leaves the ratio at 0.0 instead of dividing. For example, peak 120
        // and flux 4800 give 0.025.
        if (target.flux > 0) strehl = (double) target.peak / (double) target.flux;
        s = Format.ffmt(strehl, 4, 2);
        strehlValue.setText(s);
        // Set FWHM
        s = Format.ffmt(target.fwhm, 4, 2);
        fwhmValue.setText(s);
        // Set amplitude (peak - bias)
        s = Format.ifmt(target.ampl, 3);
        amplValue.setText(s);

        // Set the status text field and LED
        s = St5k2Codes.targetStatus(target.status);
        statusValue.setText(s);

        // The LED color comes from the same status value as the text, so both change together.
        Color c = St5k2Codes.targetStatusColor(target.status);
        statusLED.setColor(c);

        // Finally update the actual pixel display.
        st5k2TrackBoxCanvas.newpix(target.box, 7, 7, gammabuf);
    }

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**
     * Register listener to be notified upon changes.
     */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener pcl) {
        changes.addPropertyChangeListener(pcl);
    }

    /**
     * Remove a registered listener.
     */
    public void removePropertyChangeListener(java.beans.PropertyChangeListener pcl) {
        changes.removePropertyChangeListener(pcl);
    }

    /**
     * main() to permit execution during Java development.
     */
    static public void main(String[] args) {
        // Development harness: box number 1, with the frame packed to the panel's preferred size.
        St5k2TrackBoxPanel p = new St5k2TrackBoxPanel(1);
        JFrame f = new JFrame(p.getClass().getName());
        f.getContentPane().add(p);

        f.pack();
        f.setVisible(true);
        System.out.println("frame size " + f.getSize());
    }
}
