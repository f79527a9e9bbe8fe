// Stand-in for the server's initializer of default deployment descriptors (host class, not part of this module).
package jeus.tool.ddinit;

import java.io.IOException;

import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.deployer.ModuleDeployer;

/**
 * Writes the server's own descriptors of a module when they are missing: a subclass tells whether
 * they all exist, builds them with defaults and writes them into the module.
 */
public abstract class DDInitializer {
    private AbstractArchive sourceArchive;

    protected DDInitializer() {
    }

    /** For a module being deployed: its deployment root. */
    protected DDInitializer(ModuleDeployer moduleDeployer) {
        this.sourceArchive = moduleDeployer.getDeploymentRootArchive();
    }

    public void setSourceArchive(AbstractArchive sourceArchive) {
        this.sourceArchive = sourceArchive;
    }

    public AbstractArchive getSourceArchive() {
        return sourceArchive;
    }

    public abstract boolean doesAllJEUSDDExist() throws IOException, JAXBException;

    /** The default descriptors of the module, in the order writeDescriptor takes them. */
    public abstract Object[] initJeusDescriptor() throws IOException, JAXBException, SAXException;

    /** Writes the descriptors into the target archive; a null target means the source archive. */
    public abstract void writeDescriptor(Object targetArchive, Object[] descriptors)
            throws IOException, JAXBException, SAXException;
}
