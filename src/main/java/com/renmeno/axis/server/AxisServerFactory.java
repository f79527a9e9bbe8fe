package com.renmeno.axis.server;

import com.renmeno.axis.AxisFault;

import java.util.Map;

/**
 * Builds or finds an AxisServer from a configuration map, failing with AxisFault.
 */
public interface AxisServerFactory {
	/**
	 * Get an AxisServer based on the configuration
	 */
	public AxisServer getServer(Map config) throws AxisFault;
}
