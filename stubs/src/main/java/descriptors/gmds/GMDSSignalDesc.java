/*
 * Stand-in for descriptors.gmds.GMDSSignalDesc of the outside GMDS data server client: names a
 * signal by pulse, experiment and path.
 */
package descriptors.gmds;

public class GMDSSignalDesc {
	private final int pulse;
	private final String experiment;
	private final String path;

	public GMDSSignalDesc(int pulse, String experiment, String path) {
		this.pulse = pulse;
		this.experiment = experiment;
		this.path = path;
	}

	public int getPulse() {
		return pulse;
	}

	public String getExperiment() {
		return experiment;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return experiment + "/" + pulse + "/" + path;
	}
}
