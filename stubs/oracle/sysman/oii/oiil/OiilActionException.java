// Stands in for the installer's class of this name, which no registry serves.
package oracle.sysman.oii.oiil;

public class OiilActionException extends Exception {

	public OiilActionException(String name, String description) {
		super(name + ": " + description);
	}
}
