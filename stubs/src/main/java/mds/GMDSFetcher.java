/*
 * Stand-in for mds.GMDSFetcher, the client of the GMDS data server. The server is replaced by a
 * local store: the folder named by the setting gmds.store (default "gmds" in the working
 * directory), one subfolder per server ID, and one text file per signal at
 * EXPERIMENT/PULSE/PATH.txt. The first line of a file names its type (String[], double[] or
 * double[][]); then come one string or value per line, or one row per line with its values
 * separated by spaces.
 */
package mds;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import descriptors.gmds.GMDSSignalDesc;
import otherSupport.SettingsManager;
import signals.gmds.GMDSSignal;

public class GMDSFetcher {
	private final File serverDir;

	private GMDSFetcher(File serverDir) {
		this.serverDir = serverDir;
	}

	/** The store of the given server ID, in the folder the setting gmds.store names. */
	public static GMDSFetcher defaultInstance(String serverID) {
		return new GMDSFetcher(new File(SettingsManager.defaultGlobal().getProperty("gmds.store", "gmds"), serverID));
	}

	/** Reads a signal back; throws a RuntimeException where the store does not have it. */
	public GMDSSignal getSig(GMDSSignalDesc desc) {
		List<String> lines;
		try {
			lines = Files.readAllLines(signalFile(desc).toPath());
		} catch (IOException e) {
			throw new RuntimeException("GMDS signal " + desc + " not found in " + serverDir, e);
		}
		List<String> body = lines.subList(1, lines.size());
		switch (lines.get(0)) {
		case "String[]":
			return new GMDSSignal(desc, body.toArray(new String[0]));
		case "double[]":
			return new GMDSSignal(desc, body.stream().mapToDouble(Double::parseDouble).toArray());
		case "double[][]":
			return new GMDSSignal(desc, body.stream()
					.map(row -> row.isEmpty() ? new double[0] : Arrays.stream(row.split(" ")).mapToDouble(Double::parseDouble).toArray())
					.toArray(double[][]::new));
		default:
			throw new RuntimeException("GMDS signal " + desc + " has unknown type " + lines.get(0));
		}
	}

	/** Writes a signal into the store, replacing any earlier one of the same name. */
	public void writeToCache(GMDSSignal sig) {
		Object data = sig.get1DData();
		List<String> lines = new ArrayList<String>();
		if (data instanceof String[]) {
			lines.add("String[]");
			lines.addAll(Arrays.asList((String[]) data));
		} else if (data instanceof double[]) {
			lines.add("double[]");
			for (double value : (double[]) data)
				lines.add(Double.toString(value));
		} else {
			lines.add("double[][]");
			for (double[] row : (double[][]) data) {
				StringBuilder line = new StringBuilder();
				for (double value : row)
					line.append(line.length() > 0 ? " " : "").append(value);
				lines.add(line.toString());
			}
		}
		File file = signalFile(sig.getDesc());
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), lines);
		} catch (IOException e) {
			throw new RuntimeException("Could not write GMDS signal " + sig.getDesc() + " to " + serverDir, e);
		}
	}

	private File signalFile(GMDSSignalDesc desc) {
		return new File(serverDir, desc + ".txt");
	}
}
