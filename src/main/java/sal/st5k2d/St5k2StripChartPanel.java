/*
 * Shows live attitude-error, star-magnitude and CPU-temperature traces as eight stacked strip
 * charts, with buttons above to auto-scale or reset them all. The constructor styles each chart
 * from St5k2Themes and sets its starting range; resetCharts clears every chart and puts those same
 * ranges back. Each call to refresh pushes one sample per chart from a St5k2Data record and
 * converts the six attitude angles from radians to arc seconds on the way. It also forwards the
 * record to the DAC panel.
 */
package sal.st5k2d;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import sal.widgets.stripchart.StripChart;

public class St5k2StripChartPanel
extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * These hold the same numbers as the literal range and center given to the temperature chart,
     * which does not read them, so changing them alone leaves that chart as it is.
     */
    public static final int TRANGE = 120;
    public static final int TCENTER = 20;
    private final StripChart stripChart1 = new StripChart("ST5000 Yaw (arc seconds)");
    private final StripChart stripChart2 = new StripChart("ST5000 Pitch (arc seconds)");
    private final StripChart stripChart3 = new StripChart("ST5000 Roll (arc seconds)");
    private final StripChart stripChart4 = new StripChart("ACS Yaw (arc seconds)");
    private final StripChart stripChart5 = new StripChart("ACS Pitch (arc seconds)");
    private final StripChart stripChart6 = new StripChart("ACS Roll (arc seconds)");
    private final StripChart stripChart7 = new StripChart("Star Mag");
    private final StripChart stripChart8 = new StripChart("CPU Temperature (C)");
    /**
     * Always created and always refreshed, but placed in the layout only when
     * St5k2Themes.getConfigDacs() is true at construction.
     */
    private final St5k2DacPanel st5k2DacPanel = new St5k2DacPanel();
    private final JButton autoScaleButton = new JButton("AutoScale All Charts");
    private final JButton resetChartsButton = new JButton("Reset All Charts");

    public St5k2StripChartPanel() {
        super();
        this.stripChart1.setBackColor(St5k2Themes.STRIPCHART_BACKGROUND);
        this.stripChart1.setGridColor(St5k2Themes.STRIPCHART_GRIDCOLOR);
        this.stripChart1.setTextColor(St5k2Themes.STRIPCHART_TEXTCOLOR);
        this.stripChart1.setDataColor(St5k2Themes.STRIPCHART_LINECOLOR);
        // The six attitude charts, ST5000 and ACS alike, start with a range of 2400; resetCharts
        // repeats these values, so a change here must be matched there.
        this.stripChart1.setRange(2400.0);
        this.stripChart2.setBackColor(St5k2Themes.STRIPCHART_BACKGROUND);
        this.stripChart2.setGridColor(St5k2Themes.STRIPCHART_GRIDCOLOR);
        this.stripChart2.setTextColor(St5k2Themes.STRIPCHART_TEXTCOLOR);
        this.stripChart2.setDataColor(St5k2Themes.STRIPCHART_LINECOLOR);
        this.stripChart2.setRange(2400.0);
        this.stripChart3.setBackColor(St5k2Themes.STRIPCHART_BACKGROUND);
        this.stripChart3.setGridColor(St5k2Themes.STRIPCHART_GRIDCOLOR);
        this.stripChart3.setTextColor(St5k2Themes.STRIPCHART_TEXTCOLOR);
        this.stripChart3.setDataColor(St5k2Themes.STRIPCHART_LINECOLOR);
        this.stripChart3.setRange(2400.0);
        this.stripChart4.setBackColor(St5k2Themes.STRIPCHART_BACKGROUND);
        this.stripChart4.setGridColor(St5k2Themes.STRIPCHART_GRIDCOLOR);
        this.stripChart4.setTextColor(St5k2Themes.STRIPCHART_TEXTCOLOR);
        this.stripChart4.setDataColor(St5k2Themes.STRIPCHART_LINECOLOR);
        this.stripChart4.setRange(2400.0);
        this.stripChart5.setBackColor(St5k2Themes.STRIPCHART_BACKGROUND);
        this.stripChart5.setGridColor(St5k2Themes.STRIPCHART_GRIDCOLOR);
        this.stripChart5.setTextColor(St5k2Themes.STRIPCHART_TEXTCOLOR);
        this.stripChart5.setDataColor(St5k2Themes.STRIPCHART_LINECOLOR);
        this.stripChart5.setRange(2400.0);
        this.stripChart6.setBackColor(St5k2Themes.STRIPCHART_BACKGROUND);
        this.stripChart6.setGridColor(St5k2Themes.STRIPCHART_GRIDCOLOR);
        this.stripChart6.setTextColor(St5k2Themes.STRIPCHART_TEXTCOLOR);
        this.stripChart6.setDataColor(St5k2Themes.STRIPCHART_LINECOLOR);
        this.stripChart6.setRange(2400.0);
        this.stripChart7.setBackColor(St5k2Themes.STRIPCHART_BACKGROUND);
        this.stripChart7.setGridColor(St5k2Themes.STRIPCHART_GRIDCOLOR);
        this.stripChart7.setTextColor(St5k2Themes.STRIPCHART_TEXTCOLOR);
        this.stripChart7.setDataColor(St5k2Themes.STRIPCHART_LINECOLOR);
        this.stripChart7.setRange(-8.0);
        this.stripChart7.setCenter(4.0);
        this.stripChart8.setBackColor(St5k2Themes.STRIPCHART_BACKGROUND);
        this.stripChart8.setGridColor(St5k2Themes.STRIPCHART_GRIDCOLOR);
        this.stripChart8.setTextColor(St5k2Themes.STRIPCHART_TEXTCOLOR);
        this.stripChart8.setDataColor(St5k2Themes.STRIPCHART_LINECOLOR);
        this.stripChart8.setRange(120.0);
        this.stripChart8.setCenter(20.0);
        // Only the temperature chart gets a tick rate, which fits refresh feeding it on every
        // tenth frame rather than every frame.
        this.stripChart8.setTicksPerSecond(1);
        // One column with as many rows as charts and 10 pixels of vertical gap, so the charts
        // share the height equally in the order added.
        JPanel p = new JPanel(new GridLayout(0, 1, 0, 10));
        p.add(this.stripChart1);
        p.add(this.stripChart2);
        p.add(this.stripChart3);
        p.add(this.stripChart4);
        p.add(this.stripChart5);
        p.add(this.stripChart6);
        p.add(this.stripChart7);
        p.add(this.stripChart8);
        JPanel p1 = new JPanel(new BorderLayout());
        p1.add(this.autoScaleButton, "East");
        p1.add(this.resetChartsButton, "West");
        this.setLayout(new BorderLayout());
        this.add(p1, "North");
        this.add(p, "Center");
        // Checked once here; turning the DAC setting on later does not add the panel.
        if (St5k2Themes.getConfigDacs()) {
            this.add(this.st5k2DacPanel, "South");
        }
        this.autoScaleButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent event) {
                autoScaleButton_ActionPerformed(event);
            }
        });
        this.resetChartsButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent event) {
                resetChartsButton_ActionPerformed(event);
            }
        });
    }

    private void autoScaleButton_ActionPerformed(ActionEvent event) {
        this.autoScaleCharts();
    }

    private void resetChartsButton_ActionPerformed(ActionEvent event) {
        this.resetCharts();
    }

    /**
     * Rescales every chart through its own autoScale, leaving the fixed ranges from the
     * constructor behind until resetCharts is called.
     */
    public void autoScaleCharts() {
        this.stripChart1.autoScale();
        this.stripChart2.autoScale();
        this.stripChart3.autoScale();
        this.stripChart4.autoScale();
        this.stripChart5.autoScale();
        this.stripChart6.autoScale();
        this.stripChart7.autoScale();
        this.stripChart8.autoScale();
    }

    /**
     * The charts are cleared first and their ranges and centers set afterward, so the panel
     * returns to its constructor state whatever resetChart itself does to scaling.
     */
    public void resetCharts() {
        this.stripChart1.resetChart();
        this.stripChart2.resetChart();
        this.stripChart3.resetChart();
        this.stripChart4.resetChart();
        this.stripChart5.resetChart();
        this.stripChart6.resetChart();
        this.stripChart7.resetChart();
        this.stripChart8.resetChart();
        this.stripChart1.setRange(2400.0);
        this.stripChart2.setRange(2400.0);
        this.stripChart3.setRange(2400.0);
        this.stripChart4.setRange(2400.0);
        this.stripChart5.setRange(2400.0);
        this.stripChart6.setRange(2400.0);
        this.stripChart7.setRange(-8.0);
        this.stripChart7.setCenter(4.0);
        this.stripChart8.setRange(120.0);
        this.stripChart8.setCenter(20.0);
    }

    /**
     * Called once per telemetry frame; the six attitude charts and the magnitude chart always get
     * a value, while the temperature chart only gets one when the frame number is a multiple of
     * ten.
     */
    public void refresh(St5k2Data st5k2Data) {
        // radians to arc seconds
        double y = st5k2Data.error_yaw * 57.29577951308232 * 3600.0;
        this.stripChart1.newValue(y);
        // Same factor as yaw: degrees per radian times 3600, so 0.001 rad becomes about 0.001 *
        // 57.2958 * 3600 ≈ 206.3 arc seconds.
        double p = st5k2Data.error_pitch * 57.29577951308232 * 3600.0;
        this.stripChart2.newValue(p);
        double r = st5k2Data.error_roll * 57.29577951308232 * 3600.0;
        this.stripChart3.newValue(r);
        y = st5k2Data.acs_yaw * 57.29577951308232 * 3600.0;
        this.stripChart4.newValue(y);
        p = st5k2Data.acs_pitch * 57.29577951308232 * 3600.0;
        this.stripChart5.newValue(p);
        r = st5k2Data.acs_roll * 57.29577951308232 * 3600.0;
        this.stripChart6.newValue(r);
        this.stripChart7.newValue(st5k2Data.mag);
        // Runs even when the DAC panel was never added to the layout.
        this.st5k2DacPanel.refresh(st5k2Data);
        // Frames 0, 10, 20 and so on pass this test; frame 7 does not, so between them the
        // temperature trace and its colors keep their last values.
        if (st5k2Data.frame % 10 == 0) {
            // Reads entry 8 of adc, so the array must hold at least nine entries on these frames
            // or this throws.
            this.stripChart8.newValue(st5k2Data.adc[8].getCooked());
            // The chart's colors follow the ADC channel's own background and foreground, so its
            // color state shows on the chart.
            this.stripChart8.setBackground(st5k2Data.adc[8].getBackground());
            this.stripChart8.setForeground(st5k2Data.adc[8].getForeground());
        }
    }

    /**
     * Standalone harness that shows the panel, with no data, in a plain AWT Frame and prints the
     * packed frame size.
     */
    public static void main(String[] args) {
        St5k2StripChartPanel p = new St5k2StripChartPanel();
        Frame f = new Frame(p.getClass().getName());
        f.add(p);
        f.pack();
        f.setVisible(true);
        System.out.println(new StringBuffer().append("frame size ").append(f.getSize()).toString());
    }

}
