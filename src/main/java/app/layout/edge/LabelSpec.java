package app.layout.edge;

/**
 * How a label is to be placed; a plain label has no settings.
 */
class LabelSpec {
}
