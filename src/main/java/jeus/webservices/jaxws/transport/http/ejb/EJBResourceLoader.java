package jeus.webservices.jaxws.transport.http.ejb;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import jeus.deploy.deployer.EJBModuleDeployer;
import jeus.webservices.jaxws.transport.http.ResourceLoader;

/**
 * The resources of an EJB module, read from its deployment root: paths start with "/" (such as
 * "/META-INF/wsdl/Hello.wsdl"); the catalog is META-INF/jax-ws-catalog.xml.
 */
public class EJBResourceLoader implements ResourceLoader {
    private final File root;

    public EJBResourceLoader(EJBModuleDeployer ejbModuleDeployer) {
        this.root = new File(ejbModuleDeployer.getDeploymentRootArchive().getArchiveUri());
    }

    /** The resource at the path; null when there is none. */
    public URL getResource(String path) throws MalformedURLException {
        File file = new File(root, path);
        return file.exists() ? file.toURI().toURL() : null;
    }

    public URL getCatalogFile() throws MalformedURLException {
        return getResource("/META-INF/jax-ws-catalog.xml");
    }

    /**
     * The paths of the entries directly in the directory, those of directories ending in "/";
     * null when the directory does not exist.
     */
    public Set<String> getResourcePaths(String path) {
        File[] files = new File(root, path).listFiles();
        if (files == null) {
            return null;
        }
        String dir = path.endsWith("/") ? path : path + "/";
        Set<String> paths = new HashSet<String>();
        for (File file : files) {
            paths.add(dir + file.getName() + (file.isDirectory() ? "/" : ""));
        }
        return paths;
    }
}
