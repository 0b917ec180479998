import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilAction;
import oracle.sysman.oii.oiil.OiilActionCloneCapable;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilCommitException;
import oracle.sysman.oii.oiil.OiilDeinstallException;
import oracle.sysman.oii.oiil.OiilUndoException;
import oracle.sysman.oii.oiix.OiixVectorOps;

/*
 * Custom OUI action that helps replacing string in a HTML file.
 * INPUT parameters 
 * - FileLoc, or fully qualified file name
 * - OldString
 * - NewString
 *  
*/
public class InstantiateNonAsciiFiles implements OiilActionCloneCapable,
		OiilAction {

	public void installAction(Vector vInpElem, Vector vOutElem)
			throws OiilActionException {
		//get File location as input
		String sFileLocation = (String) retItem(vInpElem, "FileLoc");
		String oldString = (String) retItem(vInpElem, "OldString");
		String newString = (String) retItem(vInpElem, "NewString");

		try {
			// get character set name
			String sCHSet = this.getCharSet(sFileLocation);

			// read byte file
			FileInputStream fin = new FileInputStream(new File(sFileLocation));
			// The whole file is decoded and its stream closed before the file is deleted and
			// rewritten. Writing with the same charset keeps non-ASCII text in its original
			// encoding.
			String fileContents = readFileContent(fin, sCHSet);
			fin.close();

			// create new file content and save the file with the same encoding
			fileContents = replaceString(fileContents, oldString, newString);
			// delete old file
			new File(sFileLocation).delete();
			// create new zero length file in target location
			// specified
			FileOutputStream fout = new FileOutputStream(
					new File(sFileLocation));
			writeStringToFile(fileContents, fout, sCHSet);
			fout.close();

		} catch (Exception ex) {
			// Any failure, including a missing parameter or an unknown charset name, is turned
			// into an OiilActionException.
			ex.printStackTrace();
			String exceptionName = "Exception";
			String exceptionDesc = OiActionFileRes
					.getString("Exception_desc");
			throw new OiilActionException(exceptionName, exceptionDesc);
		}

	}

	Object retItem(Vector vInpElem, String nParam) {

		// Objects to store the values of input parameters
		Object obInpValue;

		// Object representing one of the input Parameters
		OiilActionInputElement oiilActionInputElement;

		// Retrieve the input value: index will be -1, if not found
		int iIndex = OiixVectorOps.vectIndexOf(vInpElem, nParam);

		// A missing parameter yields null rather than an error.
		if (iIndex == -1) {
			// Input Param is not found
			return null;
		}

		// Get the element from the vector
		oiilActionInputElement = (OiilActionInputElement) vInpElem
				.elementAt(iIndex);
		obInpValue = oiilActionInputElement.getObject();

		// Return the value of the specified Input Param

		return obInpValue;

	}

	public void cloneAction(Vector vFirstInstActInit, Vector vInpElem)
			throws OiilActionException {
	}

	public String getDescription(Vector vInpElem) {
		return "Action to replace a string in a file keeping its charset";
	}

	public void deinstallAction(Vector vInpElem, Vector vOutElem)
			throws OiilDeinstallException {
	}

	public void saveAndInstallAction(Vector vInpElem, Vector vOutElem,
			Vector vSaveElem) throws OiilActionException {
	}

	public void saveAndDeinstallAction(Vector vFirstInstActInit,
			Vector vInpElem, Vector vOutElem, Vector vSaveElem)
			throws OiilDeinstallException {
	}

	/**
	 * Undo and deinstall do nothing, so a replaced file is never restored.
	 */
	public void undoInstallAction(Vector vFirstInstActInit, Vector vInpElem,
			Vector vSaveElem) throws OiilUndoException {
	}

	public void undoDeinstallAction(Vector vFirstInstActInit, Vector vPreCond,
			Vector vSaveElem, Vector vVAgsClone) throws OiilUndoException {
	}

	public void commitInstallAction(Vector vFirstInstActInit, Vector vInpElem,
			Vector vSaveElem, Vector vVAgsClone) throws OiilCommitException {
	}

	public void commitDeinstallAction(Vector vFirstInstActInit,
			Vector vInpElem, Vector vVAgsClone) throws OiilCommitException {
	}

	protected String replaceString(String orignal, String oldString,
			String newString) {
		StringBuffer sBuffer = new StringBuffer();
		int index;
		// The search resumes after each inserted replacement, so new text is never rescanned. For
		// example "aXbX" with "X" replaced by "XX" gives "aXXbXX". An empty OldString replaces nothing.
		while (oldString.length() > 0 && orignal.indexOf(oldString) !=  -1) {
			index = orignal.indexOf(oldString);
			sBuffer.append(orignal.substring(0, index));
			sBuffer.append(newString);
			orignal = orignal.substring(index + oldString.length());
		}
		sBuffer.append(orignal);
		return sBuffer.toString();
	}

	/*
	 * private methods used to read a file without considering default encoding
	 * of the oui. Used for non-ascii characters support.
	 */
	private static String readFileContent(FileInputStream fiStream,
			String sCHSet) throws Exception {
		FileChannel fileChannel = null;
		ByteBuffer buffer = null;
		Charset charset = null;
		CharBuffer cBuff = null;
		CharsetDecoder decoder = null;

		try { // Get a channel for the file
			fileChannel = fiStream.getChannel();
			charset = Charset.forName(sCHSet);
			decoder = charset.newDecoder();
			// read file data to a byte
			// buffer
			buffer = ByteBuffer.allocate((int)fileChannel.size());
			buffer.rewind();

			// get file data to a byte buffer
			fileChannel.read(buffer);
			// Flip limits decoding to the bytes actually read into the buffer sized from the file
			// length.
			buffer.flip();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}finally {
			try {
				if (fileChannel != null) {
					fileChannel.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		// decode the byte buffer into a string
		if (buffer != null) {
			try {
				// A decoder from newDecoder reports malformed input rather than replacing it, so
				// invalid bytes make this method return null.
				cBuff = decoder.decode(buffer);
			} catch (CharacterCodingException e) {
				e.printStackTrace();
				return null;
			}
			return cBuff.toString();
		}
		return null;
	}

	// method to write the content to file
	private static void writeStringToFile(String fileContent,
			FileOutputStream foStream, String sCHSet) throws Exception {
		try {
			BufferedWriter out = null;
			out = new BufferedWriter(new OutputStreamWriter(foStream, sCHSet));
			out.write(fileContent);
			out.flush();
			// Closing the writer also closes foStream, so the later close in installAction has
			// nothing left to do.
			out.close();
		} catch (Exception e) {
			throw e;
		} finally {
			foStream.close();
		}
	}

	// methods to get the CharacetSet name from file
	private String getCharSet(String fileName) throws Exception {
		String retString = null;
		BufferedReader bRead = null;
		try {
			bRead = new BufferedReader(new FileReader(fileName));
			String sLine = null;
			int index1, index2, index3;
			while ((sLine = bRead.readLine()) != null) {
				// Every line is scanned and a later match overwrites an earlier one, so the last
				// "charset=" in the file wins. Lines are read with the platform default encoding,
				// which only has to get the ASCII tag right.
				if (sLine.toLowerCase().indexOf("charset=") > -1) {
					index1 = sLine.toLowerCase().indexOf("charset=");
					index2 = index1 + 8;
					if (index2 < sLine.length()
							&& "\"'".indexOf(sLine.charAt(index2)) > -1) {
						index2++;
					}
					index3 = index2;
					while (index3 < sLine.length()
							&& (Character.isLetterOrDigit(sLine.charAt(index3))
									|| "-+.:_".indexOf(sLine.charAt(index3)) > -1)) {
						index3++;
					}
					// index2 is past "charset=" and a quote that may open the name, and index3 is
					// the first character after it that no charset name holds, so
					// <meta content="text/html; charset=UTF-8">, <meta charset="UTF-8"> and
					// <meta charset=UTF-8> all give "UTF-8". If no line matches, null is returned.
					retString = sLine.substring(index2, index3);
				}
			}
			bRead.close();
		} catch (Exception e) {
			if (bRead != null) {
				bRead.close();
			}
			throw e;
		}

		return retString;
	}
}
