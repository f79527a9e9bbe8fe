package com.renmeno.axis.handlers;

import com.renmeno.axis.MessageContext;

/**
 * Reads the configured "message" option; nothing is logged.
 */
public class LogMessage extends BasicHandler {

    public void invoke(MessageContext context) {
        // The option value is only read. The message context is left untouched.
        String msg = (String) getOption("message");
    }
}
