/*
 * Normalizes the XML declaration of a JAX-RPC request's SOAP part to version 1.1. handleRequest
 * gets the part's content as bytes, either by draining its stream or by serializing a parsed
 * source through toByteArray. It then patches or prepends the declaration in that byte array and
 * installs the result as a new StreamSource. dump prints the rewritten message to standard output,
 * and only when the logger is at FINEST.
 */
package jeus.webservices.jaxrpc.handler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.logging.Level;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import jeus.util.logging.JeusLogger;

/**
 * XML 선언을 1.0 에서 1.1 로 바꾸는 핸들러.
 * XML 선언이 없으면 1.1 선언을 앞에 붙인다.
 */
public class XmlVersionChangeHandler extends GenericHandler {
	public static final String className = XmlVersionChangeHandler.class.getName();
	private static JeusLogger logger = (JeusLogger) JeusLogger.getLogger(className);

	/**
	 * Prepended verbatim when the content has no declaration; it names utf-8, but the body bytes
	 * that follow are not re-encoded.
	 */
	private static byte[] XML11_DECLARATION = "<?xml version=\"1.1\" encoding=\"utf-8\" ?>".getBytes();

	public QName[] getHeaders() {
		return null;
	}

	/**
	 * 요청 메시지의 XML 선언을 1.1 로 맞춘다. 오류가 나도 처리는 계속된다.
	 */
	@Override
	public boolean handleRequest(MessageContext context) {
		SOAPMessageContext cntx = (SOAPMessageContext) context;

		SOAPMessage soapMessage = cntx.getMessage();
		SOAPPart soapPart = soapMessage.getSOAPPart();

		try {
			Source source = soapPart.getContent();
			// A part already parsed (a DOM source, as on a server) is written out first, with a
			// declaration of version 1.0.
			byte[] bytes = (source instanceof StreamSource) ? toByteArray(((StreamSource) source).getInputStream()) : toByteArray(source);

			// isXmlDecl means the content starts with "<?xml", isVersion means "ver" was seen
			// after it, and isXml11 means the content changed and must be reinstalled.
			boolean isXmlDecl = false, isVersion = false, isXml11 = false;

			// 최대 128 바이트 이내의 검색.
			for (int i = 0; i < Math.min(128, bytes.length - 2); i++) {
				// <?xml -> ...version -> =...
				if (!isXmlDecl && bytes[i] == '<' && bytes[i + 1] == '?' && bytes[i + 2] == 'x' && bytes[i + 3] == 'm'
						&& bytes[i + 4] == 'l') {
					isXmlDecl = true;
					i += 5;
				}

				// The declaration is recognized only when "<?xml" starts at byte 0, because on the
				// first pass any other start breaks out here.
				if (!isXmlDecl)
					break;

				if (bytes[i] == 'v' && bytes[i + 1] == 'e' && bytes[i + 2] == 'r') {
					isVersion = true;
					// For <?xml version="1.0", "ver" matches at index 6 and the jump puts i at 14.
					// The loop's increment moves it to 15, where "1.0" is found, and byte 17
					// becomes '1'.
					i += 8;
				} else if (isVersion && bytes[i] == '1' && bytes[i + 1] == '.' && bytes[i + 2] == '0') {
					isXml11 = true;
					bytes[i + 2] = '1';
					break;
				}
			}

			InputStream content = null;
			if (!isXmlDecl) { // XML 선언이 없을 경우 '<?xml version="1.1" encoding="utf-8" ?>'를 추가
				content = new SequenceInputStream(new ByteArrayInputStream(XML11_DECLARATION), new ByteArrayInputStream(bytes));
				isXml11 = true;
			} else if (isXml11 || source instanceof StreamSource) { // XML 버전 선언을 1.1로 바꾸었거나 스트림을 다 읽은 경우 컨텐츠 갱신
				// A StreamSource must be replaced even when unchanged, since its stream has been
				// read to the end; an unchanged DOM source is left in place.
				content = new ByteArrayInputStream(bytes);
			}

			if (content != null) {
				soapPart.setContent(new StreamSource(content));

				if (logger.isLoggable(Level.FINEST)) {
					dump(soapMessage);
				}
			}
		} catch (Exception ex) {
			// Any failure, including one in dump after the content was already replaced, is only
			// printed and the method still returns true.
			ex.printStackTrace();
		}

		return true;
	}

	/**
	 * 바이트 배열 변환
	 */
	private static byte[] toByteArray(InputStream is) throws IOException {
		// Reads the stream to its end in 8 KB chunks; the stream is not closed here.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		byte[] data = new byte[8192];
		int nRead;

		while ((nRead = is.read(data, 0, data.length)) != -1)
			buffer.write(data, 0, nRead);

		buffer.flush();

		return buffer.toByteArray();
	}

	private static byte[] toByteArray(Source source) throws TransformerException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// A default identity transform serializes the source into memory.
		TransformerFactory.newInstance().newTransformer().transform(source, new StreamResult(buffer));
		return buffer.toByteArray();
	}

	private static void dump(SOAPMessage soapMessage) throws SOAPException, IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Writes the whole message, not just the SOAP part, between dashed lines.
		soapMessage.writeTo(bos);

		System.out.println("--------------------");
		System.out.write(bos.toByteArray());
		System.out.println("\n--------------------");
	}
}
