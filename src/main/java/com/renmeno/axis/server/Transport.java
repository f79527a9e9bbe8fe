package com.renmeno.axis.server;

import com.renmeno.axis.SimpleTargetedChain;

/**
 * The chain that processes a transport.
 */
public class Transport extends SimpleTargetedChain {
}
