/*
 * Empty class with no members, state or behavior.
 */
package app.layout.edge;

class Placeholder {
}
