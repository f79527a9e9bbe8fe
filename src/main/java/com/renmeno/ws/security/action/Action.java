package com.renmeno.ws.security.action;

import com.renmeno.ws.security.WSSecurityException;
import com.renmeno.ws.security.handler.RequestData;
import com.renmeno.ws.security.handler.WSHandler;

import org.w3c.dom.Document;

/**
 * An interface common for all WSS actions.
 */
public interface Action {
	/**
	 * Processes the security header given the SOAP Envelope as W3C Document.
	 * 
	 * @param doc the SOAP Envelope as W3C Document
	 */
	public void execute(WSHandler handler, int actionToken, boolean isprocessing, Document doc, RequestData reqData) throws WSSecurityException;
}
