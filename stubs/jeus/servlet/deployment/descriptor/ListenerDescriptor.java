// Stand-in for the web container's descriptor of one listener (host class, not part of this module).
package jeus.servlet.deployment.descriptor;

public class ListenerDescriptor {
    private String listenerClass;

    public String getListenerClass() {
        return listenerClass;
    }

    public void setListenerClass(String listenerClass) {
        this.listenerClass = listenerClass;
    }
}
