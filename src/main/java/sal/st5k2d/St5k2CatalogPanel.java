/*
 * Shows star and triangle catalog status in a titled panel built as two single-column grids, with
 * names on the west and values on the east. refresh copies sizes, GMT timestamps, CRCs and the
 * trim cone's center and radius from a St5k2Data into the value labels. It reuses one Date and one
 * SimpleDateFormat held as fields. The placeholder texts given to the value labels set their
 * preferred widths when a containing window is packed, as main does for a test frame.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import sal.astro.Angle;
import sal.util.Format;

/** St5k2 catalog panel */
public class St5k2CatalogPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** the border*/
    private final static TitledBorder border = BorderFactory.createTitledBorder("Catalog Status");

    /* labels */
    private final JLabel scatSizeLabel = new JLabel("Stars Size:", SwingConstants.RIGHT);
    private final JLabel scatTimeLabel = new JLabel("Stars Time:", SwingConstants.RIGHT);
    private final JLabel scatCrcLabel =  new JLabel("Stars CRC:", SwingConstants.RIGHT);

    private final JLabel tcatSizeLabel = new JLabel("Triangles Size:", SwingConstants.RIGHT);
    private final JLabel tcatTimeLabel = new JLabel("Triangles Time:", SwingConstants.RIGHT);
    private final JLabel tcatCrcLabel =  new JLabel("Triangles CRC:", SwingConstants.RIGHT);

    private final JLabel trimRaLabel = new JLabel("Trim RA:", SwingConstants.RIGHT);
    private final JLabel trimDecLabel = new JLabel("Trim Dec:", SwingConstants.RIGHT);
    private final JLabel trimRadiusLabel = new JLabel("Trim Radius:", SwingConstants.RIGHT);

    /* values */
    private final JLabel scatSizeValue = new JLabel("0000000", SwingConstants.RIGHT);
    private final JLabel scatTimeValue = new JLabel("0000000", SwingConstants.RIGHT);
    private final JLabel scatCrcValue  = new JLabel("0x0000", SwingConstants.RIGHT);

    private final JLabel tcatSizeValue = new JLabel("0000000", SwingConstants.RIGHT);
    private final JLabel tcatTimeValue = new JLabel("0000000", SwingConstants.RIGHT);
    private final JLabel tcatCrcValue  = new JLabel("0x0000", SwingConstants.RIGHT);

    private final JLabel trimRaValue = new JLabel(" +00D 00' 00.000\"", SwingConstants.RIGHT);
    private final JLabel trimDecValue = new JLabel(" +00D 00' 00.000\"", SwingConstants.RIGHT);
    private final JLabel trimRadiusValue = new JLabel(" +00D", SwingConstants.RIGHT);

    
    /** St5k2CatalogPanel */
    public St5k2CatalogPanel()
    {
        setBorder(border);

	trimRaLabel.setToolTipText("Triangle catalog is centered here");
	trimDecLabel.setToolTipText("Triangle catalog is centered here");
	trimRadiusLabel.setToolTipText("Triangle catalog extends this many degrees around its center");

	scatSizeLabel.setToolTipText("Star Catalog size in bytes");
	scatTimeLabel.setToolTipText("Star Catalog timestamp");
	scatCrcLabel.setToolTipText("Star Catalog CCITT CRC-16");

	tcatSizeLabel.setToolTipText("Triangle Catalog size in bytes");
	tcatTimeLabel.setToolTipText("Triangle Catalog timestamp");
	tcatCrcLabel.setToolTipText("Triangle Catalog CCITT CRC-16");

        // Row i of p1 must line up with row i of p2, so each label and its value are added at the
        // same position in both columns.
        JPanel p1 = new JPanel();
        p1.setLayout(new GridLayout(0,1));
        p1.add(scatCrcLabel);

        p1.add(tcatCrcLabel);

        // An empty label at the same position in each column makes a blank spacer row between the
        // CRC rows and the trim rows without breaking that alignment.
        p1.add( new JLabel() );
        p1.add(trimRaLabel);
        p1.add(trimDecLabel);
        p1.add(trimRadiusLabel);
        
        JPanel p2 = new JPanel();
        p2.setLayout(new GridLayout(0,1));
        p2.add(scatCrcValue);

        p2.add(tcatCrcValue);

        p2.add( new JLabel() );
        p2.add(trimRaValue);
        p2.add(trimDecValue);
        p2.add(trimRadiusValue);

        setLayout(new BorderLayout());
        add(p1,BorderLayout.WEST);
        add(p2,BorderLayout.EAST);
    }



    /* work area for refresh */
    private final Date date = new Date();
    /**
     * Every refresh call reuses these; SimpleDateFormat keeps internal state and is not
     * thread-safe, so refresh should run on one thread at a time.
     */
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy MMM dd HH:mm:ss");


    /** refresh */
    public void refresh(St5k2Data st5k2Data)
    {
        scatSizeValue.setText(Integer.toString(st5k2Data.lis_scat_size));

        // The time is in seconds. Multiplying by the long 1000L gives milliseconds in long
        // arithmetic, so a value of 1 shows as 1970 Jan 01 00:00:01 once the zone is set to GMT.
        date.setTime(st5k2Data.lis_scat_time*1000L);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        String s = df.format(date);
	scatTimeValue.setText(" "+s);

        s = Format.xfmt(st5k2Data.lis_scat_crc, 4);
        scatCrcValue.setText(s);

        tcatSizeValue.setText(Integer.toString(st5k2Data.lis_tcat_size));
        
        date.setTime(st5k2Data.lis_tcat_time*1000L);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        s = df.format(date);
        tcatTimeValue.setText(" "+s);

        s = Format.xfmt(st5k2Data.lis_tcat_crc, 4);
        tcatCrcValue.setText(s);


        // One Angle is reused for all three values, and each setRadians call overwrites the last.
        // Right ascension goes through toHMS, declination through toDMS, and the radius through
        // getDegrees formatted with a D suffix.
        Angle r = new Angle(0.0);

        r.setRadians(st5k2Data.lis_cone_ra);
        r.setRange(0.0, 1);
        s = r.toHMS(3);
        trimRaValue.setText(s);

        r.setRadians(st5k2Data.lis_cone_dec);
        r.setRange(-0.5, 1);
        s = r.toDMS(3);
        trimDecValue.setText(s);

        r.setRadians(st5k2Data.lis_cone_radius);
        r.setRange(0.0, 1);
        s = Format.ffmt(r.getDegrees(),3,0)+"D";
        trimRadiusValue.setText(s);

    }

    
    /** main */
    public static void main(String[] args)
    {
        St5k2CatalogPanel p = new St5k2CatalogPanel();
        JFrame f = new JFrame(p.getClass().getName());
        f.getContentPane().add(p);
        f.pack();
        f.setVisible(true);
        System.out.println("frame size "+f.getSize());
    }
    
}
