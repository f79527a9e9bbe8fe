package jeus.xml.binding.webservicesHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import jeus.xml.binding.j2ee.EjbClassType;
import jeus.xml.binding.j2ee.EjbJarType;
import jeus.xml.binding.j2ee.EjbNameType;
import jeus.xml.binding.j2ee.EnterpriseBeansType;
import jeus.xml.binding.j2ee.FullyQualifiedClassType;
import jeus.xml.binding.j2ee.ObjectFactory;
import jeus.xml.binding.j2ee.SessionBeanType;
import jeus.xml.binding.j2ee.SessionTypeType;
import jeus.xml.binding.j2ee.TransactionTypeType;
import jeus.xml.binding.util.JAXBContextFactory;

/**
 * Builds the JAXB object tree for an ejb-jar.xml descriptor of stateless session bean endpoints
 * and writes it to disk.
 */
public class EjbJarXmlBindingHelper {

	/**
	 * Writes the descriptor as path/ejb-jar.xml, replacing any existing file, and returns that
	 * full file path.
	 */
	public static String marshalAsFile(EjbJarType ejbJarType, String path) throws JAXBException, IOException {
		JAXBContext jaxbContext = JAXBContextFactory.getContext("jeus.xml.binding.j2ee", EjbJarXmlBindingHelper.class.getClassLoader());
		Marshaller marshaller = jaxbContext.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		marshaller.marshal(new ObjectFactory().createEjbJar(ejbJarType), byteArrayOutputStream);

		String filePath = path + File.separator + "ejb-jar.xml";
		Files.write(Paths.get(filePath), byteArrayOutputStream.toByteArray());
		return filePath;
	}

	/** Starts an empty descriptor with its version attribute set to "3.0". */
	public static EjbJarType createEjbJarType() {
		EjbJarType ejbJarType = new EjbJarType();
		ejbJarType.setVersion("3.0");
		return ejbJarType;
	}

	/**
	 * Adds the bean to the enterprise-beans of the given instance (created on first use) and
	 * returns that same instance.
	 */
	public static EjbJarType appendSessionBeanType(EjbJarType ejbJarType, SessionBeanType sessionBeanType) {
		if (ejbJarType.getEnterpriseBeans() == null) {
			ejbJarType.setEnterpriseBeans(new EnterpriseBeansType());
		}
		ejbJarType.getEnterpriseBeans().getSessionOrEntityOrMessageDriven().add(sessionBeanType);
		return ejbJarType;
	}

	/**
	 * A stateless session bean with container-managed transactions that implements the service
	 * endpoint interface seiName with class ejbClassName.
	 */
	public static SessionBeanType createSessionBeanType(String ejbName, String seiName, String ejbClassName) {
		SessionBeanType session = new SessionBeanType();

		EjbNameType name = new EjbNameType();
		name.setValue(ejbName);
		session.setEjbName(name);

		FullyQualifiedClassType sei = new FullyQualifiedClassType();
		sei.setValue(seiName);
		session.setServiceEndpoint(sei);

		EjbClassType ejbClass = new EjbClassType();
		ejbClass.setValue(ejbClassName);
		session.setEjbClass(ejbClass);

		SessionTypeType sessionType = new SessionTypeType();
		sessionType.setValue("Stateless");
		session.setSessionType(sessionType);

		TransactionTypeType transactionType = new TransactionTypeType();
		transactionType.setValue("Container");
		session.setTransactionType(transactionType);

		return session;
	}
}
