/*
 * Checks that NodeScaledPortLocationSerializer writes a scaled port location that reads back with
 * the same ratios and policy code, and that it rejects or ignores input it should not handle.
 * Nothing hard-codes the namespace: NS is taken from the serializer's own output when the class
 * loads. The read helper hands a parsed root element to deserialize and returns whatever result
 * the event then holds.
 */
package app.graphview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ReadContext;
import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.WriteContext;
import app.io.graphml.output.XmlWriter;
import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class NodeScaledPortLocationSerializerTest {
    /** The namespace the serializer writes in, read back from its own output. */
    private static final String NS = namespace();

    /**
     * Runs once, from the NS initialiser; any failure is rethrown unchecked, so the test class
     * itself fails to initialise.
     */
    private static String namespace() {
        try {
            StringWriter text = new StringWriter();
            XmlWriter writer = new XmlWriter(text);
            // The location is written with no wrapping element, so its own element becomes the
            // document root and that root's namespace URI is the one the serializer uses.
            new NodeScaledPortLocationSerializer().serialize(new SerializationEvent(new ScaledPortLocation(new ScaledPortPolicy(), 0, 0), writer, new WriteContext()));
            // Closing the writer before reading text ensures the document is complete when it is
            // parsed.
            writer.close();
            return parse(text.toString()).getNamespaceURI();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the DOM parser leaves getNamespaceURI null, and NS would be
        // null.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    private static Object read(String xml) throws Exception {
        // The whole document element, the Geometry wrapper, is passed in; the result stays null
        // when the serializer does not claim the content, as the un-namespaced case below shows.
        DeserializationEvent event = new DeserializationEvent(parse(xml), new ReadContext());
        new NodeScaledPortLocationSerializer().deserialize(event);
        return event.getResult();
    }

    @Test
    public void writtenLocationReadsBackEqual() throws Exception {
        ScaledPortPolicy policy = new ScaledPortPolicy();
        policy.setPolicyCode((byte) 3);
        StringWriter text = new StringWriter();
        XmlWriter writer = new XmlWriter(text);
        // The wrapper mirrors what read expects: the serializer's element sits as a child of a
        // Geometry element in the same namespace.
        writer.writeStartElement("Geometry", NS);
        new NodeScaledPortLocationSerializer().serialize(new SerializationEvent(new ScaledPortLocation(policy, 0.25, -0.5),
                writer, new WriteContext()));
        writer.writeEndElement();
        writer.close();
        ScaledPortLocation back = (ScaledPortLocation) read(text.toString());
        // A zero tolerance is used because 0.25 and -0.5 are exact binary fractions and must
        // survive the text round trip unchanged.
        assertEquals(0.25, back.ratioX, 0);
        assertEquals(-0.5, back.ratioY, 0);
        assertEquals(3, back.policy.policyCode());
    }

    @Test
    public void badInputAndForeignItemsAreRejected() throws Exception {
        // The prefix stops inside the model's start tag, so each case appends only its attributes
        // and closing tags.
        String head = "<y:Geometry xmlns:y='" + NS + "'><y:NodeScaledPortLocationModel ";
        try {
            read(head + "ratioX='0.5'/></y:Geometry>");
            fail("missing ratioY");
        } catch (GraphMLParseException expected) {
        }
        try {
            read(head + "ratioX='0.5' ratioY='0.5' portLocationPolicy='policy_nowhere'/></y:Geometry>");
            fail("unknown policy");
        } catch (GraphMLParseException expected) {
        }
        // The same element names with no namespace are not claimed: no exception is thrown and the
        // result stays null.
        assertNull(read("<Geometry><NodeScaledPortLocationModel ratioX='0' ratioY='0'/></Geometry>"));
        StringWriter text = new StringWriter();
        // An anonymous PortLocation is not a ScaledPortLocation, so the serializer must leave the
        // event unhandled.
        SerializationEvent other = new SerializationEvent(new PortLocation() { }, new XmlWriter(text), new WriteContext());
        new NodeScaledPortLocationSerializer().serialize(other);
        assertFalse(other.isHandled());
    }
}
