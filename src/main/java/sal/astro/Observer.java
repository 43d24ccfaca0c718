package sal.astro;

/**
 * Observer provides an object that represents the location of an
 * observer on earth.
 */
public class Observer extends Vector
     {
	/**
	 * Keeps the serialized class version fixed across recompiles.
	 */
	public static final long serialVersionUID = 1L;

    /*
     * -----------------------------------------------------------------------
     * Static constants
     * -----------------------------------------------------------------------
     */

    /** PBO id */
    public static final int OBS_PBO = 0;
    /** WIYN id */
    public static final int OBS_WIYN = 1;
    /** SALT id */
    public static final int OBS_SALT = 2;

    /*
     * -----------------------------------------------------------------------
     * Member objects
     * -----------------------------------------------------------------------
     */

    /** longitude */
    private double lon;
    /** latitude */
    private double lat;
    /** altitude */
    private double alt;


    /*
     * -----------------------------------------------------------------------
     * Constructors
     * -----------------------------------------------------------------------
     */

    /**
     * Constructor given longitude, latitude, and altitude
     * 
     * @param	lon	longitude in radians
     * @param	lat	latitude in radians
     * @param	alt	altitude in meters
     */
    public Observer (double lon, double lat, double alt)
		{
		// Only the implicit super() runs, so the inherited Vector part holds whatever its
		// no-argument constructor sets; the position lives in lon, lat and alt.
		this.lon = lon;
		this.lat = lat;
		this.alt = alt;
		}

    /**
     * Constructor given longitude, latitude, and altitude set to zero
     * 
     * @param	lon	longitude in radians
     * @param	lat	latitude in radians
     */
    public Observer (double lon, double lat)
		{
		this.lon = lon;
		this.lat = lat;
		this.alt = 0.0;
		}

    /**
     * Constructor given Observatory id
     * 
     * @param	id	internal code
     */
    public Observer (int id)
		{
		// Any id other than OBS_PBO or OBS_SALT, out-of-range values included, selects WIYN.
		switch (id)
			{
			case OBS_PBO:
				// lon and lat declared here stay in scope for the whole switch block, so later
				// cases reuse them and reach the fields through this. alt has no local and assigns
				// the field directly.
				Angle lon = new Angle (-89, 40, 18.0);
				this.lon = lon.getRadians ();
				Angle lat = new Angle (43, 4, 39.7);
				this.lat = lat.getRadians ();
				// Altitudes are in meters.
				alt = 359.0;
				break;

			case OBS_SALT:
				lon = new Angle (20, 48, 38.0);
				this.lon = lon.getRadians ();
				lat = new Angle (-32, 22, 32.0);
				this.lat = lat.getRadians ();
				alt = 1798.0;
				break;

			default:	// WIYN
				lon = new Angle (-111, 36, 0.0);
				this.lon = lon.getRadians ();
				lat = new Angle (31, 57, 21.1);
				this.lat = lat.getRadians ();
				alt = 2093.093;
				break;
			}
		}


    /*
     * -----------------------------------------------------------------------
     * Math Methods
     * -----------------------------------------------------------------------
     */

    /**
     * Return latitude in radians
     * 
     * @return	latitude in radians
     */
    public double latitude ()
		{ return lat; }

    /**
     * Return longitude in radians
     * 
     * @return	longitude in radians
     */
    public double longitude ()
		{ return lon; }

    /**
     *	Return altitude in meters
     * 
     * @return	altitude in meters
     */
    public double altitude ()
		{ return alt; }

    }
