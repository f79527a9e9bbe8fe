/*
 * Serves a published WSDL file from the archive directory as text/xml, in the form of an
 * ExecutionWrapper whose execute method streams the file into the response. The file is found
 * either from a fixed relative WSDL directory given to the constructor or, when that is null, from
 * the part of the request URI that starts at the "_published_wsdl_dir_" marker. The file is
 * streamed only if it exists and its canonical path lies under the archive directory. The other
 * wrapper methods return fixed values or do nothing, except the two security accessors, which
 * return the constructor arguments.
 */
package jeus.webservices.server.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jeus.servlet.deployment.descriptor.LoginConfig;
import jeus.servlet.engine.ExecutionWrapper;
import jeus.servlet.engine.ServletManager;

public class ResourceRouterWrapper implements ExecutionWrapper {
    private String archiveUri;
    private String relativeWsdlDir;
    private String securityPolicyID;
    private String securityDomain;

    public ResourceRouterWrapper(String archiveUri, String securityPolicyID,
            String securityDomain) {
        // Leaves relativeWsdlDir null, so execute takes the WSDL path from the request URI.
        this(archiveUri, null, securityPolicyID, securityDomain);
    }

    public ResourceRouterWrapper(String archiveUri, String relativeWsdlDir,
            String securityPolicyID, String securityDomain) {
        this.archiveUri = archiveUri;
        this.relativeWsdlDir = relativeWsdlDir;
        this.securityPolicyID = securityPolicyID;
        this.securityDomain = securityDomain;
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }

    @Override
    public boolean isResourceServlet() {
        return false;
    }

    @Override
    public String getSecurityDomain() {
        return securityDomain;
    }

    @Override
    public String getSecurityPolicyID() {
        return securityPolicyID;
    }

    @Override
    public void execute(ServletRequest request, ServletResponse response)
            throws ServletException, IOException {
        HttpServletRequest httpRequest = (HttpServletRequest)request;
        HttpServletResponse httpResponse = (HttpServletResponse)response;

        String requestURI = httpRequest.getRequestURI();
        // The result is -1 when the marker is absent. It is only used when relativeWsdlDir is
        // null, so in that mode the URI must contain the marker or the substring call below
        // throws.
        int publishedWsdlDirIndex = requestURI
                .indexOf("_published_wsdl_dir_");

        String wsdlDir = null;
        if (relativeWsdlDir != null) {
            wsdlDir = "_published_wsdl_dir_"
                    + relativeWsdlDir;
        } else {
            // For example, "/ctx/svc/_published_wsdl_dir_/a.wsdl" gives
            // "_published_wsdl_dir_/a.wsdl", which is joined to archiveUri with a separator.
            wsdlDir = requestURI.substring(publishedWsdlDirIndex);
        }

        File baseDir = new File(this.archiveUri + File.separator);
        File file = new File(this.archiveUri + File.separator + wsdlDir);
        // When the file is missing or resolves outside the archive, nothing is written and the
        // response is left untouched.
        if (file.exists() && isWithin(baseDir, file)) {
            FileInputStream fis = null;

            // The content type is set before getOutputStream and before any bytes are written.
            httpResponse.setContentType("text/xml");
            ServletOutputStream out = httpResponse.getOutputStream();
            try {
                fis = new FileInputStream(file);
                byte[] buf = new byte[4096];
                int bytesRead;
                // Copies in 4096-byte chunks until read returns -1. The output stream is not
                // closed here, which leaves it to the container.
                while ((bytesRead = fis.read(buf)) != -1) {
                    out.write(buf, 0, bytesRead);
                }
            } finally {
                // The input is closed in finally, so it is released even if a write throws.
                if (fis != null) {
                    fis.close();
                }
            }
        }

    }

    private static boolean isWithin(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        // The trailing separator stops a base of "/app" from matching "/app2/x". The canonical
        // paths also resolve ".." segments, so "_published_wsdl_dir_/../../x" is compared after it
        // is resolved.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Does nothing; the WSDL is served by execute.
     */
    @Override
    public void executeServlet(ServletRequest request, ServletResponse response)
            throws ServletException, IOException {
    }

    @Override
    public ServletManager getServletManager() {
        return null;
    }

    @Override
    public boolean isAsyncSupported() {
        return false;
    }

    @Override
    public LoginConfig getLoginConfig() {
        return null;
    }

    @Override
    public boolean isMandatory(HttpServletRequest request) {
        return false;
    }

    @Override
    public void updateUnsuccessfulRequestStatistic() {
    }

    @Override
    public void updateSuccessfulRequestStatistic(long processingTime) {
    }
}
