/*
 * Animates an edge being drawn along its own route. The real edge is hidden while two temporary
 * edges in an overlay model are shown in its place. A middle node, moved through a StyleAdapter,
 * splits the route into a leading leg and a trailing leg that starts with every interior bend.
 * Each interpolate moves bends from the trailing leg to the leading leg, and end restores the edge
 * and clears the legs. Calls must run begin, interpolate, end in that order, because begin places
 * the nodes and bends that the later calls use.
 */
package app.graphview;

import java.awt.geom.GeneralPath;

final class ElbowConnector extends PathAnimation
{
	private static final int ARM_COUNT = 2;

	private final EdgeGraphic edge;
	private final EdgeGraphic startStyle;
	private final EdgeGraphic endStyle;
	private final AnimationListener listener;
	private final GraphModel builder;
	/**
	 * Three nodes: indexes 0 and 1 are the route ends, chosen by flipped, and index ARM_COUNT is
	 * the moving node between the legs.
	 */
	private final NodeGraphic[] arms;
	private EdgeGraphic[] legs;
	private GraphView view;
	private final boolean flipped;
	private final int firstIndex;
	private final int lastIndex;
	private int steps;
	private boolean wasVisible;

	ElbowConnector(EdgeGraphic edge, EdgeGraphic start, EdgeGraphic end, boolean flip, Lifecycle lifecycle, long duration, AnimationListener listener)
	{
		// The adapter starts with no node and is pointed at the middle node once it exists, so
		// moves made through target reach that node.
		super(null, !flip, new StyleAdapter(null), AnimationSupport.DEFAULT_SETTINGS, lifecycle, duration);

		this.edge = edge;
		startStyle = start.copy();
		endStyle = end.copy();
		this.listener = listener;
		builder = new GraphModel();
		flipped = flip;
		// With flip false, firstIndex is 1 and lastIndex is 0; with flip true it is the other way
		// round.
		firstIndex = flipped ? 0 : 1;
		lastIndex = flipped ? 1 : 0;
		arms = (new NodeGraphic[ARM_COUNT + 1]);

		for(int i = 0; i < arms.length; ++i)
		{
			arms[i] = builder.getNodeGraphic(builder.createNode());
			arms[i].setSize(1.0D, 1.0D);
			if(NodeGraphic.haltFlag)
				return;
			if(NodeGraphic.haltFlag)
				break;
		}
		((StyleAdapter)target).setStyle(arms[ARM_COUNT]);
		legs = new EdgeGraphic[ARM_COUNT];
		legs[firstIndex] = builder.getEdgeGraphic(builder.createEdge(arms[firstIndex].getNode(), arms[ARM_COUNT].getNode()));
		legs[lastIndex] = builder.getEdgeGraphic(builder.createEdge(arms[ARM_COUNT].getNode(), arms[lastIndex].getNode()));
	}

	protected GeneralPath buildPath()
	{
		if(edge.getSourceArrow() == ArrowType.NONE && edge.getTargetArrow() == ArrowType.NONE)
			return path = edge.getPath();

		// The path is taken with both arrows removed, then the arrows are put back.
		ArrowType sourceArrow = edge.getSourceArrow();
		ArrowType targetArrow = edge.getTargetArrow();
		edge.setSourceArrow(ArrowType.NONE);
		edge.setTargetArrow(ArrowType.NONE);
		GeneralPath gp = edge.getPath();
		path = gp;
		edge.setSourceArrow(sourceArrow);
		edge.setTargetArrow(targetArrow);
		return gp;
	}

	public void begin()
	{
		// An empty route returns before hiding the edge or calling super.begin; interpolate and
		// end skip their work while points is null.
		if(buildPath().getCurrentPoint() == null)
			return;
		wasVisible = edge.isVisible();
		if(wasVisible)
			edge.setVisible(false);
		// Unflipped runs exchange the source and target arrows on both style copies before those
		// copies are applied to the legs.
		if(!flipped)
		{	
			ArrowType arrow = startStyle.getSourceArrow();
			startStyle.setSourceArrow(startStyle.getTargetArrow());
			startStyle.setTargetArrow(arrow);
			arrow = endStyle.getSourceArrow();
			endStyle.setSourceArrow(endStyle.getTargetArrow());
			endStyle.setTargetArrow(arrow);
		}
		copyState(startStyle, legs[firstIndex]);
		copyState(endStyle, legs[lastIndex]);
		super.begin();
		arms[firstIndex].setCenter(points[0].getX(), points[0].getY());
		arms[lastIndex].setCenter(points[points.length - 1].getX(), points[points.length - 1].getY());
		// The middle node starts on the route's first point, so the leading leg begins with zero
		// length.
		arms[ARM_COUNT].setCenter(arms[firstIndex].getX(), arms[firstIndex].getY());
		setup:
		{
			// Only interior points become bends: a five-point route puts the points at indexes 1
			// to 3 on the trailing leg.
			for(int i = 1; i < points.length - 1; ++i)
			{
				legs[lastIndex].addBend(points[i].getX(), points[i].getY());
				if(NodeGraphic.haltFlag)
					break setup;
			}
			steps = 0;
			view = edge.getCanvas();
			view.addOverlay(builder);
		}
		if(listener != null)
			listener.graphStarted(builder);
	}

	public void interpolate(double d)
	{
		if(points == null)
			return;
		super.interpolate(d);
		if(d < 1.0D)
		{
			// Moves one bend per pass and returns once steps reaches the inherited stepCount.
			do
			{
				if(steps >= stepCount)
					return;
				Bend bend = legs[lastIndex].removeBend(legs[lastIndex].getBend(0));
				legs[firstIndex].insertBend(bend, legs[firstIndex].lastBend(), 0);
				steps++;
			}
			while(!NodeGraphic.haltFlag);
		}
		// At d of 1 or more, every bend left on the trailing leg is moved, so the leading leg ends
		// up holding the whole route.
		while(legs[lastIndex].bendCount() > 0)
		{
			Bend bend = legs[lastIndex].removeBend(legs[lastIndex].getBend(0));
			legs[firstIndex].insertBend(bend, legs[firstIndex].lastBend(), 0);
			if(NodeGraphic.haltFlag)
				break;
		}
	}

	public void end()
	{
		if(points == null)
		{
			super.end();
			return;
		}
		edge.setVisible(wasVisible);
		if(listener != null)
			listener.graphFinished(builder);
		view.removeOverlay(builder);
		view = null;
		// The legs are reused across runs and begin adds the bends again, so clearing them here
		// keeps the bends from piling up.
		for(int i = 0; i < legs.length; ++i)
		{
			legs[i].clearBends();
			if(NodeGraphic.haltFlag)
				return;
			if(NodeGraphic.haltFlag)
				break;
		}
		super.end();
	}

	private static void copyState(EdgeGraphic from, EdgeGraphic to)
	{
		to.setLineColor(from.getLineColor());
		to.setLineStyle(from.getLineStyle());
		to.setSourceArrow(from.getSourceArrow());
		to.setTargetArrow(from.getTargetArrow());
		to.setVisible(from.isVisible());
		to.setAppearance(from.getAppearance());
	}
}
