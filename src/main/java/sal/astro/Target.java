package sal.astro;

/**
  * The Target class provides some basic, albeit not sufficent,
  * representation of stellar objects for use in calculating
  * various parallax.
  */
public class Target extends Vector
{
   // converts km/s to AU/day
   private static final double k = 0.0005775483300664642;
   /**
    * Days per Julian century, used to turn per-century rates into per-day rates.
    */
   private static final double CJ = 36525;
  
   /**
     * The r parameter is the mean right ascension
     * The d parameter is the mean declination
     * The rd parameter is the mean motion in right ascension in arcsec/century
     * The dd parameter is the mean motion in declination in arcsec/century
     * The px parameter is the parallax in arcsec 
     * The rv parameter is the radial velocity in km/s
     */
   public Target(double r, double d, double rd, double dd, double px, double rv)
   {
      // The Target is its position: distance in AU, r and d. A px below 0.001 is taken as
      // 0.00002 arcsec, which keeps 1/px finite and gives a distance of about 1.03e10 AU.
      // 4.84813681109536e-06 is one arcsecond in radians
      super(1,1.0/(((px < 0.001) ? 0.00002 : px)*4.84813681109536e-06),r,d);
      // rv becomes AU/day. rd and dd go from arcsec per century to radians per day.
      uvw = new Vector(1,k*rv,rd*4.84813681109536e-06/CJ,dd*4.84813681109536e-06/CJ);
   }

   private final Vector uvw;

   /**
     * Returns the motion: radial velocity in AU/day, then the motions in right ascension and
     * declination in radians/day.
     */
   public Vector uvw()
   {
      return uvw;
   }
}
