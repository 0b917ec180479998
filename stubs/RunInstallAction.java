// Stands in for the installer's call of the action: each Name=Value argument becomes one input element.
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;

public class RunInstallAction {

	public static void main(String[] args) {
		Vector vInpElem = new Vector();
		for (String arg : args) {
			int index = arg.indexOf('=');
			vInpElem.add(new OiilActionInputElement(arg.substring(0, index),
					arg.substring(index + 1)));
		}
		InstantiateNonAsciiFiles action = new InstantiateNonAsciiFiles();
		System.out.println(action.getDescription(vInpElem));
		try {
			action.installAction(vInpElem, new Vector());
		} catch (OiilActionException ex) {
			System.err.println(ex.getMessage());
			System.exit(1);
		}
	}
}
