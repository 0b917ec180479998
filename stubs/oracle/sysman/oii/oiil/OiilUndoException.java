// Stands in for the installer's class of this name, which no registry serves.
package oracle.sysman.oii.oiil;

public class OiilUndoException extends Exception {
}
