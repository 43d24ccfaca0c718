/*
 * Maps an integer code to one of three PIT color models (0 gray, 1 rgb, 2 ycc) and builds a
 * decoder for it. The shared constants GRAY, RGB and YCC hold those codes, and types compare equal
 * by code alone.
 */
package sal.pit;

public class PitColorModelType {
	
	private String  name;
	private int     code;
	
	/**
	 * The name table is filled before the constants below are built because each constructor reads
	 * it; a code outside 0..2 throws an array index exception.
	 */
	private static final String[] pitColorModelName = new String[3];
	
	static {
		pitColorModelName[0]     = "gray";
		pitColorModelName[1]     = "rgb";
		pitColorModelName[2]     = "ycc";
	}
	
	public static final PitColorModelType GRAY     = new PitColorModelType(0);
	public static final PitColorModelType RGB      = new PitColorModelType(1);
	public static final PitColorModelType YCC      = new PitColorModelType(2);
	
	public PitColorModelType(int code) {
		this.code = code;
		name = pitColorModelName[code];
	}
	
	public PitColorModelType() {
		this(1);
	}
	
	public String toString() {return name;}
	
	public int code() {return code;}
	
	public String name() {return name;}
	
	public boolean equals(PitColorModelType pitColorModelType) {
		if (code == pitColorModelType.code()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Return the PitColorModel specified by this type's code.
	 * @return a new PitColorModel, gray for an unknown code
	 */
	public PitColorModel getPitColorModel() {
		// Each call builds a new model; codes 1 and 2 run the Rgb constructor, which prints its
		// tables to standard output.
		PitColorModel pitColorModel;
		switch (code) {
		case 0:
			pitColorModel = new PitColorModelGray();
			break;
		case 1:
			pitColorModel = new PitColorModelRgb();
			break;
		case 2:
			pitColorModel = new PitColorModelYcc();
			break;
		default:
			pitColorModel = new PitColorModelGray();
			break;
		}
		return pitColorModel;
	}
	
}
