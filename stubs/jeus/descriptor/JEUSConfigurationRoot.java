// Stand-in for the root of the server's domain configuration (host class, not part of this module).
package jeus.descriptor;

import jeus.xml.binding.jeusDD.DomainType;

/**
 * The configuration of the domain the server runs in. The example host runs without a domain
 * configuration: its domain has no resources, so no message bridges.
 */
public class JEUSConfigurationRoot {
    private static final JEUSConfigurationRoot instance = new JEUSConfigurationRoot();

    private final DomainDescriptor domainDescriptor = new DomainDescriptor();

    public static JEUSConfigurationRoot getInstance() {
        return instance;
    }

    public DomainDescriptor getDomainDescriptor() {
        return domainDescriptor;
    }

    /** The domain descriptor (domain.xml). */
    public static class DomainDescriptor {
        private final DomainType domainType = new DomainType();

        public DomainType getDomainType() {
            return domainType;
        }
    }
}
