package app.layout.edge;

import app.graph.CellRef;
import app.graph.PortRef;
import app.layout.RouteOptions;

/**
 * Routes a small graph, with node b lying between the ends of edge a-c, and prints each edge's
 * points.
 */
public class RoutingExample {

    public static void main(String[] args) {
        RouteOptions graph = new RouteOptions();
        PortRef a = graph.addNode(0, 0, 40, 30);
        PortRef b = graph.addNode(100, 0, 40, 30);
        PortRef c = graph.addNode(200, 0, 40, 30);
        PortRef d = graph.addNode(100, 100, 40, 30);
        CellRef[] edges = {graph.addEdge(a, c), graph.addEdge(a, d), graph.addEdge(d, c), graph.addEdge(b, d)};
        String[] names = {"a-c", "a-d", "d-c", "b-d"};
        new RoutingAlgorithm().run(graph);
        for (int i = 0; i < edges.length; i++) {
            System.out.println(names[i] + ": " + graph.getRoute(edges[i]).getPoints());
        }
    }
}
