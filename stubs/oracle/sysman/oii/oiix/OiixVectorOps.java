// Stands in for the installer's class of this name, which no registry serves.
package oracle.sysman.oii.oiix;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

public class OiixVectorOps {

	// index of the first input element with that name, or -1 when none has it
	public static int vectIndexOf(Vector vInpElem, String name) {
		for (int i = 0; i < vInpElem.size(); i++) {
			Object element = vInpElem.elementAt(i);
			if (element instanceof OiilActionInputElement
					&& name.equals(((OiilActionInputElement) element).getName())) {
				return i;
			}
		}
		return -1;
	}
}
