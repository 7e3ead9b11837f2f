package com.syretra.fcapi;

import com.sun.mep.client.api.EncodingType;
import com.sun.mep.client.api.SyncManager;
import com.syretra.commons.date.Iso8601Converter;
import com.syretra.commons.io.SerializableMap;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import org.apache.commons.codec.binary.Base64;

/**
 * <p>
 * File state is loaded to in memory object when it is instantiated. Calling
 * isModified looks up the in memory states and compares them with the last
 * commit time stamp.
 * </p>
 * <p>
 * File names are kept relative to the filesystem root and always start with
 * '/'.
 * </p>
 */
public class FileManager {

	/** The Constant FileRootUrl. */
	public static final String FileRootUrl = "file:///";

	/** The last modified mappings. */
	private SerializableMap lastModifiedMappings = null;

	/** The default root. */
	private String defaultRoot = null;

	/** The root to send. */
	private static final String rootToSend = "/";

	/** The last commit time stamp. */
	private long lastCommitTimeStamp;

	/** The File_ object_begin. */
	private final String File_Object_begin = "<![CDATA[";

	/** The File_ object_end. */
	private final String File_Object_end = "]]>";

	/** The Folder_ object_begin. */
	private final String Folder_Object_begin = "<Folder>";

	/** The Folder_ object_end. */
	private final String Folder_Object_end = "</Folder>";

	/** The File_ object_ header_begin. */
	private final String File_Object_Header_begin = "<File>";

	/** The File_ object_ header_end. */
	private final String File_Object_Header_end = "</File>";

	/** The File_ object_ name_begin. */
	private final String File_Object_Name_begin = "<name>";

	/** The File_ object_ name_end. */
	private final String File_Object_Name_end = "</name>";

	/** The File_ object_ created_begin. */
	private final String File_Object_Created_begin = "<created>";

	/** The File_ object_ created_end. */
	private final String File_Object_Created_end = "</created>";

	/** The File_ object_ modified_begin. */
	private final String File_Object_Modified_begin = "<modified>";

	/** The File_ object_ modified_end. */
	private final String File_Object_Modified_end = "</modified>";

	/** The File_ object_ attributes_begin. */
	private final String File_Object_Attributes_begin = "<attributes>";

	/** The File_ object_ attributes_end. */
	private final String File_Object_Attributes_end = "</attributes>";

	/** The File_ object_ attributes_h_begin. */
	private final String File_Object_Attributes_h_begin = "<h>";

	/** The File_ object_ attributes_h_end. */
	private final String File_Object_Attributes_h_end = "</h>";

	/** The File_ object_ attributes_a_begin. */
	private final String File_Object_Attributes_a_begin = "<a>";

	/** The File_ object_ attributes_a_end. */
	private final String File_Object_Attributes_a_end = "</a>";

	/** The File_ object_ attributes_w_begin. */
	private final String File_Object_Attributes_w_begin = "<w>";

	/** The File_ object_ attributes_w_end. */
	private final String File_Object_Attributes_w_end = "</w>";

	/** The File_ object_ body_begin. */
	private final String File_Object_Body_begin = "<body>";

	/** The File_ object_ body_end. */
	private final String File_Object_Body_end = "</body>";

	/** The File_ object_ size_begin. */
	private final String File_Object_Size_begin = "<size>";

	/** The File_ object_ size_end. */
	private final String File_Object_Size_end = "</size>";

	/** The sync manager. */
	private SyncManager syncManager;

	/** The security manager. */
	private com.sun.mep.client.api.SecurityManager securityManager;

	/**
	 * Instantiates a new file manager.
	 * 
	 * @param syncManager
	 *            the sync manager
	 */
	public FileManager(SyncManager syncManager) {

		this.syncManager = syncManager;

		this.securityManager = SyncManager.getSecurityManager();

		lastModifiedMappings = new SerializableMap(
				"SYRETRA:FILE:MODMAP", SerializableMap.MAP_ELEMENT_TYPE_STRING,
				SerializableMap.MAP_ELEMENT_TYPE_LONG);
		// The filesystem root is expected to end with '/', since entry names are appended to this
		// URL directly, and getContent and removeFile drop its last character before appending a
		// name that starts with '/'.
		defaultRoot = FileRootUrl + syncManager.getFilesystemRoot();

		// Until loadFiles is called, the mapping holds only account files.
		this.loadAccountFiles();

	}

	/**
	 * Records the last modification times of the account files directly
	 * under the root.
	 */
	public void loadAccountFiles() {

		// Empty the modification mapping so that entries of deleted files
		// are not kept.
		lastModifiedMappings.clear();

		// Only entries directly under the root whose names end with the sync manager's extension
		// are recorded, keyed as "/" plus the entry name. A failure on one entry is printed and
		// the rest are still scanned.
		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(defaultRoot);
			Enumeration accounts = fc.list();
			while (accounts.hasMoreElements()) {
				String account = (String) accounts.nextElement();
				if (account.endsWith(syncManager.getExtension())) {
					FileConnection fc1 = null;
					try {
						fc1 = (FileConnection) Connector.open(defaultRoot
								+ account);
						loadFile(rootToSend + fc1.getName(), fc1.lastModified());
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (fc1 != null)
							fc1.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fc != null) {
				try {
					fc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Records the last modification times of all files and folders under the
	 * root.
	 */
	public void loadFiles() {
		// The mapping is not cleared here, so entries of files deleted since the last load remain.
		FileConnection fc = null;
		try {
			fc = (FileConnection) Connector.open(defaultRoot, Connector.READ);
			Enumeration files = fc.list();
			while (files.hasMoreElements()) {
				String file = (String) files.nextElement();
				// List entries ending in '/' are directories. The single connection is moved into
				// the directory, so lastModified reports the directory's time. It is moved back
				// with ".." afterwards so later sibling names resolve against the root again.
				if (file.charAt(file.length() - 1) == '/') {
					fc.setFileConnection(file);
					file = file.substring(0, file.length() - 1);
					// Directory keys drop the trailing '/', so "docs/" is recorded as "/docs".
					loadFile(rootToSend + file, fc.lastModified());
					traverseDirectory(fc, defaultRoot + file + "/");
					fc.setFileConnection("..");
				} else {
					FileConnection fc1 = null;
					try {
						fc1 = (FileConnection) Connector.open(defaultRoot
								+ file, Connector.READ);
						loadFile(rootToSend + fc1.getName(), fc1.lastModified());
					} catch (IOException e) {
						e.printStackTrace();
						handleError("File :", e.getMessage());
					} finally {
						if (fc1 != null)
							fc1.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			handleError("File:", e.getMessage());
		} finally {
			try {
				if (fc != null) {
					fc.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				handleError("File Close Operation:", e.getMessage());
			}
		}
	}
	
	/**
	 * Prints an error message.
	 * 
	 * @param title
	 * @param message
	 */
	private void handleError(String title, String message) {
		
		System.out.println( title + message );
					
	}

	/**
	 * Recursively records the last modification times of everything under the
	 * current directory of the connection.
	 * 
	 * @param fc
	 *            the fc
	 * @param directoryUrl
	 *            the URL of that directory, ending with '/'
	 */
	private void traverseDirectory(FileConnection fc, String directoryUrl) {
		try {
			Enumeration files = fc.list();
			while (files.hasMoreElements()) {
				String newfile = (String) files.nextElement();
				if (newfile.charAt(newfile.length() - 1) == '/') {
					fc.setFileConnection(newfile);
					newfile = newfile.substring(0, newfile.length() - 1);
					// The key is "/" plus the directory's path from the root, as for files.
					loadFile(rootToSend + directoryUrl.substring(defaultRoot.length())
							+ newfile, fc.lastModified());
					traverseDirectory(fc, directoryUrl + newfile + "/");
					fc.setFileConnection("..");
				} else {
					FileConnection fc1 = null;
					try {
						fc1 = (FileConnection) Connector.open(directoryUrl + newfile,
								Connector.READ);
						newfile = rootToSend
								+ fc1.getURL().substring(defaultRoot.length());
						loadFile(newfile, fc1.lastModified());
					} catch (IOException e) {
						e.printStackTrace();
						handleError("File Error:", e.getMessage());
					} finally {
						if (fc1 != null)
							fc1.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			handleError("File Error:", e.getMessage());
		}
	}

	/**
	 * Load file.
	 * 
	 * @param file
	 *            the file
	 * @param lastmodified
	 *            the lastmodified
	 */
	private void loadFile(String file, long lastmodified) {
		lastModifiedMappings.put(file, new Long(lastmodified));
	}

	/**
	 * Gets the names of the tracked files.
	 * 
	 * @return the file names
	 */
	public Enumeration getFileNames() {
		return lastModifiedMappings.keys();
	}

	/**
	 * Checks whether the file changed since the last commit.
	 * 
	 * @param file
	 *            the file
	 * 
	 * @return true, if is modified
	 */

	public boolean isModified(String file) {
		// An untracked path counts as unmodified, as does a stored value that is not a Long. A
		// time equal to the commit time stamp also counts as unmodified.
		boolean result = false;
		if (lastModifiedMappings.get(file) != null
				&& lastModifiedMappings.get(file) instanceof Long) {
			if ((Long) lastModifiedMappings.get(file) > lastCommitTimeStamp) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Load the content of the specified file
	 * 
	 * @param file
	 *            the file
	 * 
	 * @return the content
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public byte[] getContent(String file) throws Exception {
		FileConnection fc = null;
		InputStream fis = null;
		StringBuffer content = null;
		try {
			fc = (FileConnection) Connector.open(defaultRoot.substring(0,
					defaultRoot.length() - 1)
					+ file, Connector.READ_WRITE);
			// A directory yields only its folder header, with no body or size.
			if (fc.isDirectory()) {
				content = setFolderHeader(fc, file);
			} else {
				content = setFileHeader(fc, file);
				fis = fc.openInputStream();
				int length = (int) fc.fileSize();
				byte[] fileContent = new byte[length];
				fis.read(fileContent, 0, length);
				// Stored files are decrypted before sending, mirroring the encryption setContent
				// applies before writing.
				if (securityManager != null) {
					fileContent = securityManager.decrypt(fileContent);
					length = fileContent.length;
				}
				String body = new String(Base64.encodeBase64(fileContent));
				fileContent = null;
				content.append(body);
				body = null;
				content.append(File_Object_Body_end);

				content.append(File_Object_Size_begin);
				// Size is the byte count after decryption, not the length of the Base64 text. For
				// example, 10 plain bytes are sent as size 10 although the body is 16 characters.
				content.append(new Long(length).toString());
				content.append(File_Object_Size_end);

				content.append(File_Object_Header_end);
			}

			// In XML encoding, the CDATA section opened by the header is closed here, after the
			// last end tag.
			if (syncManager.getEncoding() == EncodingType.XML)
				content.append(File_Object_end);

			// The bytes use the platform default charset, and setContent reads them back the same
			// way.
			return content.toString().getBytes();
		} catch (Exception e) {
			handleError("File Error:", e.getMessage());
		} finally {
			if (content != null)
				content = null;
			if (fis != null)
				fis.close();
			if (fc != null)
				fc.close();
		}
		// Failures while building the content are only printed, and the caller receives null
		// instead of an exception.
		return null;
	}

	/**
	 * Sets the folder header.
	 * 
	 * @param fc
	 *            the fc
	 * @param file
	 *            the file
	 * 
	 * @return the string buffer
	 */
	private StringBuffer setFolderHeader(FileConnection fc, String file) {
		// Produces <Folder><name>path</name><modified>time</modified></Folder>, with the name
		// written exactly as given.
		StringBuffer buffer = new StringBuffer();
		if (syncManager.getEncoding() == EncodingType.XML)
			buffer.append(File_Object_begin);

		buffer.append(Folder_Object_begin);
		buffer.append(File_Object_Name_begin);
		buffer.append(file);
		buffer.append(File_Object_Name_end);

		buffer.append(File_Object_Modified_begin);
		Calendar cal = Calendar.getInstance();
		// The time is formatted in the calendar's default time zone.
		cal.setTime(new Date(fc.lastModified())); // Set the calendar to the
		// last modification time
		String modified = Iso8601Converter.formatCalendar(cal, false, false,
				false, false, null);
		buffer.append(modified);
		buffer.append(File_Object_Modified_end);
		buffer.append(Folder_Object_end);
		return buffer;
	}

	/**
	 * Sets the file header.
	 * 
	 * @param fc
	 *            the fc
	 * @param file
	 *            the file
	 * 
	 * @return the string buffer
	 */
	private StringBuffer setFileHeader(FileConnection fc, String file) {
		String folderName = null;
		String path = null;
		StringBuffer buffer = new StringBuffer();

		if (syncManager.getEncoding() == EncodingType.XML)
			buffer.append(File_Object_begin);

		buffer.append(Folder_Object_begin);
		buffer.append(File_Object_Name_begin);

		/*
		 * Modify the path, remove the filename, then get the folder name
		 */
		path = fc.getURL();		
		path = path.substring((path.indexOf(defaultRoot)) + defaultRoot.length()-1);
		if (path.lastIndexOf('/') == 0)
			folderName = "/";
		else
			// encode folder name
			folderName = encodeXmlEntities(path.substring(0, path.lastIndexOf('/')));
		
		buffer.append(folderName);
		buffer.append(File_Object_Name_end);
		buffer.append(Folder_Object_end);

		// The folder element comes first and carries only a name. getReceivedFolderName and
		// getReceivedFileName tell the two name elements apart by their enclosing tags.
		buffer.append(File_Object_Header_begin);
		buffer.append(File_Object_Name_begin);
		buffer.append(encodeXmlEntities(fc.getName()));
		buffer.append(File_Object_Name_end);

		// The created element is always sent empty, and the a attribute is always "true".
		buffer.append(File_Object_Created_begin);
		buffer.append(File_Object_Created_end);

		buffer.append(File_Object_Modified_begin);

		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(fc.lastModified())); // Set the calendar to the
		// last modification time
		String modified = Iso8601Converter.formatCalendar(cal, false, false,
				false, false, null);
		buffer.append(modified);
		buffer.append(File_Object_Modified_end);
		buffer.append(File_Object_Attributes_begin);

		buffer.append(File_Object_Attributes_h_begin);
		buffer.append(new Boolean(fc.isHidden()).toString());
		buffer.append(File_Object_Attributes_h_end);

		buffer.append(File_Object_Attributes_a_begin);
		buffer.append("true");
		buffer.append(File_Object_Attributes_a_end);

		buffer.append(File_Object_Attributes_w_begin);
		buffer.append(new Boolean(fc.canWrite()).toString());
		buffer.append(File_Object_Attributes_w_end);

		buffer.append(File_Object_Attributes_end);

		// The body element is left open; getContent appends the Base64 body and closes it.
		buffer.append(File_Object_Body_begin);
		return buffer;
	}

	/**
	 * Removes the file.
	 * 
	 * @param file
	 *            the file
	 */
	public void removeFile(String file) {
		FileConnection fc = null;
		try {
			// file must start with '/', as in getContent. A missing file is only reported, and
			// failures are printed, never thrown.
			fc = (FileConnection) Connector.open(defaultRoot.substring(0,
					defaultRoot.length() - 1)
					+ file, Connector.READ_WRITE);
			if (fc.exists())
				fc.delete();
			else
				System.out.println("File to delete does not exist...!!!");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fc != null)
					fc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the content.
	 * 
	 * @param file
	 *            the file
	 * @param content
	 *            the content
	 * 
	 * @return the string
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public String setContent(String file, byte[] content) throws Exception {
		String fileName = null;
		String folderName = null;
		String fileBody = null;
		Date receivedModifiedDate = null;
		byte[] decodedFile = null;
		String result = null;

		// The message is decoded with the platform default charset, matching how getContent
		// encodes it.
		String receivedFile = new String(content);
		folderName = getReceivedFolderName(receivedFile);
		fileName = getReceivedFileName(receivedFile);
		receivedModifiedDate = getReceivedModifiedDate(receivedFile);
		fileBody = getReceivedFileBody(receivedFile);
		// Without a body element no data is written. An absent file is still created empty, and
		// null is returned.
		if (fileBody != null) {
			decodedFile = decodeBody(fileBody);
			if (securityManager != null) {
				decodedFile = securityManager.encrypt(decodedFile);
			}
		}
		// Returns "/" plus the written file's name, or null when nothing was written.
		result = updateFileSystem(decodedFile, folderName, fileName,
				receivedModifiedDate);

		if (receivedFile != null)
			receivedFile = null;
		if (fileName != null)
			fileName = null;
		if (folderName != null)
			folderName = null;
		if (receivedModifiedDate != null)
			receivedModifiedDate = null;
		if (fileBody != null)
			fileBody = null;
		if (decodedFile != null)
			decodedFile = null;

		return result;
	}

	/**
	 * Gets the received modified date.
	 * 
	 * @param receivedFile
	 *            the received file
	 * 
	 * @return the received modified date
	 */
	private Date getReceivedModifiedDate(String receivedFile) {
		String receivedDate = null;
		int start;
		int end;
		Date result = null;
		// Only the first <modified> element is read, and only when a body element is also present.
		// The text is parsed in the Europe/Paris time zone, not the device's.
		if (receivedFile.indexOf(File_Object_Modified_begin) != -1
				&& receivedFile.indexOf(File_Object_Body_begin) != -1) {
			start = receivedFile.indexOf(File_Object_Modified_begin)
					+ File_Object_Modified_begin.length();
			end = receivedFile.indexOf(File_Object_Modified_end);
			receivedDate = receivedFile.substring(start, end);
			result = Iso8601Converter.parse(receivedDate, TimeZone
					.getTimeZone("Europe/Paris"));
		}

		return result;
	}

	/**
	 * Writes the file under the root, or under folderName when that is set and not "/", creating
	 * the folder if it is absent. Names with a ".." segment are refused, and null is returned
	 * before anything is opened.
	 */
	private String updateFileSystem(byte[] decodedFile, String folderName,
			String fileName, Date receivedModifiedDate) {
		String result = null;
		String url = null;
		FileConnection fc = null;
		if (hasParentSegment(folderName) || hasParentSegment(fileName))
			return result;
		try {

			if (folderName != null && !folderName.equals("")
					&& !folderName.equals("/")) {
				// folderName is appended to the root URL exactly as received.
				fc = (FileConnection) Connector.open(defaultRoot + folderName);
				if (!fc.exists())
					fc.mkdir();
			}
			if (fileName != null) {
				if (fc != null) {
					url = fc.getURL();
					FileConnection fc1 = null;
					DataOutputStream dos1 = null;
					try {
						// The folder's URL serves as the prefix, so fileName is appended without a
						// separator.
						fc1 = (FileConnection) Connector.open(url + fileName);
						// An absent file is created before writing, even when there is no body to
						// write.
						if (!fc1.exists()) {
							fc1.create();
						}
						if (decodedFile != null) {
							// Drops the old content, so a shorter body leaves no stale tail.
							fc1.truncate(0);
							dos1 = fc1.openDataOutputStream();
							dos1.write(decodedFile);
							dos1.flush();
							// The result is set only after the data is flushed, so any earlier
							// failure leaves it null.
							result = rootToSend + fc1.getName();
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (fc1 != null) {
							if (dos1 != null)
								dos1.close();
							fc1.close();
						}
					}
				} else {
					FileConnection fc1 = null;
					DataOutputStream dos1 = null;
					try {
						fc1 = (FileConnection) Connector.open(defaultRoot
								+ fileName);
						if (!fc1.exists()) {
							fc1.create();
						}

						if (decodedFile != null) {
							// Drops the old content, so a shorter body leaves no stale tail.
							fc1.truncate(0);
							dos1 = fc1.openDataOutputStream();
							dos1.write(decodedFile);
							dos1.flush();
							result = rootToSend + fc1.getName();
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (fc1 != null) {
							if (dos1 != null)
								dos1.close();
							fc1.close();
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fc != null) {
				try {
					fc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Tells whether a received path contains a ".." segment, also when its
	 * dots or separators are percent-escaped.
	 * 
	 * @param name
	 *            the received name, may be null
	 * 
	 * @return true, if a segment refers to a parent folder
	 */
	static boolean hasParentSegment(String name) {
		if (name == null)
			return false;
		// Lowercasing first lets "%2E" and "%2e" match alike.
		String lower = name.toLowerCase();
		StringBuffer plain = new StringBuffer();
		// Escaped dots, escaped slashes and backslashes become plain '.' and '/', and the two hex
		// digits are skipped. For example, "a%2F%2e%2E" becomes "a/..".
		for (int i = 0, n = lower.length(); i < n; i++) {
			if (lower.startsWith("%2e", i)) {
				plain.append('.');
				i += 2;
			} else if (lower.startsWith("%2f", i) || lower.startsWith("%5c", i)) {
				plain.append('/');
				i += 2;
			} else if (lower.charAt(i) == '\\') {
				plain.append('/');
			} else {
				plain.append(lower.charAt(i));
			}
		}
		String path = plain.toString();
		int start = 0;
		// The check i == path.length() closes the last segment, so a trailing "..", as in "a/..",
		// is caught. Segments are trimmed, so " .. " also counts, while "..." does not.
		for (int i = 0; i <= path.length(); i++) {
			if (i == path.length() || path.charAt(i) == '/') {
				if (path.substring(start, i).trim().equals(".."))
					return true;
				start = i + 1;
			}
		}
		return false;
	}

	/**
	 * Decode body.
	 * 
	 * @param fileBody
	 *            the file body
	 * 
	 * @return the byte[]
	 */
	private byte[] decodeBody(String fileBody) {
		byte[] result = null;

		result = Base64.decodeBase64(fileBody.getBytes());

		return result;
	}

	/**
	 * Gets the received file body.
	 * 
	 * @param receivedFile
	 *            the received file
	 * 
	 * @return the received file body
	 */
	private String getReceivedFileBody(String receivedFile) {
		String result = null;
		int start;
		int end;
		if (receivedFile.indexOf(File_Object_Header_begin) != -1
				&& receivedFile.indexOf(File_Object_Body_begin) != -1) {
			// Takes the text between the first <body> and the first </body>. A body without its
			// end tag makes substring throw.
			start = receivedFile.indexOf(File_Object_Body_begin)
					+ File_Object_Body_begin.length();
			end = receivedFile.indexOf(File_Object_Body_end);
			result = receivedFile.substring(start, end);
		}
		return result;
	}

	/**
	 * Gets the received file name.
	 * 
	 * @param receivedFile
	 *            the received file
	 * 
	 * @return the received file name
	 */
	private String getReceivedFileName(String receivedFile) {
		String result = null;
		int start;
		int end;
		String fileBody;
		// The search is confined to the <File> element so the folder's <name> is not picked up.
		// The name is entity-decoded to undo encodeXmlEntities.
		if (receivedFile.indexOf(File_Object_Header_begin) != -1) {
			start = receivedFile.indexOf(File_Object_Header_begin)
					+ File_Object_Header_begin.length();
			end = receivedFile.indexOf(File_Object_Header_end);
			fileBody = receivedFile.substring(start, end);
			if (fileBody.indexOf(File_Object_Name_begin) != -1) {
				start = fileBody.indexOf(File_Object_Name_begin)
						+ File_Object_Name_begin.length();
				end = fileBody.indexOf(File_Object_Name_end);
				// decode filename
				result = decodeXmlEntities(fileBody.substring(start, end));
			}
		}
		return result;
	}

	/**
	 * Gets the received folder name.
	 * 
	 * @param receivedFile
	 *            the received file
	 * 
	 * @return the received folder name
	 */
	private String getReceivedFolderName(String receivedFile) {
		String result = null;
		int start;
		int end;
		String folderBody;
		// Likewise confined to <Folder>, so the file's own name is not taken.
		if (receivedFile.indexOf(Folder_Object_begin) != -1) {
			start = receivedFile.indexOf(Folder_Object_begin)
					+ Folder_Object_begin.length();
			end = receivedFile.indexOf(Folder_Object_end);
			folderBody = receivedFile.substring(start, end);
			if (folderBody.indexOf(File_Object_Name_begin) != -1) {
				start = folderBody.indexOf(File_Object_Name_begin)
						+ File_Object_Name_begin.length();
				end = folderBody.indexOf(File_Object_Name_end);
				// decode folder name
				result = decodeXmlEntities(folderBody.substring(start, end));
			}
		}

		return result;
	}

	/**
	 * Gets the last modified mappings.
	 * 
	 * @return the last modified mappings
	 */
	public SerializableMap getLastModifiedMappings() {
		return lastModifiedMappings;
	}

	/**
	 * Sets the last modified mappings.
	 * 
	 * @param lastModifiedMappings
	 *            the new last modified mappings
	 */
	public void setLastModifiedMappings(SerializableMap lastModifiedMappings) {
		this.lastModifiedMappings = lastModifiedMappings;
	}

	/**
	 * Gets the last commit time stamp.
	 * 
	 * @return the last commit time stamp
	 */
	public long getLastCommitTimeStamp() {
		return lastCommitTimeStamp;
	}

	/**
	 * Sets the last commit time stamp.
	 * 
	 * @param lastCommitTimeStamp
	 *            the new last commit time stamp
	 */
	public void setLastCommitTimeStamp(long lastCommitTimeStamp) {
		this.lastCommitTimeStamp = lastCommitTimeStamp;
	}

	/**
	 * Delete all files and clear lastModifiedMapping table.
	 */
	public void reset() {
		// Every tracked key starts with '/', as removeFile expects. Files are deleted from
		// storage, not only forgotten.
		Enumeration keys = lastModifiedMappings.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			this.removeFile(key);
		}
		lastModifiedMappings.clear();
	}

	/** List all XML entities used for XML escaping. */
	private static String[][] ENTITY_VALUES = { { "amp", "&" },
			{ "apos", "'" }, { "quot", "\"" }, { "lt", "<" }, { "gt", ">" } };

	/**
	 * This method takes in a plain text String and encodes (escapes) the
	 * following characters as XML entities:
	 * 
	 * <blockquote><pre>
	 * &amp; - &amp;amp;
	 * &lt; - &amp;lt;
	 * &gt; - &amp;gt;
	 * ' (apos) - &amp;apos;
	 * " (quot) - &amp;quot;
	 * </pre></blockquote>
	 * 
	 * After encoding the String is returned.
	 * 
	 * @param xmlText
	 *            the String to encode
	 * @return the encoded string.
	 */
	private static String encodeXmlEntities(String xmlText){
		StringBuffer result = new StringBuffer();
		for (int i = 0, n = xmlText.length(); i < n; i++) {
			char c = xmlText.charAt(i);
			// Characters are escaped one at a time, so existing entity text such as "&lt;" is
			// escaped again to "&amp;lt;".
			switch (c) {
			case '&':
				result.append("&amp;");
				break;
			case '\'':
				result.append("&apos;");
				break;
			case '"':
				result.append("&quot;");
				break;
			case '<':
				result.append("&lt;");
				break;
			case '>':
				result.append("&gt;");
				break;
			default:
				result.append(c);
				break;
			}
		}
		return (result.toString());
	}
	
	/**
	 * This method takes an XML String, which was encoded with the
	 * <code>encodeXmlEntities</code> method and decodes it. It will replace all
	 * XML entites in the text with their String values.
	 * 
	 * @param xmlText
	 *            the text to decode
	 * @return the decoded result
	 */
	private static String decodeXmlEntities(String xmlText) {
		StringBuffer result = new StringBuffer();
		for (int i = 0, n = xmlText.length(); i < n; i++) {
			// Handles "&#x41;" and "&#65;" (both "A") and the five named entities. An unknown
			// named entity is dropped, and a '&' without a later ';' makes charAt throw.
			if (xmlText.charAt(i) == '&') {
				int k;
				if (xmlText.charAt(i + 1) == '#') {
					// Deal with numeric character entity
					if (xmlText.charAt(i + 2) == 'x') {
						// Hexadecimal
						for (k = i + 3; xmlText.charAt(k) != ';'; k++)
							;
						// The cast to char keeps only the low 16 bits, so values above 0xFFFF do
						// not come through intact.
						result
								.append((char) Integer.parseInt(xmlText
										.substring(i + 3, k), 16));
					} else {
						// Decimal
						for (k = i + 2; xmlText.charAt(k) != ';'; k++)
							;
						result
								.append((char) Integer.parseInt(xmlText
										.substring(i + 2, k), 10));
					}
				} else {
					// Deal with named character entity
					for (k = i + 1; xmlText.charAt(k) != ';'; k++)
						;
					String entity = xmlText.substring(i + 1, k);
					for (int m = 0; m < ENTITY_VALUES.length; m++) {
						String[] map = ENTITY_VALUES[m];
						if (map[0].equals(entity)) {
							result.append(map[1]);
						}
					}
				}
				// k points at the ';', and the loop increment moves past it.
				i = k;
			} else {
				result.append(xmlText.charAt(i));
			}
		}
		return (result.toString());
	}
}
