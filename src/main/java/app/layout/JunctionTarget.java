package app.layout;

/**
 * The edge whose route a junction joins.
 */
public class JunctionTarget {
}
