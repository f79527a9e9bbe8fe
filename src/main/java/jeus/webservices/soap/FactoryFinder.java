package jeus.webservices.soap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.soap.SOAPException;

/**
 * Lists the implementations named for a factory on this system, the system property first and
 * then each line of the META-INF/services files, and creates them. AdaptableSOAPFactory itself is
 * left out of the list, since it chooses among the others.
 */
class FactoryFinder {
	static List<String> find(String factoryId, ClassLoader loader) {
		List<String> names = new ArrayList<String>();
		add(names, System.getProperty(factoryId));
		try {
			Enumeration<URL> files = loader.getResources("META-INF/services/" + factoryId);
			while (files.hasMoreElements()) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(files.nextElement().openStream(), "UTF-8"));
				try {
					for (String line = reader.readLine(); line != null; line = reader.readLine()) {
						int comment = line.indexOf('#');
						add(names, comment < 0 ? line : line.substring(0, comment));
					}
				} finally {
					reader.close();
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return names;
	}

	private static void add(List<String> names, String name) {
		if (name != null) {
			name = name.trim();
			if (name.length() > 0 && !name.equals(AdaptableSOAPFactory.className) && !names.contains(name)) {
				names.add(name);
			}
		}
	}

	static Object newInstance(String className, ClassLoader loader) throws SOAPException {
		try {
			return Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			throw new SOAPException("Cannot create " + className, ex);
		} catch (LinkageError ex) {
			throw new SOAPException("Cannot load " + className, ex);
		}
	}
}
