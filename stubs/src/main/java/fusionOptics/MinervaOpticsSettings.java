/*
 * Stand-in for the settings class of the outside optics library (fusionOptics): only the output
 * path of its applications, the setting fusionOptics.appsOutputPath (default: the temporary
 * folder).
 */
package fusionOptics;

import otherSupport.SettingsManager;

public class MinervaOpticsSettings {

	public static String getAppsOutputPath() {
		return SettingsManager.defaultGlobal().getProperty("fusionOptics.appsOutputPath", System.getProperty("java.io.tmpdir"));
	}
}
