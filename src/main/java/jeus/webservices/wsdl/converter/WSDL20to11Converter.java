/*
 * Converts a WSDL 2.0 document into a WSDL 1.1 file. main parses options, convert derives the
 * output file, and generateWSDL11 reads the source with Woden, creates an empty WSDL4J definition
 * and hands both to a WSDL20VisitorImpl, which fills and writes it.
 */
package jeus.webservices.wsdl.converter;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Definition;

import org.apache.woden.WSDLException;
import org.apache.woden.WSDLFactory;
import org.apache.woden.WSDLReader;
import org.apache.woden.wsdl20.Description;

public class WSDL20to11Converter {

	private static final String FIEL_EXT_WSDL11 = ".wsdl";

	private static WSDLFactory wsdl20factory;
	private static javax.wsdl.factory.WSDLFactory wsdl11factory;

	static {
		// Both factories are created once at class load; a failure here escapes the static
		// initializer, so the class cannot be used at all.
		try {
			wsdl20factory = WSDLFactory.newInstance();
			wsdl11factory = javax.wsdl.factory.WSDLFactory.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Replaced by each generateWSDL11 call, so one converter holds only the latest result.
	 */
	private Definition definition;

	public static void main(String[] args) {
		// With no arguments, built-in sample options are substituted.
		if (args.length == 0) {
			List<String> argList = new ArrayList<String>();
			argList.add("-wsdl");
			argList.add("/home/user/dev/javaee7/wsdl20/wsdl/rest/bookstore-sample/book-0321396855.wsdl");

			argList.add("-d");
			argList.add("/home/user/dev/javaee7/wsdl20/wsdl");

			args = argList.toArray(new String[0]);
		}

		int i = 0;
		URI wsdl20Location = null;
		String destDir = ".";

		try {
			// Options are read as flag/value pairs, advancing two at a time.
			while (i < args.length) {
				String option = args[i];
				String value = args[i + 1];
				if (option.equals("-wsdl")) {
					File f = new File(value);
					// An existing local file becomes a file URI; anything else must parse as a
					// URI.
					wsdl20Location =  f.isFile() ? f.toURI() : new URI(value);
				} else if (option.equals("-d")) {
					destDir = value;
				} else {
					// printUsage exits the JVM with status 1, so parsing stops here.
					printUsage("Unrecognized argument '" + option + "'.");
				}
				i += 2;
			}

			WSDL20to11Converter converter = new WSDL20to11Converter();
			File wsdl11URI = converter.convert(wsdl20Location, destDir);

			System.out.println("Converted : " + wsdl11URI.toURI());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public File convert(URI wsdl20URI, String destDir) {
		String wsdl20URIString = wsdl20URI.toString();

		// Keeps the last path segment, including its slash, and appends .wsdl under destDir; for
		// example, .../book.wsdl gives a file named book.wsdl.wsdl.
		File wsdl11File = new File(destDir, wsdl20URIString.substring(wsdl20URIString.lastIndexOf("/")) + FIEL_EXT_WSDL11);
		try {
			// local files are read by path, everything else by URI
			String wsdl20Location = wsdl20URI.getScheme().equals("file") ? wsdl20URI.getPath() : wsdl20URI.toString();
			generateWSDL11(wsdl20Location, wsdl11File.getAbsolutePath());
		} catch (WSDLException e) {
			throw new RuntimeException(e);
		}
		return wsdl11File;
	}

	private void generateWSDL11(String wsdl20URI, String wsdl11URI) throws WSDLException {

        	Description description = readWSDL20(wsdl20URI);
        
        	// create empty WSDL11
        	definition = wsdl11factory.newDefinition();
        
        	definition.setDocumentBaseURI(wsdl11URI);
       		
		WSDL20Visitor wsdl20Visitor = new WSDL20VisitorImpl();
        	wsdl20Visitor.visit(description, definition);
        	wsdl20Visitor.write(definition);

	}

	private Description readWSDL20(String wsdlURI) throws WSDLException {
		WSDLReader wsdlReader = wsdl20factory.newWSDLReader();
        	return wsdlReader.readWSDL(wsdlURI);
  	}

	private static void printUsage(String errorMessage) {
		System.out.println(errorMessage);
		System.exit(1);
	}

}
