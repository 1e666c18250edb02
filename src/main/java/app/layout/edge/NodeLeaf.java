package app.layout.edge;

/**
 * Attachment payload of a net end that is a leaf node.
 */
class NodeLeaf {
}
