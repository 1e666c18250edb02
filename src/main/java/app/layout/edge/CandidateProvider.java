package app.layout.edge;

import java.util.List;

/**
 * Offers extra spans to cross when the search moves from a node into a cell over a span.
 */
interface CandidateProvider {
    void addCandidates(SearchNode node, Cell cell, Span span, List candidates, RouteStep step);
}
