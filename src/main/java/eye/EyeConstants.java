package eye;

/**
 * Folders of the client's data, all below the data folder that EyeData finds.
 */
public class EyeConstants {

	public static String getEqDir() {
		return EyeData.getEyeDataDir().getPath();
	}

	/** Where files meant for the user, such as screenshots, are written. */
	public static String getPublicEqDir() {
		return getEqDir() + "/public";
	}
}
