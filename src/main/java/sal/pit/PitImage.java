/*
 * Holds a multi-component image assembled from messages. decodeImageHeader must come first to fix
 * the shape, allocate per-component buffers and choose the inverse transform. Objects then arrive
 * through put and are routed to their component by index; when the last component receives one,
 * update copies component pixels into the raw buffers and decodes the changed ones in place. Stats
 * and footers are decoded into the same components and likewise depend on the header's component
 * count.
 */
package sal.pit;

import sal.xmsg.Xmsg;

public class PitImage { 
  private String fileName;
  private PitFileType pitFileType;
  private int nc, nx, ny, depth;
  private PitColorModelType pitColorModelType;
  private PitXform pitXform;
  private PitComponent[] pitComponent;
  /**
   * One buffer per component holding at least nx*ny values; transform overwrites it in place, so
   * after update it holds decoded values rather than coefficients.
   */
  private int[][] rawData;
  /**
   * Set from each component's loadPixels result and cleared after decoding, so a component is
   * transformed at most once per load.
   */
  private boolean[] dirty;
  private PitImageStats pitImageStats;

  public PitImage (int nc, int nx, int ny, int depth) {
    this.pitFileType = PitFileType.NONE;
    this.pitComponent = new PitComponent[256];
    this.rawData = new int[256][0];
    this.dirty = new boolean[256];
    this.pitImageStats = new PitImageStats();
  }

  public PitImage () {
    this(3, 640, 480, 1);
  }

  public String toString() {
    StringBuffer s = new StringBuffer(128);
    s.append("file(");
    s.append(this.fileName);
    s.append(")-cm(");
    s.append(this.pitColorModelType);
    s.append(")-xf(");
    s.append(this.pitXform);
    s.append(")-shape(");
    s.append(this.nc);
    s.append("x");
    s.append(this.nx);
    s.append("x");
    s.append(this.ny);
    s.append(",");
    s.append(this.depth);
    s.append(")");
    return s.toString();
  }

  public int nc() {
    return this.nc;
  }

  public int nx() {
    return this.nx;
  }

  public int ny() {
    return this.ny;
  }

  public int[][] getRawData() {
    return this.rawData;
  }
  
  public PitXform getXform() {
	  return this.pitXform;
  }

  /**
   * Prints the exception and returns 0 for a bad component or index instead of throwing.
   */
  public int getRawDataPoint(int c, int index) {
    try {
      return this.rawData[c][index];
    } catch (ArrayIndexOutOfBoundsException e) {
      System.out.println(getClass().getName() + ".getRawDataPoint: " + e);
      return 0;
    }
  }
  
  public PitColorModelType getPitColorModelType() {
    return this.pitColorModelType;
  }
  
  /**
   * Buffers are reused when large enough and only their first nx*ny values are zeroed; entries
   * past that keep earlier data.
   */
  public void setSize(int nc, int nx, int ny, int depth) {
    for (int c = 0; c < nc; c++) {
      if (this.pitComponent[c] == null) {
	this.pitComponent[c] = new PitComponent(c, nx, ny);
      } else {
	this.pitComponent[c].setSize(nx, ny);
      }
    }
    int n = nx * ny;
    for (int c = 0; c < nc; c++) {
      if (this.rawData[c] != null) {
	if (rawData[c].length < n) {
	  this.rawData[c] = new int[n];
	}
	for (int i = 0; i < n; i++) {
	  this.rawData[c][i] = 0;
	}
      } else {
	this.rawData[c] = new int[n];
      }
    }    

    this.nc = nc;
    this.nx = nx;
    this.ny = ny;
    this.depth = depth;
  }

  public void decodeImageHeader(Xmsg xmsg) {
    int fileTypeValue = xmsg.decodeU1();
    int pitColorModelTypeValue = xmsg.decodeU1();
    int xformTypeValue = xmsg.decodeU1();
    int xformOrderValue = xmsg.decodeU1();
    int nc = xmsg.decodeUV();
    int nx = xmsg.decodeUV();
    int ny = xmsg.decodeUV();
    int depth = xmsg.decodeU1();
    // Validation comes before setSize so bad headers fail before any allocation; the long casts
    // matter, e.g. 65536x65536 overflows int to 0 but is 4294967296 as a long and is rejected.
    if (nc < 0 || nc > this.pitComponent.length) {
      throw new IllegalArgumentException("component count out of range: " + nc);
    }
    if (nx < 0 || ny < 0 || (long) nx * (long) ny > Integer.MAX_VALUE) {
      throw new IllegalArgumentException("image size out of range: " + nx + "x" + ny);
    }
	this.setSize(nc, nx, ny, depth);
    this.pitFileType = new PitFileType(fileTypeValue);
    this.pitColorModelType = new PitColorModelType(pitColorModelTypeValue);
    PitXformType pitXformType = new PitXformType(xformTypeValue);
    this.pitXform = pitXformType.xform();
    this.pitXform.setXformOrder(new PitXformOrder(xformOrderValue));
  }
  
  public void update() {
    loadComponents();
    transform();
  }

  public void loadComponents() {
    for (int c = 0; c < this.nc; c++) {
      this.dirty[c] = this.pitComponent[c].loadPixels(this.rawData[c]);
    }
  }  

  /**
    * Transform raw component data in the Image from coefficients to intensities.
    * This is called after data is loaded and after component objects are received.
    */
  public void transform() {
    for (int c = 0; c < this.nc; c++) {
      if (this.dirty[c]) {
	int scale = this.pitComponent[c].getScale();
	this.pitXform.decode(this.rawData[c], this.nx, this.ny, 0, scale);
	this.dirty[c] = false;     

    /** Some simple statistics */   

	int n = this.nx*this.ny;
	int max, min, mean;
	min = max = this.rawData[c][0];
	mean = 0;
	for (int i = 1; i < n; i++) {
	  int v = this.rawData[c][i];
	  mean += v;
	  if (v < min) {
	    min = v;
	  } else if (v > max) {
	    max = v;
	  }
	}
	mean /= n;
      }
    }
  }
    
  public void decodeStats(Xmsg xmsg) {
    pitImageStats.decode(xmsg);
    int nc = xmsg.decodeUV();
    // The count may be smaller than nc, in which case only the leading components read stats.
    if (nc < 0 || nc > this.nc) {
      throw new IllegalArgumentException("component count out of range: " + nc);
    }
    for (int c = 0; c < nc; c++) {
      pitComponent[c].decodeStats(xmsg);     
    }
  }

  public void decodeComponentFooter(int c, Xmsg xmsg) {
    checkComponentIndex(c);
    pitComponent[c].decodeFooter(xmsg);
  }

  public void put(PitObject pitObject) {
    int c = pitObject.objectSpec().componentIndex();
    checkComponentIndex(c);
    this.pitComponent[c].put(this.pitXform, pitObject);
    // Only an object for component nc-1 triggers update, so objects for earlier components wait
    // until then; before a header sets nc it is 0 and every index is rejected.
    if (c == this.nc-1) {
      this.update();
    }
  }

  private void checkComponentIndex(int c) {
    if (c < 0 || c >= this.nc) {
      throw new IllegalArgumentException("component index out of range: " + c);
    }
  }

}
