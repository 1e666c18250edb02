/*
 * Forwards x and y moves to a node graphic that can be swapped at any time; while no node is set,
 * a move throws NullPointerException.
 */
package app.graphview;

final class StyleAdapter implements g.geom.Movable
{
	private NodeGraphic style;

	public StyleAdapter(NodeGraphic style)
	{
		this.style = style;
	}

	public void setX(double d)
	{
		style.setX(d);
	}

	public void setY(double d)
	{
		style.setY(d);
	}

	public NodeGraphic getStyle()
	{
		return style;
	}

	public void setStyle(NodeGraphic style)
	{
		this.style = style;
	}
}
