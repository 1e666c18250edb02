/*
 * Writes and reads a scaled port location as a NodeScaledPortLocationModel element in the graphml
 * namespace, holding ratioX, ratioY and an optional portLocationPolicy name. Writing only claims
 * items whose class and policy class are exactly ScaledPortLocation and ScaledPortPolicy. Reading
 * scans the children of a Geometry element, builds the policy model through an overridable factory
 * method, and maps policy names to byte codes 1 to 5, the reverse of the mapping used when
 * writing.
 */
package app.graphview;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandler;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ReadContext;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandler;
import app.io.graphml.output.WriteContext;
import app.io.graphml.output.XmlWriter;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class NodeScaledPortLocationSerializer implements SerializationHandler, DeserializationHandler {
   private static final String ELEMENT_NAME = "NodeScaledPortLocationModel";

   public void serialize(SerializationEvent event) throws GraphMLWriteException {
      // Items the check rejects are left unhandled for other handlers; a matched item gets a full
      // element and the event is marked handled.
      Object item = event.getItem();
      if (this.isNodeScaledPort(item)) {
         XmlWriter writer = event.getWriter();
         writer.writeStartElement(ELEMENT_NAME, "http://www.yworks.com/xml/graphml");
         this.write((ScaledPortLocation)item, writer, event.getContext());
         writer.writeEndElement();
         event.setHandled(true);
      }

   }

   public void write(PortLocation item, XmlWriter writer, WriteContext context) throws GraphMLWriteException {
      ScaledPortLocation nodeScaledPortModel = ScaledPortPolicy.toModel(item);
      // The policy attribute is skipped when the code has no name, such as 0; both ratios are
      // written every time.
      String policyName = policyName(nodeScaledPortModel.policy.policyCode());

      try {
         if (policyName != null) {
            writer.writeAttribute("portLocationPolicy", policyName);
         }
      } catch (GraphMLWriteException e) {
         throw e;
      }

      writer.writeNumberAttribute("ratioX", nodeScaledPortModel.ratioX);
      writer.writeNumberAttribute("ratioY", nodeScaledPortModel.ratioY);
   }

   private boolean isNodeScaledPort(Object item) {
      // only the exact classes are handled, not subclasses
      try {
         if (item == null) {
            return false;
         } else if (ScaledPortLocation.class == item.getClass()) {
            PortLocationPolicy policy = ((ScaledPortLocation)item).getPolicy();

            try {
               if (policy == null) {
                  return false;
               } else {
                  return ScaledPortPolicy.class == policy.getClass();
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }
         } else {
            return false;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   /**
    * Maps codes 1 to 5 to their names; any other code yields null, which write treats as no
    * attribute.
    */
   private static String policyName(byte policy) {
      try {
         switch (policy) {
            case 1:
               return "POLICY_DISCRETE";
            case 2:
               return "POLICY_BOUNDARY";
            case 3:
               return "POLICY_BOUNDARY_CENTER";
            case 4:
               return "POLICY_BOUNDARY_INSIDE";
            case 5:
               return "POLICY_FREE";
            default:
               return null;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   public void deserialize(DeserializationEvent event) throws GraphMLParseException {
      // With keepLast unset, the first matching child ends the search. With it set, every match
      // sets the result in turn.
      boolean keepLast = RenderSettings.keepLastMatch;
      // Only a Geometry element is searched, and only its direct children; if none match, no
      // result is set.
      Node node = event.getXmlNode();
      if (isGeometryElement(node)) {
         for(node = node.getFirstChild(); node != null; node = node.getNextSibling()) {
            try {
               if (this.isNodeScaledPortElement(node)) {
                  event.setResult(this.readPortLocation(node.getAttributes(), event.getContext()));
                  if (!keepLast) {
                     break;
                  }
               }
            } catch (GraphMLParseException e) {
               throw e;
            }
         }
      }

   }

   /**
    * Both ratios are required and a missing one raises GraphMLParseException, while a non-numeric
    * value raises NumberFormatException from Double.parseDouble. Example: ratioX="0.5", ratioY="1"
    * and portLocationPolicy="policy_boundary" give a location at 0.5, 1.0 with policy code 2.
    */
   public PortLocation readPortLocation(NamedNodeMap attributes, ReadContext context) throws GraphMLParseException {
      double ratioX = 0.0;
      Node attribute = attributes.getNamedItem("ratioX");

      try {
         if (attribute == null) {
            throw new GraphMLParseException("Missing attribute ratioX for element NodeScaledPortLocationModel.");
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      ratioX = Double.parseDouble(attribute.getNodeValue());
      double ratioY = 0.0;
      attribute = attributes.getNamedItem("ratioY");

      try {
         if (attribute == null) {
            throw new GraphMLParseException("Missing attribute ratioY for element NodeScaledPortLocationModel.");
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      ratioY = Double.parseDouble(attribute.getNodeValue());
      ScaledPortPolicy model = this.createPortModel(attributes, context);
      Node policyNode = attributes.getNamedItem("portLocationPolicy");
      if (policyNode != null) {
         // Upper-casing makes the name case-insensitive, and the IllegalArgumentException for an
         // unknown name is rethrown as a parse error.
         String policy = policyNode.getNodeValue().toUpperCase();

         try {
            model.setPolicyCode(parsePolicy(policy));
         } catch (IllegalArgumentException e) {
            throw new GraphMLParseException("Unsupported portLocationPolicy value: " + policy);
         }
      }

      return new ScaledPortLocation(model, ratioX, ratioY);
   }

   /**
    * Extension point for subclasses; the default ignores the attributes and context and returns a
    * fresh policy.
    */
   protected ScaledPortPolicy createPortModel(NamedNodeMap attrs, ReadContext context) throws GraphMLParseException {
      return new ScaledPortPolicy();
   }

   /**
    * Compares the local name, so any namespace prefix is accepted as long as the URI matches.
    */
   protected boolean isNodeScaledPortElement(Node node) {
      try {
         if (!isGraphmlNamespace(node)) {
            return false;
         } else {
            try {
               return ELEMENT_NAME.equals(node.getLocalName());
            } catch (IllegalArgumentException e) {
               throw e;
            }
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   public static boolean isGeometryElement(Node node) {
      try {
         if (!isGraphmlNamespace(node)) {
            return false;
         } else {
            try {
               return "Geometry".equals(node.getLocalName());
            } catch (IllegalArgumentException e) {
               throw e;
            }
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   /**
    * Text, comment and other non-element nodes are rejected before the namespace is read.
    */
   private static boolean isGraphmlNamespace(Node item) {
      try {
         if (item.getNodeType() != Node.ELEMENT_NODE) {
            return false;
         } else {
            try {
               return "http://www.yworks.com/xml/graphml".equals(item.getNamespaceURI());
            } catch (IllegalArgumentException e) {
               throw e;
            }
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }
   }

   /**
    * Inverse of policyName: exact, case-sensitive names map to 1 to 5, and anything else,
    * including null, throws IllegalArgumentException.
    */
   private static byte parsePolicy(String policy) {
      try {
         if ("POLICY_DISCRETE".equals(policy)) {
            return 1;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if ("POLICY_BOUNDARY".equals(policy)) {
            return 2;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if ("POLICY_BOUNDARY_CENTER".equals(policy)) {
            return 3;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if ("POLICY_BOUNDARY_INSIDE".equals(policy)) {
            return 4;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         if ("POLICY_FREE".equals(policy)) {
            return 5;
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      throw new IllegalArgumentException("Unsupported portLocationPolicy value: " + policy);
   }
}
