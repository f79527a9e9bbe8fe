package com.renmeno.axis.message;

import com.renmeno.axis.encoding.DeserializationContext;
import com.renmeno.axis.utils.Mapping;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.xml.soap.Node;

import jeus.util.logging.JeusLogger;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/*
* Utility for plays DOM events.
* 
*/
public class DOM2EventRecorder {
	protected static final JeusLogger logger = (JeusLogger) JeusLogger
			.getLogger("jeus.webservices.message");

	/**
	 * Received SAX event, MessageElement starts from element.
	 */
	public static void play(MessageElement rpcElement, ContentHandler handler)
			throws SAXException {
		// 처음 시작하는 MessageElement를 저장
		DeserializationContext context = ((DeserializationContext) handler);
		// The handler must be a DeserializationContext. The current element is saved here and
		// restored after replay.
		MessageElement prevElement = context.getCurElement();
		context.setCurElement(rpcElement);
		
		innerPlay(rpcElement, handler);
		
		// 저장했던 MessageElement로 복구시킨다.
		context.setCurElement(prevElement);
	}

	/**
	 * Received SAX event, MessageElement starts from element contents.
	 */
	public static void playContents(MessageElement rpcElement,
			ContentHandler handler) throws SAXException {
		// Only the children are replayed; rpcElement produces no start or end event itself.
		List children = rpcElement.getChildren();

		if (children != null && children.size() > 0) {
			for (int i = 0; i < children.size(); i++) {
	
				DeserializationContext context = (DeserializationContext) handler;
				MessageElement prevElement = context.getCurElement();
	
				Node n = (Node) children.get(i);
				
				// 자식이 Element가 아닌 경우 그대로 처리
				if(n.getNodeType() == Node.TEXT_NODE
						|| n.getNodeType() == Node.CDATA_SECTION_NODE
						|| n.getNodeType() == Node.COMMENT_NODE){
					char[] chars = n.getNodeValue().toCharArray();
					handler.characters(chars, 0, chars.length);
				}
				else{
					// Every child that is not text, CDATA or a comment is expected to be a
					// MessageElement.
					MessageElement curElement = (MessageElement) children.get(i);
					context.setCurElement(curElement);
					
					innerPlay(curElement, handler);
					
					context.setCurElement(prevElement);
				}
			}
		}
	}

	/**
	 * Received SAX event, MessageElement starts from element 
	 */
	private static void innerPlay(Node node,
			ContentHandler handler) throws SAXException {
		
		// The level is checked once so that no log strings are built when FINEST is off.
		boolean isFinest=logger.isLoggable(Level.FINEST);
		if(isFinest){
			logger.finest("DOM2EventRecorder#innerPlay() - node = "+node+", node.getClass() = "+node.getClass());
		}
		
		// Text, CDATA
		// 현재 노드를 기준으로 노드타입이 Element가 아니면 처리
		// TODO COMMENT
		if(node.getNodeType() == Node.TEXT_NODE
				|| node.getNodeType() == Node.CDATA_SECTION_NODE
				|| node.getNodeType() == Node.COMMENT_NODE){
			char[] chars = node.getNodeValue().toCharArray();
			handler.characters(chars, 0, chars.length);
			return;
		}
		
		MessageElement me = ((MessageElement) node);

		// 자신의 prefix, namespace, washed_localname, qname 살펴보기
		String prefix = me.getPrefix();
		String namespaceURI = me.getNamespaceURI();
		String localName = me.getName();
		
		// TODO 무조건 washed 하지 않고 name 그대로 하도록 일단 선언.
		String qName = localName;
		
		Attributes attrs = me.getAttributesEx();

		if(isFinest){
			logger.finest("DOM2EventRecorder#innerPlay() - MessageElement : namespace = '"+namespaceURI+"', localname = '"+localName+"'");
		}

		// TODO - set 하고 나서 get 하도록 한다. 중복삽입 방지 
		if (prefix != null) {
			// Any non-null prefix is mapped before startElement, including an empty one. Only a
			// non-empty prefix is added to the qname.
			handler.startPrefixMapping(prefix, namespaceURI);

			// 시작 prefix 이면 qname 에 붙인다.
			if (prefix.length() > 0) {
				qName = prefix + ":" + qName;
			}
		}

		// 네임스페이스에 대한 처리
		List namespaces = me.getNamespaces();
		if (namespaces != null) {
			Mapping mapping;
			for (Iterator i = namespaces.iterator(); i.hasNext();) {
				mapping = (Mapping) i.next();
				// SAX requires prefix mappings to start before their startElement. They are ended
				// after endElement further down.
				handler.startPrefixMapping(mapping.getPrefix(), mapping
						.getNamespaceURI());
			}
		}

		if(isFinest){
			logger.finest("DOM2EventRecorder#innerPlay() - handler["+handler+"] startElement()");
		}
		// start.
		handler.startElement(namespaceURI, localName, qName, attrs);

		// 자식에 대한 처리
		List children = me.getChildren();
		if(isFinest){
			logger.finest("DOM2EventRecorder#innerPlay() - children = "+children);
			if(children != null){
				logger.finest("DOM2EventRecorder#innerPlay() - children.size = "+children.size());
			}
		}
		
		if (children != null && children.size() > 0) {
			// While each element child is being replayed it becomes the context's current element,
			// and the previous one is restored afterwards. Recursion depth equals tree depth.
			for (int i = 0; i < children.size(); i++) {
	
				DeserializationContext context = (DeserializationContext) handler;
				MessageElement prevElement = context.getCurElement();
				
				if(isFinest){
					logger.finest("DOM2EventRecoder#innerPlay() - children.get("+i+").class ="+children.get(i).getClass());
				}
				
				Node child = (Node) children.get(i);
				// 자식이 Element이면 ELement를 현재 MessageElement로 지정하고 innerPlay
				if(child.getNodeType() == Node.ELEMENT_NODE){
					MessageElement elem = (MessageElement) child;
					context.setCurElement(elem);
					
					innerPlay(elem, handler);
				}
				else{
					innerPlay(child, handler); //TODO 이렇게 노드를 그대로 받아서 할만한 방법이 없을까?
				}
	
				// 하나의 자식이 처리가 완료되면 다시 자신의 MessageElement로 설정한다.
				context.setCurElement(prevElement);
				
			}
		}

		// end
		if(isFinest){
			logger.finest("DOM2EventRecorder#innerPlay() - handler["+handler+"] endElement()");
		}
		handler.endElement(namespaceURI, localName, qName);

		if (namespaces != null) {
			Mapping mapping;
			for (Iterator i = namespaces.iterator(); i.hasNext();) {
				mapping = (Mapping) i.next();
				handler.endPrefixMapping(mapping.getPrefix());
			}
		}

		if (prefix != null) {
			handler.endPrefixMapping(prefix);
		}
	}
}
