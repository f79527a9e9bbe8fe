package jeus.webservices.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.StringTokenizer;

import jeus.util.ErrorMsgManager;
import jeus.webservices.util.message.JeusMessage_Webservices1;

/**
 * Static helpers for creating directories, deleting generated sources, copying data and finding
 * local copies of remote documents.
 */
public class FileUtils {
	/**
	 * This method does following, 
	 *    - Checks whether the parent directory for the given file detination exists, if not 
	 * 		creates the directory with any necessary but nonexistent parent directories. (i.e. mkdirs())
	 * Ex: 
	 *    - if you want to create a file with path /dir1/dir2/test.xml, parent dir of the path is /dir1/dir2. 
	 *    if 'dir1' and 'dir2' not exists, this methods creates directories 'dir1' and 'dir2', anyway 
	 *    no object of the parent dir will be returned
	 */
	public static void makeParentDirectory(File file) {
		// getParent() is null for a bare file name, in which case nothing is created.
		String parent = file.getParent();
		if (parent != null) {			
			File parentDir = new File(file.getParent());
			// The result of mkdirs() is not checked.
			if(!parentDir.exists()) { parentDir.mkdirs(); }			
		}		
	}
	
	/**
	 * if the dir path is /test1/test2 and package name is 'test3.test4
	 * 	 this method deletes all the java files available in the folder 'test1/test2/test3/test4'
	 * @param directory
	 * @param packageName
	 */
    public static void deleteJavaFiles(String directory, String packageName) {
    	// Example: "/test1/test2" with "test3.test4" gives "/test1/test2/test3/test4". Only files
    	// directly in that folder are touched, not subfolders.
    	String dir = directory + File.separator + packageName.replace('.', File.separatorChar);
    	File dirFile = new File(dir);
    	String[] files = dirFile.list();
    	// list() returns null when the folder is missing or is not a directory.
    	if (files == null) { return; }
    	
    	for (int i = 0; i < files.length; i++) {
    		if (files[i].endsWith(".java")) {
    			File file = new File(dir + File.separator + files[i]);
    			file.delete();
    		}
    	}
    }
    
	/**
	 * delete all the files specified in the List of java files.
	 * @param javaFiles 
	 */
    public static void deleteJavaFiles(List javaFiles) {
    	// A null list is a no-op; every element must be a String path.
    	if (javaFiles == null) { return; }
    	for (int i = 0; i < javaFiles.size(); i++) {
    		String javaFile = (String)javaFiles.get(i);
			File deletingJaveFile = new File(javaFile);
			// Failed deletes are ignored.
			deletingJaveFile.delete();
    	}
    }
	
	/**
	 * copies the content of input stream to the output stream. The output stream will have the same data as input stream, once this method finishes.
	 * @param is
	 * @param os
	 * @throws IOException
	 */
    public static void copy(InputStream is, OutputStream os) throws IOException {
		int t;

		// read() returns -1 at end of stream. Copies one byte per call, and closes neither stream,
		// so the caller owns both.
		while ((t = is.read()) >= 0) {
			os.write(t);
		}
		os.flush();
	}
	
    /**
	 * copies content of the source file to the target file.
	 * @param source
	 * @param target
	 * @throws IOException
	 */    
    public static void copyFile(File source, File target) throws IOException {
    	byte[] buffer = new byte[1024];
    	
    	// make directories if required, as 'FileOutputStream' will not create directories
    	String targetParent = target.getParent();
    	// Creates the missing parent folders before the target is opened.
    	if (targetParent != null) { new File(targetParent).mkdirs(); }
    	
    	OutputStream outstr = new FileOutputStream(target);
    	try {
    		InputStream instr = new FileInputStream(source);
    		try {
    			int len;
    	
    			while ((len = instr.read(buffer)) > 0) {
    				outstr.write(buffer, 0, len);
    			}
    		} finally {
    			instr.close();
    		}
    	} finally {
    		outstr.close();
    	}
    }
    
	/**
	 * This method finds any local copy for the specified location. It takes the last token of the location string
	 * (separated by '/'), appends the file extension if missing, and looks for that file in the given dir. 
	 * If found, the local copy is returned.
	 *   i.e. 	lookForLocalCopy("http://docs.example/mywsdl/MyService.wsdl", "./wsdls", "wsdl")
	 * 	 looks for './wsdls/MyService.wsdl' and returns it.
	 * 	 if the file doesn't exists, this method throws an java.io.FileNotFoundException with appropriate error message.
	 */
    public static File lookForLocalCopy(String location, String resolveDir, String fileExtension) throws IOException {
		// The last '/'-separated token is the file name. Empty tokens are skipped, so "a/b/"
		// yields "b".
		StringTokenizer tokenizer = new StringTokenizer(location, "/");
		String localFileName = null;
		while(tokenizer.hasMoreTokens()){
			localFileName = tokenizer.nextToken();
		}
		// Null only when the location is empty or consists only of '/'.
		if (localFileName != null) {
			if (localFileName.endsWith(fileExtension) == false) {
				// Example: "MyService" with "wsdl" or ".wsdl" both become "MyService.wsdl". A name
				// already ending in the extension is kept as is.
				if (fileExtension.startsWith(".")) { localFileName = localFileName + fileExtension; }
				else { localFileName = localFileName + "." + fileExtension; }
			}
			File localFile = new File(resolveDir, localFileName);
			if (localFile.exists()) {
				return localFile;
			}
			else {
				throw new FileNotFoundException(
						ErrorMsgManager.getLocalizedString(JeusMessage_Webservices1._7109, new Object[] {
						location, localFile.getAbsolutePath() }));
			}
		}
		else {
			// no token found in the location
			throw new RuntimeException(ErrorMsgManager.getLocalizedString(
					JeusMessage_Webservices1._7110, location));
		}    	
    }
}
