package com.renmeno.axis.management.jmx;

import com.renmeno.axis.AxisFault;
import com.renmeno.axis.ConfigurationException;

import java.util.ArrayList;

/**
 * The management interface. These methods can be accessed by management
 * applications and the like.
 */

public interface ServiceAdministratorMBean {

    /**
     * Start a given service.
     */
    void startService(String service) throws AxisFault, ConfigurationException;

    /**
     * Stop a given service.
     */
    void stopService(String service) throws AxisFault, ConfigurationException;

    /**
     * List the available services.
     */
    ArrayList listServices() throws AxisFault, ConfigurationException;

}
