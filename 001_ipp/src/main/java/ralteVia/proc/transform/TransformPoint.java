package ralteVia.proc.transform;

/** A point belonging to a FeatureTransform */
public class TransformPoint {
	// offsets into the "fields":
	private final static int SIG_IMG_X = 0;
	private final static int SIG_IMG_Y = 1;
	private final static int SIG_3D_X = 2;
	private final static int SIG_3D_Y = 3;
	private final static int SIG_3D_Z = 4;
	private final static int SIG_ANG_LON = 5;
	private final static int SIG_ANG_LAT = 6;
	private final static int SIG_EN = 7; // one of the MODE_ values, interpreted as a double
	private final static int SIG_BI_R = 8;
	private final static int SIG_BI_Z = 9;
	/**
	 * This is the row length written by toArray. The constructor from data needs at least this
	 * many entries.
	 */
	private final static int nSIGEntries = 10;

	// "fit" mode: include in image fit, excldue from 3D surface curvature fits
	// "fit+matrix" mode: include in image and 3D fits
	// "no fit" mode: ignore for both the image and 3D fits.
	public static final String[] modeNames = { "Ignore", "Cubic fit", "Linear+Cubic fit", "No fit", "View pos", "Limit" };
	/**
	 * Mode values index modeNames. They travel as a double in field SIG_EN and are truncated back
	 * to int.
	 */
	public static final int MODE_IGNORE = 0;
	public static final int MODE_FIT = 1;
	public static final int MODE_FIT_AND_MATRIX = 2;
	public static final int MODE_BACK_TRANSLATE = 3;
	public static final int MODE_VIEW = 4;
	public static final int MODE_LIMIT = 5;
	
	public String name;
	public double imgX, imgY, x, y, z, lat, lon, R, Z;
	public int mode = MODE_IGNORE;
	
	public TransformPoint(String name) {
		this.name = name;
	}
	
	/**
	 * data must hold at least nSIGEntries values, laid out by the SIG_ offsets above.
	 */
	public TransformPoint(String name, double[] data) {
		this.name = name;
		this.imgX = data[SIG_IMG_X];
		this.imgY = data[SIG_IMG_Y];
		this.x = data[SIG_3D_X];
		this.y = data[SIG_3D_Y];
		this.z = data[SIG_3D_Z];
		this.lon = data[SIG_ANG_LON];
		this.lat = data[SIG_ANG_LAT];
		this.mode = (int)data[SIG_EN]; 
		this.R = data[SIG_BI_R]; 
		this.Z = data[SIG_BI_Z]; 
		
		// Only imgX decides, so imgY is scaled exactly when imgX is. For example, (160, 120)
		// becomes (0.5, 0.5).
		if (imgX > 1) { // convert from pixels
			imgX /= 320; imgY /= 240;
		}
	}
	
	/**
	 * This writes the scaled image position, so a saved point reloads without being rescaled.
	 */
	public double[] toArray() {
		double[] ret = new double[nSIGEntries];
		ret[SIG_IMG_X] = imgX;
		ret[SIG_IMG_Y] = imgY;
		ret[SIG_3D_X] = x;
		ret[SIG_3D_Y] = y;
		ret[SIG_3D_Z] = z;
		ret[SIG_ANG_LON] = lon;
		ret[SIG_ANG_LAT] = lat;
		ret[SIG_EN] = mode; 
		ret[SIG_BI_R] = R; 
		ret[SIG_BI_Z] = Z; 
		return ret;
	}
	
	public double[] getPosXYZ() { return new double[] { x, y, z }; }
	
	/**
	 * A column outside 0..9 is ignored without error.
	 */
	public void setField(int col, double val) {
		switch(col) {
		case SIG_IMG_X: imgX = val; break;
		case SIG_IMG_Y: imgY = val; break;
		case SIG_3D_X: x = val; break;
		case SIG_3D_Y: y = val; break;
		case SIG_3D_Z: z = val; break;
		case SIG_ANG_LON: lon = val; break;
		case SIG_ANG_LAT: lat = val; break;
		case SIG_EN: mode = (int)val; break;
		case SIG_BI_R: R = val; break;
		case SIG_BI_Z: Z = val; break;
		}
	}
	
	/**
	 * Only modes 1 and 2 take part in the fit. All other modes are skipped by the cost function.
	 */
	public boolean includeInFit() { return mode == MODE_FIT || mode == MODE_FIT_AND_MATRIX; }
}
