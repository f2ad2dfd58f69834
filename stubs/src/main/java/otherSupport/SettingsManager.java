/*
 * Stand-in for otherSupport.SettingsManager, the outside settings store: settings are Java system
 * properties, so -Dkey=value sets them.
 */
package otherSupport;

public class SettingsManager {
	private static final SettingsManager global = new SettingsManager();

	public static SettingsManager defaultGlobal() {
		return global;
	}

	/** The setting's value, or defaultValue where it is not set. */
	public String getProperty(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}
}
