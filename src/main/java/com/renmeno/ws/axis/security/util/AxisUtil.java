package com.renmeno.ws.axis.security.util;

import com.renmeno.axis.AxisFault;
import com.renmeno.org.apache.xml.security.c14n.Canonicalizer;
import com.renmeno.ws.security.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

/**
 *    Web Service에서 Axis를 지원하기 위해 사용되어 지는 유틸, Axis를 사용하기 위한 SOAPMessage와 Document를 변환해주는 메소드와 
 *    Axis 컨피규레이션파일에 설정된 action 값들을 비트값으로 변환하고 Vector에 담아주는 메소드를 제공
 */
public class AxisUtil {
	/**
	 *    Document 형식의 XML 데이터를 Axis에서 사용하는 SOAPMessage타입으로 변환하기 위해 canonicalize 한후 SOAPMessage형태로 변환
	 *    @param	doc
	 *    @return	SOAPMessage
	 *    @exception	Exception
	 */
	public static SOAPMessage toSOAPMessage(Document doc) throws Exception{
		// The "WithComments" variant keeps XML comments in the bytes, so comments in doc survive
		// into the new message.
		Canonicalizer c14n = Canonicalizer.getInstance("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments");

		byte [] canonicalMessage = c14n.canonicalizeSubtree(doc);
		
		// The canonical bytes are parsed again, so the returned message is independent of doc and
		// later changes to doc do not reach it.
		ByteArrayInputStream in = new ByteArrayInputStream(canonicalMessage);
		
		MessageFactory factory = MessageFactory.newInstance();
		
		// No MIME headers are given; the factory parses the stream as a plain SOAP envelope.
		return factory.createMessage(null,in);
	}
	
	/**
	 *    WS-Security 관련 작업을 끝낸후 Document 형식으로 바뀌어진 XML 데이터를 주어진 SOAPMessage의 내용으로 설정
	 *    @param	doc
	 *    @param	message
	 *    @return	SOAPMessage
	 *    @exception	Exception
	 */
	public static SOAPMessage updateSOAPMessage(Document doc , SOAPMessage message) throws Exception{
		DOMSource domSource = new DOMSource(doc);
		// The content of the given message is replaced in place; the same instance is returned,
		// not a copy.
		message.getSOAPPart().setContent(domSource);

		return message;
	}	

	/**
	 *    Axis 컨피규레이션 파일의 action설정된 값들을 Axis에서 사용하기 쉬운 형태로 변환
	 *    @param	action
	 *    @param	actions
	 *    @return	int
	 *    @exception	AxisFault
	 */
	public static int decodeAction(String action, Vector actions) throws AxisFault {
		// Returns a bitmask of the listed actions and appends each action code to actions in
		// configuration order, e.g. "Timestamp Signature" gives 32|2 = 34 and actions [32, 2].
		int doAction = 0;
		
		// A null action gives 0 and leaves actions untouched.
		if(action == null)
			return doAction;

		String[] single = StringUtil.split(action, ' ');
	
		for (int i = 0; i < single.length; i++) {
			if (single[i].equals("NoSecurity")) {
				doAction = 0;
				break;
			} else if (single[i].equals("UsernameToken")) {
				// Names match exactly and case-sensitively. A repeated name sets its bit once but
				// is appended to actions each time.
				doAction |= 1;
				actions.add(new Integer(1));
			} else if (single[i].equals("Signature")) {
				doAction |= 2;
				actions.add(new Integer(2));
			} else if (single[i].equals("Encrypt")) {
				doAction |= 4;
				actions.add(new Integer(4));
			} else if (single[i].equals("SAMLTokenUnsigned")) {
				doAction |= 8;
				actions.add(new Integer(8));
			} else if (single[i].equals("SAMLTokenSigned")) {
				doAction |= 16;
				actions.add(new Integer(16));
			} else if (single[i].equals("Timestamp")) {
				doAction |= 32;
				actions.add(new Integer(32));
			} else if (single[i].equals("NoSerialization")) {
				doAction |= 256;
				actions.add(new Integer(256));
			} else if (single[i].equals("UsernameTokenSignature")) {
				doAction |= 64;
				actions.add(new Integer(64));
			} else {
				// Any unrecognized token aborts the whole decode; codes appended before it stay in
				// actions.
				throw new AxisFault(
					"WSDoAllSender: Unknown action defined : " + single[i]);
			}
		}
		
		return doAction;
	}
}
