package sal.astro;

/**
 * Contains a minimal number of values useful for different algorithms
 * involved in astronomy.  Not all of these values are used.  We
 * intent that this class should serve as a central clearing house for
 * constants used in astronomical calculations; hoping to ensure
 * consistency within a given computation or transformation.
 *
 */
public class Astro {

    public static final long serialVersionUID = 1l;

    // Astro constants and conversions:
    public static final double IAU_AU      = 149597870000.0;

    // Days per Julian century, and some commonly-seen epochs in astronomy
    public static final double CJ          = 36525.0;
    /**
     * The epochs are Julian Dates. MJD0 is the offset to Modified Julian Dates (MJD = JD - MJD0),
     * so J2000 is MJD 51544.5.
     */
    public static final double MJD0        = 2400000.5;
    public static final double B1950       = 2433282.4234590500717163;
    public static final double J1984       = 2445700.5;
    public static final double J2000       = 2451545.0;

}
