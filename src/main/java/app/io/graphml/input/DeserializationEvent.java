package app.io.graphml.input;

import org.w3c.dom.Node;

/** One DOM node to read and the object a handler read from it (null while none has). */
public class DeserializationEvent {
    private final Node xmlNode;
    private final ReadContext context;
    private Object result;

    public DeserializationEvent(Node xmlNode, ReadContext context) {
        this.xmlNode = xmlNode;
        this.context = context;
    }

    public Node getXmlNode() {
        return xmlNode;
    }

    public ReadContext getContext() {
        return context;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
