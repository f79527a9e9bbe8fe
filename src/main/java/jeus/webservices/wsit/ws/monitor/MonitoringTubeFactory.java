/*
 * Adds MonitoringPipe to server tubelines by wrapping it between pipe and tube adapters; the
 * client-side method returns null.
 */
package jeus.webservices.wsit.ws.monitor;

import com.sun.xml.ws.api.pipe.ServerPipeAssemblerContext;
import com.sun.xml.ws.api.pipe.Tube;
import com.sun.xml.ws.api.pipe.helper.PipeAdapter;
import com.sun.xml.ws.assembler.dev.ClientTubelineAssemblyContext;
import com.sun.xml.ws.assembler.dev.ServerTubelineAssemblyContext;
import com.sun.xml.ws.assembler.dev.TubeFactory;

import javax.xml.ws.WebServiceException;

public class MonitoringTubeFactory implements TubeFactory {
    public Tube createTube(ClientTubelineAssemblyContext context) throws WebServiceException {
        return null;
    }

    public Tube createTube(ServerTubelineAssemblyContext context) throws WebServiceException {
        // The legacy pipe context is rebuilt from the tubeline context, because MonitoringPipe
        // reads its endpoint from that context.
        ServerPipeAssemblerContext ctxt = new ServerPipeAssemblerContext(
                context.getSEIModel(), context.getWsdlPort(), context.getEndpoint(), context.getTerminalTube(),
                context.isSynchronous()
        );

        // The current head tube is adapted into the pipe's next pipe, and the monitoring pipe is
        // then adapted back into a tube that becomes the new head.
        return PipeAdapter.adapt(new MonitoringPipe(ctxt, PipeAdapter.adapt(context.getTubelineHead())));
    }
}
