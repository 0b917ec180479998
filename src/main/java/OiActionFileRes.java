/*
 * Messages of the custom actions, by key.
 */
public class OiActionFileRes {

	public static String getString(String key) {
		if ("Exception_desc".equals(key)) {
			return "The string could not be replaced in the file";
		}
		return key;
	}
}
