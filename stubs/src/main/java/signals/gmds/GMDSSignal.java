/*
 * Stand-in for signals.gmds.GMDSSignal of the outside GMDS data server client: a signal's
 * descriptor and its data, a String[], double[] or double[][].
 */
package signals.gmds;

import descriptors.gmds.GMDSSignalDesc;

public class GMDSSignal {
	private final GMDSSignalDesc desc;
	private final Object data;

	public GMDSSignal(GMDSSignalDesc desc, Object data) {
		this.desc = desc;
		this.data = data;
	}

	public GMDSSignalDesc getDesc() {
		return desc;
	}

	/** The String[] or double[] data. */
	public Object get1DData() {
		return data;
	}

	/** The double[][] data. */
	public Object get2DData() {
		return data;
	}
}
