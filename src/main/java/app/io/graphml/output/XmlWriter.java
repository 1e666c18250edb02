/*
 * Wraps a StAX stream writer with namespace repairing on, so elements can be written by namespace
 * URI without declaring prefixes by hand. The first start element binds its namespace as the
 * default; later namespaces are declared by the stream writer where they appear. Each StAX failure
 * is rethrown as GraphMLWriteException. Callers must pair every start element with an end element
 * or leave the rest to close.
 */
package app.io.graphml.output;

import java.io.Writer;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes namespaced XML to a character stream. The first element's namespace becomes the default
 * one; other namespaces get generated prefixes where they are used.
 */
public class XmlWriter {
    private final XMLStreamWriter out;
    private boolean started;

    public XmlWriter(Writer target) throws GraphMLWriteException {
        XMLOutputFactory factory = XMLOutputFactory.newInstance();
        // Without repairing, writing an element in a namespace that has no bound prefix throws
        // instead of declaring one.
        factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, Boolean.TRUE);
        try {
            out = factory.createXMLStreamWriter(target);
        } catch (XMLStreamException e) {
            throw new GraphMLWriteException(e);
        }
    }

    public void writeStartElement(String localName, String namespace) throws GraphMLWriteException {
        try {
            // The default must be set before the first element is written so that element uses no
            // prefix; the started flag keeps later calls from rebinding it.
            if (!started) {
                out.setDefaultNamespace(namespace);
                started = true;
            }
            out.writeStartElement(namespace, localName);
        } catch (XMLStreamException e) {
            throw new GraphMLWriteException(e);
        }
    }

    public void writeEndElement() throws GraphMLWriteException {
        try {
            out.writeEndElement();
        } catch (XMLStreamException e) {
            throw new GraphMLWriteException(e);
        }
    }

    public void writeAttribute(String name, String value) throws GraphMLWriteException {
        try {
            out.writeAttribute(name, value);
        } catch (XMLStreamException e) {
            throw new GraphMLWriteException(e);
        }
    }

    public void writeNumberAttribute(String name, double value) throws GraphMLWriteException {
        // Double.toString gives, for example, "10.0" for 10 and "1.0E7" for ten million.
        writeAttribute(name, Double.toString(value));
    }

    /** Closes all open elements and flushes; the target stream stays open. */
    public void close() throws GraphMLWriteException {
        try {
            // Ending the document closes every start element still open, so the output stays well
            // formed.
            out.writeEndDocument();
            out.close();
        } catch (XMLStreamException e) {
            throw new GraphMLWriteException(e);
        }
    }
}
