package jeus.webservices.jaxrpc.deployment;

import java.io.File;
import java.util.List;

import jeus.deploy.deployer.ModuleDeployer;
import jeus.util.logging.JeusLogger;
import jeus.webservices.deploy.WebservicesDeploymentException;
import jeus.webservices.jaxrpc.ClientType;
import jeus.webservices.jaxrpc.tools.wscompile.CompileTool;
import jeus.webservices.utils.CompilerUtils;
import jeus.xml.binding.util.JeusBindingInterface;
import jeus.xml.binding.webservicesHelper.ServiceRefPair;

import static jeus.webservices.util.message.JeusMessage_Webservices1.*;

/**
 * Generates and compiles the JAX-RPC client stubs of a module's service references: for each
 * reference with a WSDL file and a JAX-RPC mapping file, wscompile -gen:client into the module's
 * generation directory; the generated service implementation class is recorded on the
 * reference, unless its service interface is javax.xml.rpc.Service.
 */
public class ClientStubGenerator {
    private static final JeusLogger logger = JeusLogger.getLogger("jeus.webservices");

    /**
     * Returns true when stubs were generated for at least one reference. The references' client
     * descriptors (parts of jeusDD) get their service-impl-class.
     */
    public static boolean generate(ModuleDeployer deployer, List<ServiceRefPair> serviceRefPairs,
            ClientType clientType, boolean keepGenerated, JeusBindingInterface jeusDD) throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        logger.log(_2303_LEVEL, _2303, new Object[] {clientType, loader});

        File classDir = deployer.getGenerationDirectory();
        File srcDir = new File(classDir, "src");
        File nonClassDir = new File(classDir, "wsdl");
        String classpath = classDir.getPath() + File.pathSeparator + CompilerUtils.getClasspath(loader);
        boolean generated = false;
        for (ServiceRefPair pair : serviceRefPairs) {
            String wsdlFile = pair.getWsdlFile();
            String mappingFile = pair.getJaxrpcMappingFile();
            logger.log(_2304_LEVEL, _2304, pair.getWsdlOverride());
            logger.log(_2305_LEVEL, _2305, wsdlFile);
            logger.log(_2306_LEVEL, _2306, mappingFile);
            if (wsdlFile == null || mappingFile == null) {
                continue;
            }
            String root = deployer.getDeploymentRootArchive().getArchiveUri();
            String wsdlLocation = pair.getWsdlOverride() != null
                    ? pair.getWsdlOverride() : new File(root, wsdlFile).getPath();
            String mappingLocation = new File(root, mappingFile).getPath();
            logger.log(_2307_LEVEL, _2307, keepGenerated);
            logger.log(_2308_LEVEL, _2308, srcDir);
            logger.log(_2309_LEVEL, _2309, nonClassDir);
            logger.log(_2310_LEVEL, _2310, classpath);
            logger.log(_2311_LEVEL, _2311, wsdlLocation);
            logger.log(_2312_LEVEL, _2312, mappingLocation);

            srcDir.mkdirs();
            nonClassDir.mkdirs();
            logger.log(_2801_LEVEL, _2801);
            CompileTool tool = new CompileTool(System.out, "wscompile");
            tool.setWsdlLocation(wsdlLocation);
            tool.setJaxrpcMappingLocation(mappingLocation);
            String[] args = {"-gen:client", "-d", classDir.getPath(), "-s", srcDir.getPath(),
                    "-nd", nonClassDir.getPath(), "-classpath", classpath, keepGenerated ? "-keep" : ""};
            if (!tool.run(args)) {
                throw new WebservicesDeploymentException("stub generation failed for " + pair.getServiceRefName());
            }
            // A plain javax.xml.rpc.Service keeps no impl class: its references give dynamic proxies.
            if (pair.getServiceImplClass() == null && !pair.getServiceInterface().trim().equals("javax.xml.rpc.Service")) {
                pair.setServiceImplClass(pair.getServiceInterface() + "_Impl");
            }
            logger.log(_2802_LEVEL, _2802, pair.getServiceImplClass());
            generated = true;
        }
        return generated;
    }
}
