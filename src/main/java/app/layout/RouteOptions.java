package app.layout;

import app.geom.Box;
import app.geom.Point;
import app.geom.Rect;
import app.geom.Rectangle;
import app.geom.Size;
import app.graph.CellIterator;
import app.graph.CellRef;
import app.graph.Flags;
import app.graph.Graph;
import app.graph.LabelMap;
import app.graph.Node;
import app.graph.PortIterator;
import app.graph.PortRef;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The graph to route: nodes (PortRef) with centre and size, edges (CellRef) from a source to a
 * target node, and one route per edge that the router writes back.
 */
public class RouteOptions implements Graph {
  private final Flags graph = new Flags();
  private final Map<PortRef, Rect> boxes = new HashMap<>();
  private final Map<CellRef, EdgeRoute> routes = new HashMap<>();
  private final List<CellRef> edges = new ArrayList<>();

  /** Adds a node centred on (x, y). */
  public PortRef addNode(double x, double y, double width, double height) {
    PortRef node = graph.newPort();
    boxes.put(node, new Rect(x - width / 2, y - height / 2, width, height));
    return node;
  }

  public CellRef addEdge(PortRef source, PortRef target) {
    CellRef edge = graph.link(source, target);
    edges.add(edge);
    routes.put(edge, new EdgeRoute());
    return edge;
  }

  /** The route of the edge; its points are empty until the edge is routed. */
  public EdgeRoute getRoute(CellRef edge) {
    return routes.get(edge);
  }

  public void setRoute(CellRef edge, List<Point> points) {
    routes.get(edge).setPoints(points);
  }

  /** Node margins are not part of a plain graph. */
  public Margins getMargins(PortRef node) {
    return null;
  }

  public CellIterator cellIterator() {
    return graph.getCells();
  }

  public CellRef[] getCells() {
    return edges.toArray(new CellRef[0]);
  }

  public PortIterator getNodes() {
    return graph.getPorts();
  }

  public PortIterator iterator() {
    return graph.getPorts();
  }

  public Point getPosition(PortRef node) {
    Rect r = boxes.get(node);
    return new Point(r.x + r.width / 2, r.y + r.height / 2);
  }

  public Size getNodeDimensions(PortRef node) {
    Rect r = boxes.get(node);
    return new Size(r.width, r.height);
  }

  public NodeBox getNodeBox(PortRef node) {
    Rect r = boxes.get(node);
    return new NodeBox(r.x, r.y, r.width, r.height);
  }

  public Rectangle getPortBounds(PortRef node) {
    Rect r = boxes.get(node);
    return new Rectangle(r.x, r.y, r.width, r.height);
  }

  public Box getBox(Node node) {
    Rect r = boxes.get(node);
    return new Box(r.x, r.y, r.width, r.height);
  }

  /** The point an edge is ordered by: the centre of its source node. */
  public Point getPoint(CellRef edge) {
    return getPosition(edge.getSourcePort());
  }

  /** The first point of the edge's route, or the source centre while it has none. */
  public Point getSourceEndpoint(CellRef edge) {
    List<Point> points = routes.get(edge).getPoints();
    return points.isEmpty() ? getPosition(edge.getSourcePort()) : points.get(0);
  }

  public Point getTargetEndpoint(CellRef edge) {
    List<Point> points = routes.get(edge).getPoints();
    return points.isEmpty() ? getPosition(edge.getTargetPort()) : points.get(points.size() - 1);
  }

  /** The offset a wire of the given width keeps from its neighbours on each axis. */
  public Point getClearance(double width) {
    return new Point(width / 2, width / 2);
  }

  /** Label maps are not part of a plain graph. */
  public LabelMap getLabelMap(Object key) {
    return null;
  }

  /** End-label constraints are not part of a plain graph. */
  public EndpointInfo getEndpointInfo(CellRef edge, boolean source) {
    return null;
  }
}
