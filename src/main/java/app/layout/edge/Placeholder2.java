/*
 * Declares an empty package-private class without fields or methods.
 */
package app.layout.edge;

class Placeholder2 {}
