/*
 * Declares two no-argument callbacks, update and reset, for implementers to supply.
 */
package app.graphview;

interface Lifecycle {

    void update();

	void reset();

}
