package com.renmeno.axis.handlers;

import com.renmeno.axis.AxisFault;
import com.renmeno.axis.MessageContext;

/**
 * Really simple handler to unconditionally generate a SOAP error. This is
 * handy for testing and debugging error paths.
 */
public class ErrorHandler extends BasicHandler {

    public void invoke(MessageContext msgContext) throws AxisFault {
        // The fault code and string are fixed, with no detail or cause, so every invocation fails
        // the same way.
        throw new AxisFault("Server.Whatever", "ERROR", null, null);
    }

}
