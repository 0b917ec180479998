// Stands in for the installer's class of this name, which no registry serves.
package oracle.sysman.oii.oiil;

import java.util.Vector;

public interface OiilAction {

	void installAction(Vector vInpElem, Vector vOutElem)
			throws OiilActionException;

	String getDescription(Vector vInpElem);
}
