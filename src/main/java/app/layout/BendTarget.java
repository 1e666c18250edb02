package app.layout;

/**
 * The point a bend of an existing route stands for; routes may be drawn to it or kept from it.
 */
public class BendTarget {
}
