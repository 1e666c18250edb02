/*
 * Plans how one routing step crosses a grid of cells. It first runs a best-first search from the
 * source side towards free cells next to the target side, and only when that search ends without a
 * result does it plan over groups of cells. solve drives everything. It records the spacing
 * weights and calls tryImprove. If that search does not finish the step, it labels connected
 * regions of cells whose reachable ports, bends and junctions match, turns each label into one
 * node of a group graph, and walks the cheapest group paths to reserve cells and set per-label
 * costs on the step's RouteConstraints. Reachable sets and labels persist across solve calls and
 * are dropped only when a spacing weight changes, and the group graph is rebuilt only while dirty
 * is set.
 */
package app.layout.edge;

import app.algo.PathSearch;
import app.base.EdgeHider;
import app.base.Tables;
import app.base.search.SearchQueue;
import app.graph.CellIterator;
import app.graph.CellList;
import app.graph.CellQueue;
import app.graph.CellRef;
import app.graph.CostMap;
import app.graph.Flags;
import app.graph.NodeMap;
import app.graph.PathIterator;
import app.graph.PortIterator;
import app.graph.PortMap;
import app.graph.PortRef;
import app.layout.BendTarget;
import app.layout.JunctionTarget;
import app.layout.RuleEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RoutePlanner {
   private final RoutingSession context;
   private RouteStep request;
   private final Graph graph;
   /**
    * Maps a cell to the Set of ports, bends and junctions it reaches, filled by computeWeights the
    * first time the cell is weighed. An empty set marks a weighed cell with no qualifying
    * attachment, which isRoutable reports as not routable. Cells stay absent while all three
    * spacing weights are zero.
    */
   private HashMap reachableSets;
   /**
    * Maps a cell to its component label, an Integer: the number of cells labelled before the
    * component started, so no two components share a label.
    */
   private HashMap labels;
   /**
    * True until the group graph has been built from the current labels. It is set again whenever
    * the caches are cleared, so solve rebuilds groups only at the start or after a weight change.
    */
   private boolean dirty = true;
   /**
    * Edge cost in the group graph: 1 when the group of the edge's getPort() was routable when it
    * was created, 0 otherwise.
    */
   private CostMap weights;
   private NodeMap labelToGroup;
   private PortMap groupMembers;
   /**
    * The group graph: one port per label, with edges in both directions between groups whose cells
    * are neighbours.
    */
   private Flags graphBuilder;
   /**
    * Spacing of the latest solve call. Its weights and penalty feed computeWeights and
    * collectFrontier, and the next call compares against it to decide whether the caches still
    * hold.
    */
   private Spacing lastState;
   /**
    * Running count of neighbour expansions in tryImprove, never reset here, and handed to the
    * router on each route call.
    */
   private int expansions;
   
   /**
    * The caches start empty with dirty set, so the first solve that reaches group planning builds
    * the group graph.
    */
   RoutePlanner(RoutingSession session) {
      this.context = session;
      this.graph = session.getNetwork().getGraph();
      this.reachableSets = new HashMap();
      this.labels = new HashMap();
   }
   
   void solve(RouteStep step) {
      boolean guard = PenaltyBase.guardFlag;
      this.request = step;
      RouteConstraints constraints = step.getConstraints();
      Spacing spacing = step.getNet().getWireNet().getSpacing();
      // On the first call lastState is null, so isStateChanged is false while the caches are still
      // empty. Once the port, bend or junction weight differs, the recorded reachable sets and
      // labels no longer match the weights, so both are dropped and the groups are marked for
      // rebuilding.
      if (this.isStateChanged(spacing)) {
         this.reachableSets = new HashMap();
         this.resetLabels();
         this.dirty = true;
      }
      
      // This must happen before tryImprove, because computeWeights and collectFrontier read their
      // weights and penalty from lastState.
      this.lastState = spacing;
      // A true result means group planning is skipped. That happens for a trivial or blocked net,
      // an empty frontier, an unreachable route, no free seed cell, or a search that reached the
      // frontier or a target label.
      boolean done = this.tryImprove(true);
      constraints.setDisabled(done);
      if (!done) {
         if (this.dirty) {
            // traverseFrom labels every cell it reaches from the first source cell and returns
            // them in expansion order. initGroups then folds each label into one group port.
            CellQueue cells = this.traverseFrom();
            this.initGroups(cells);
            this.dirty = false;
         }
         
         PortRef sourcePort = (PortRef) this.labelToGroup.get(this.getLabel(constraints.getSource()));
         PortRef targetPort = (PortRef) this.labelToGroup.get(this.getLabel(constraints.getTarget()));
         ArrayList paths = new ArrayList();
         int bestCost = Integer.MAX_VALUE;
         PathIterator pathIterator = PathSearch.getPaths(this.graphBuilder, this.weights, sourcePort, targetPort, 10);
         
         // keep every path that is as cheap as the cheapest one
         pathLoop:
         while (pathIterator.hasNext()) {
            CellList path = (CellList) pathIterator.next();
            // The cost is the sum of the path's edge weights, so it counts the edges whose port
            // belongs to a routable group.
            int cost = 0;
            if (guard) {
               return;
            }
            
            CellIterator edges = path.cursor();
            while (edges.hasNext()) {
               cost += this.weights.getInt(edges.next());
               edges.advance();
               if (guard) {
                  break pathLoop;
               }
               
               if (guard) {
                  break;
               }
            }
            
            // bestCost starts at the maximum int, so the first path is always kept. After that the
            // loop stops at the first path costlier than the one kept before it: with costs 3, 3,
            // 4 the first two are kept and the 4 ends the loop.
            if (cost > bestCost) {
               break;
            }
            
            bestCost = cost;
            paths.add(path);
            pathIterator.advance();
            if (guard) {
               break;
            }
         }
         
         pathsLoop:
         for (Object current : paths) {
            retry:
            while (true) {
               CellList path = (CellList) current;
               // Worked case: a path of 4 edges gives cost 2. The source label gets 2, the target
               // label 0, and level starts at 1. Groups on the first two edges get level 1, the
               // third gets 0, and the target group is skipped. An odd edge count is halved by
               // integer division, so 5 edges also give 2.
               int cost = path.size() / 2;
               constraints.setCostFor(this.getLabel(constraints.getSource()), cost);
               constraints.setCostFor(this.getLabel(constraints.getTarget()), 0);
               int level = cost - 1;
               int toggle = 0;
               CellIterator edges = path.cursor();
               do {
                  if (!edges.hasNext()) {
                     continue pathsLoop;
                  }
                  
                  PortRef port = edges.next().getPort();
                  current = port;
                  if (guard || guard) {
                     continue retry;
                  }
                  
                  // The target group's cells are neither reserved nor given a level, and because
                  // the level drop sits inside this branch, reaching the target does not lower it.
                  if (current != targetPort) {
                     Iterator members = ((CellQueue) this.groupMembers.get(port)).iterator();
                     
                     while (true) {
                        if (members.hasNext()) {
                           Cell member = (Cell) members.next();
                           // Each member of a group on the path is reserved, its attached ports,
                           // bends and junctions are excluded through addLinks, and its label is
                           // set to the current level.
                           constraints.reserveCell(member);
                           this.addLinks(constraints, member, true);
                           constraints.setCostFor(this.getLabel(member), level);
                           if (guard) {
                              break;
                           }
                           
                           if (!guard) {
                              continue;
                           }
                        }
                        
                        // the level drops on every second group of the path
                        if (toggle != 0) {
                           level--;
                        }
                        break;
                     }
                  }
                  
                  toggle = toggle == 0 ? 1 : 0;
                  edges.advance();
               } while (!guard);
               return;
            }
         }
      }
   }
   
   Object getLabel(Cell cell) {
      // Returns null for any cell no traversal has labelled.
      return this.labels.get(cell);
   }
   
   private void setLabel(Cell cell, Object label) {
      this.labels.put(cell, label);
   }
   
   private void resetLabels() {
      this.labels = new HashMap();
   }
   
   private boolean isStateChanged(Spacing spacing) {
      // Only the three weights are compared, so a change of penalty alone keeps the caches.
      return this.lastState != null && (spacing.getPortWeight() != this.lastState.getPortWeight() || spacing.getBendWeight() != this.lastState.getBendWeight() || spacing.getJunctionWeight() != this.lastState.getJunctionWeight());
   }
   
   // Builds one port per label and links ports whose cells are neighbours.
   private void initGroups(CellQueue cells) {
      boolean guard = PenaltyBase.guardFlag;
      this.weights = Tables.newCostMap();
      this.labelToGroup = Tables.newNodeMap();
      this.groupMembers = Tables.newPortMap();
      this.graphBuilder = new Flags();
      // Per group port, whether the group's first member is routable; read at the end to weight
      // the group edges.
      PortMap routable = Tables.newPortMap();
      Iterator cellIterator = cells.iterator();
      
      while (true) {
         if (cellIterator.hasNext()) {
            Cell cell = (Cell) cellIterator.next();
            Object label = this.getLabel(cell);
            if (guard) {
               break;
            }
            
            PortRef group = (PortRef) this.labelToGroup.get(label);
            if (group == null) {
               PortRef newGroup = this.graphBuilder.newPort();
               this.labelToGroup.put(label, newGroup);
               CellQueue members = new CellQueue();
               this.groupMembers.put(newGroup, members);
               members.add(cell);
               routable.setBool(newGroup, this.isRoutable(cell));
               if (!guard) {
                  continue;
               }
            }
            
            ((CellQueue) this.groupMembers.get(group)).add(cell);
            if (!guard) {
               continue;
            }
         }
         break;
      }
      
      PortIterator ports = this.graphBuilder.getPorts();
      portLoop:
      while (true) {
         skip:
         {
            if (ports.hasNext()) {
               PortRef group = ports.next();
               if (!guard) {
                  CellQueue members = (CellQueue) this.groupMembers.get(group);
                  // seen holds the labels already examined for this group, so each neighbouring
                  // label is linked at most once per group. The group's own label is recorded too
                  // but never linked, because of the equals check below.
                  HashSet seen = new HashSet();
                  Iterator memberIterator = members.iterator();
                  memberLoop:
                  while (true) {
                     boolean more = memberIterator.hasNext();
                     neighborLoop:
                     while (more) {
                        Cell member = (Cell) memberIterator.next();
                        Iterator neighbors = this.graph.getNeighbors(member).iterator();
                        while (true) {
                           more = neighbors.hasNext();
                           Object label;
                           do {
                              if (!more) {
                                 continue memberLoop;
                              }
                              
                              label = this.getLabel((Cell) neighbors.next());
                              more = seen.add(label);
                           } while (guard);
                           
                           if (guard) {
                              continue neighborLoop;
                           }
                           
                           if (more && !this.getLabel(member).equals(label)) {
                              PortRef other = (PortRef) this.labelToGroup.get(label);
                              // The getEdge check stops a pair from being linked a second time
                              // when the other group already linked back while its own members
                              // were scanned.
                              if (other.getEdge(group) == null) {
                                 this.graphBuilder.link(group, other);
                                 this.graphBuilder.link(other, group);
                                 if (guard) {
                                    break;
                                 }
                              }
                           }
                        }
                        break;
                     }
                     
                     ports.advance();
                     if (guard) {
                        break skip;
                     }
                     continue portLoop;
                  }
               }
               break;
            }
         }
         break;
      }
      
      CellIterator edges = this.graphBuilder.getCells();
      
      // Every group edge gets 1 or 0 here, so path costs in solve count how many routable groups a
      // path passes.
      while (edges.hasNext()) {
         CellRef edge = edges.next();
         if (routable.getBool(edge.getPort())) {
            this.weights.setInt(edge, 1);
            if (guard) {
               this.weights.setInt(edge, 0);
            }
         } else {
            this.weights.setInt(edge, 0);
         }
         
         edges.advance();
         if (guard) {
            break;
         }
      }
   }
   
   // Labels the cells component by component, starting at the first source cell.
   private CellQueue traverseFrom() {
      boolean guard = PenaltyBase.guardFlag;
      CellQueue visited = new CellQueue();
      Cell start = this.request.getSourceCell(0);
      // fills reachableSets for the start cell
      this.isRoutable(start);
      // traverseFrom runs only while dirty, which holds only when labels is empty, so the start
      // cell gets label 0.
      this.setLabel(start, new Integer(this.labels.size()));
      CellQueue pending = new CellQueue();
      pending.add(start);
      
      while (!pending.isEmpty()) {
         if (guard) {
            return pending;
         }
         
         Cell cell = (Cell) pending.poll();
         if (this.getLabel(cell) != null && !start.equals(cell)) {
            continue;
         }
         
         this.expandComponent(visited, pending, cell);
         if (guard) {
            break;
         }
      }
      
      return visited;
   }
   
   /**
    * Breadth-first walk that grows one labelled component. An unlabelled neighbour joins only if
    * both cells are non-routable, or both are routable with equal reachable sets. Otherwise it
    * goes to pending. Neighbours already carrying this label are walked, and neighbours with any
    * other label are ignored. Example: a routable cell with set {p} next to a non-routable cell
    * sends that neighbour to pending.
    */
   private void expandComponent(CellQueue visited, CellQueue pending, Cell start) {
      boolean guard = PenaltyBase.guardFlag;
      CellQueue queue = new CellQueue();
      HashSet seen = new HashSet();
      queue.add(start);
      seen.add(start);
      Object label = this.getLabel(start);
      // The traversal start is already labelled. A cell taken from pending arrives unlabelled and
      // gets labels.size() as its fresh label.
      if (label == null) {
         label = new Integer(this.labels.size());
         this.setLabel(start, label);
      }
      
      outer:
      while (true) {
         boolean flag = queue.isEmpty();
         drain:
         while (!flag) {
            Cell cell = (Cell) queue.poll();
            visited.add(cell);
            flag = this.isRoutable(cell);
            while (true) {
               boolean cellRoutable = flag;
               Iterator neighbors = this.graph.getNeighbors(cell).iterator();
               while (true) {
                  if (!neighbors.hasNext()) {
                     continue outer;
                  }
                  
                  Cell neighbor = (Cell) neighbors.next();
                  // seen is local to this component, so a neighbour rejected here can still be
                  // labelled later by a component started from pending.
                  flag = seen.add(neighbor);
                  if (guard) {
                     break;
                  }
                  
                  if (guard) {
                     continue drain;
                  }
                  
                  if (flag) {
                     Object neighborLabel = this.getLabel(neighbor);
                     if (label.equals(neighborLabel)) {
                        queue.add(neighbor);
                        if (!guard) {
                           continue;
                        }
                     }
                     
                     if (neighborLabel == null) {
                        // a neighbour joins the component only if it has the same reachable objects
                        int join = 1;
                        decide:
                        {
                           if (this.isRoutable(neighbor)) {
                              if (cellRoutable && this.haveEqualSets(cell, neighbor)) {
                                 break decide;
                              }
                              
                              join = 0;
                              if (!guard) {
                                 break decide;
                              }
                           }
                           
                           if (cellRoutable) {
                              join = 0;
                           }
                        }
                        
                        if (join != 0) {
                           this.setLabel(neighbor, label);
                           queue.add(neighbor);
                           if (!guard) {
                              continue;
                           }
                        }
                        
                        // The same cell can be added to pending by several components, and
                        // traverseFrom drops the extra copies once it is labelled.
                        pending.add(neighbor);
                        if (guard) {
                           return;
                        }
                     }
                  }
               }
            }
         }
         return;
      }
   }
   
   /**
    * Returns true when either end's payload is a NodeLeaf, when the from end's value overlaps any
    * entry of getForward(true), or when the to end's value overlaps any entry of
    * getForward(false). Otherwise it returns false. tryImprove treats true as finished.
    */
   private static boolean isBlocked(Connection connection) {
      boolean guard = PenaltyBase.guardFlag;
      Attachment from = connection.getFrom();
      Attachment to = connection.getTo();
      if (!isLeaf(from.getPayload()) && !isLeaf(to.getPayload())) {
         Rules rules = connection.getRules();
         for (RuleEntry entry : (List<RuleEntry>) rules.getForward(true)) {
            boolean overlaps = LabelPlacer.overlaps(from.getValue(), entry);
            while (overlaps) {
               overlaps = true;
               if (!guard) {
                  return overlaps;
               }
            }
         }
         
         for (RuleEntry entry : (List<RuleEntry>) rules.getForward(false)) {
            boolean overlaps = LabelPlacer.overlaps(to.getValue(), entry);
            while (overlaps) {
               overlaps = true;
               if (!guard) {
                  return overlaps;
               }
            }
         }
         
         return false;
      }
      return true;
   }
   
   private static boolean isLeaf(Object payload) {
      return payload instanceof NodeLeaf;
   }
   
   /**
    * True when second reaches something first does not. Equal sets give false. If second is
    * recorded and first is not, the result is true. Otherwise it is true only if some element of
    * second's set is missing from first's, and false when second has no recorded set. Example:
    * first {p}, second {p, b} gives true, and the reverse gives false.
    */
   private boolean dominates(Cell first, Cell second) {
      boolean guard = PenaltyBase.guardFlag;
      if (this.haveEqualSets(first, second)) {
         return false;
      }
      
      if (this.reachableSets.containsKey(second)) {
         if (!this.reachableSets.containsKey(first)) {
            return true;
         }
         
         Set firstSet = (Set) this.reachableSets.get(first);
         for (Object element : (Set) this.reachableSets.get(second)) {
            boolean contains = firstSet.contains(element);
            while (!contains) {
               contains = true;
               if (!guard) {
                  return contains;
               }
            }
         }
      }
      return false;
   }
   
   private boolean haveEqualSets(Cell first, Cell second) {
      // Two cells without recorded sets never count as equal, so when all weights are zero no pair
      // of cells is equal here.
      return this.reachableSets.containsKey(first) && this.reachableSets.containsKey(second) ? sameElements((Set) this.reachableSets.get(first), (Set) this.reachableSets.get(second)) : false;
   }
   
   private static boolean sameElements(Set first, Set second) {
      boolean guard = PenaltyBase.guardFlag;
      // With equal sizes, finding every element of first in second is enough to prove the sets
      // equal.
      if (first.size() != second.size()) {
         return false;
      }
      
      for (Object element : first) {
         boolean contains = second.contains(element);
         while (!contains) {
            contains = false;
            if (!guard) {
               return contains;
            }
         }
      }
      return true;
   }
   
   // Best-first search from the source side towards the collected frontier cells.
   private boolean tryImprove(boolean forward) {
      boolean guard = PenaltyBase.guardFlag;
      RouteConstraints constraints = this.request.getConstraints();
      if (this.request.getNet().isTrivial()) {
         return true;
      }
      
      if (isBlocked(this.request.getNet())) {
         return true;
      }
      
      // One-element out parameter that collectFrontier sets false when it falls back to paths
      // through weighted cells.
      boolean[] labelled = new boolean[1];
      ArrayList frontier = this.collectFrontier(forward, labelled);
      if (frontier.isEmpty()) {
         return true;
      }
      
      // The first frontier cell becomes the constraint target before the route's reachability is
      // checked.
      constraints.setTarget((Cell) frontier.get(0));
      if (this.request.getRoute().isUnreachable()) {
         return true;
      }
      
      // Centre of the frontier cells; the search queue is keyed by each cell's distance to it.
      Cell center = Cell.center(frontier);
      NodeMap queueMap = Tables.newNodeMap();
      SearchQueue queue = new SearchQueue(100, queueMap, queueMap);
      HashSet targetLabels = null;
      // Target labels are gathered only when the frontier came from free neighbour cells. After
      // the weighted fallback targetLabels stays null and every label check below is skipped.
      if (labelled[0]) {
         targetLabels = new HashSet();
         
         for (Cell cell : (ArrayList<Cell>) frontier) {
            Object label = this.getLabel(cell);
            if (label != null) {
               targetLabels.add(label);
               if (guard) {
                  break;
               }
            }
         }
      }
      
      ArrayList reached = new ArrayList();
      HashSet reachedSet = new HashSet();
      HashSet frontierSet = new HashSet(frontier);
      this.seedQueue(queue, center, reachedSet, reached, forward);
      if (reached.isEmpty()) {
         return true;
      }
      
      // The first seeded cell becomes the constraint source.
      constraints.setSource((Cell) reached.get(0));
      boolean skipRoutable = false;
      
      search:
      while (true) {
         boolean flag = queue.isEmpty();
         nodeLoop:
         while (!flag) {
            SearchNode node = (SearchNode) queue.poll();
            // skipRoutable latches. It is recomputed from each polled node only while it is false,
            // so after the first non-routable node is polled, routable neighbours are never
            // enqueued again.
            flag = skipRoutable;
            while (true) {
               if (!flag) {
                  skipRoutable = !this.isRoutable(node.getCell());
               }
               
               List neighbors;
               collect:
               {
                  // When searching forward with the router enabled, the node gets a link payload
                  // from its parent and is routed against a node for each reached cell. The list
                  // built here is then replaced by the grid neighbours, so the search itself
                  // always expands grid neighbours.
                  if (forward && this.request.getRouter().isEnabled(this.request, true)) {
                     node.setPayload(Links.from(node.getParent(), node.getCell()));
                     neighbors = new ArrayList(reached.size());
                     for (Cell cell : (ArrayList<Cell>) reached) {
                        neighbors.add(new SearchNode(cell));
                        if (guard) {
                           break collect;
                        }
                        
                        if (guard) {
                           break;
                        }
                     }
                     this.request.getRouter().route(node, null, neighbors, null, this.request, null, new int[]{0}, this.expansions, true);
                  }
                  neighbors = this.graph.getNeighbors(node.getCell());
               }
               
               Iterator iterator = neighbors.iterator();
               while (true) {
                  if (!iterator.hasNext()) {
                     continue search;
                  }
                  
                  Cell neighbor = (Cell) iterator.next();
                  flag = forward;
                  if (guard) {
                     break;
                  }
                  
                  if (guard) {
                     continue nodeLoop;
                  }
                  
                  // Forward searches skip forward-blocked cells and backward searches skip
                  // backward-blocked ones.
                  if (flag ? this.request.isForwardBlocked(neighbor) : this.request.isBackwardBlocked(neighbor)) {
                     continue;
                  }
                  
                  // Counts every unblocked neighbour examined, including ones already reached.
                  ++this.expansions;
                  if (reachedSet.add(neighbor)) {
                     reached.add(neighbor);
                     // Touching a frontier cell ends the search. With the router on, that final
                     // cell is first routed with the current node as its parent.
                     if (frontierSet.contains(neighbor)) {
                        if (forward && this.request.getRouter().isEnabled(this.request, true)) {
                           SearchNode last = new SearchNode(neighbor);
                           last.setParent(node);
                           last.setPayload(Links.from(node, last.getCell()));
                           this.request.getRouter().route(last, null, null, null, this.request, null, new int[]{0}, this.expansions, true);
                        }
                        return true;
                     }
                     
                     // With a non-empty label set every neighbour either ends the search, if its
                     // label is a target label, or is dropped here, so only the seeded cells get
                     // expanded. With an empty set, labelled neighbours are dropped and unlabelled
                     // ones go on to the checks below.
                     if (targetLabels != null) {
                        Object label = this.getLabel(neighbor);
                        if (label == null && !targetLabels.isEmpty() || label != null && targetLabels.isEmpty()) {
                           continue;
                        }
                        
                        if (label != null) {
                           if (targetLabels.contains(label)) {
                              return true;
                           }
                           continue;
                        }
                     }
                     
                     if (skipRoutable && this.isRoutable(neighbor)) {
                        continue;
                     }
                     
                     SearchNode next = new SearchNode(neighbor);
                     next.setParent(node);
                     queue.add(next, distanceToCenter(center, neighbor));
                     if (guard) {
                        return false;
                     }
                  }
               }
            }
         }
         // The queue emptied without touching the frontier or a target label, which sends solve
         // into group planning.
         return false;
      }
   }
   
   /**
    * Enqueues every unblocked, not yet reached neighbour of each source cell (forward) or target
    * cell (backward). Each gets a parent node for its side cell and is added to reachedSet and
    * reached, so the search never re-adds it.
    */
   private void seedQueue(SearchQueue queue, Cell center, Set reachedSet, List reached, boolean forward) {
      boolean guard = PenaltyBase.guardFlag;
      int index = 0;
      
      outer:
      while (true) {
         int position = index;
         // position is reset from index on each pass through outer. Inside the neighbour loop it
         // is reused only as the direction flag.
         while (position < (forward ? this.request.getForwardCount() : this.request.getBackwardCount())) {
            Cell cell = forward ? this.request.getSourceCell(index) : this.request.getTargetCell(index);
            Iterator neighbors = this.graph.getNeighbors(cell).iterator();
            
            while (true) {
               if (neighbors.hasNext()) {
                  Cell neighbor = (Cell) neighbors.next();
                  position = forward ? 1 : 0;
                  if (guard) {
                     break;
                  }
                  
                  boolean blocked = position != 0 ? this.request.isForwardBlocked(neighbor) : this.request.isBackwardBlocked(neighbor);
                  if (reachedSet.contains(neighbor) || blocked) {
                     continue;
                  }
                  
                  SearchNode node = new SearchNode(neighbor);
                  node.setParent(new SearchNode(cell));
                  queue.add(node, distanceToCenter(center, neighbor));
                  reachedSet.add(neighbor);
                  reached.add(neighbor);
                  if (!guard) {
                     continue;
                  }
               }
               
               ++index;
               if (guard) {
                  return;
               }
               continue outer;
            }
         }
         return;
      }
   }
   
   /**
    * Sums the three weights of a cell, caching computeWeights results by cell. A null result is
    * cached, but the lookup treats it as missing and recomputes. Example: weights {2.0, 0.0, 1.5}
    * give 3.5, and null gives 0.
    */
   private double totalWeight(Cell cell, Map cache) {
      boolean guard = PenaltyBase.guardFlag;
      double[] cellWeights;
      if (cache.get(cell) != null) {
         cellWeights = (double[]) cache.get(cell);
         if (guard) {
            cellWeights = this.computeWeights(cell);
            cache.put(cell, cellWeights);
         }
      } else {
         cellWeights = this.computeWeights(cell);
         cache.put(cell, cellWeights);
      }
      
      double total = 0.0D;
      double sum;
      if (cellWeights != null) {
         int index = 0;
         
         do {
            if (index >= cellWeights.length) {
               break;
            }
            
            sum = total + cellWeights[index];
            if (guard) {
               return sum;
            }
            
            total = sum;
            ++index;
         } while (!guard);
      }
      
      return total;
   }
   
   // Collects free neighbour cells of the target side; if none is free, picks the cheapest paths through weighted cells.
   private ArrayList collectFrontier(boolean forward, boolean[] labelled) {
      boolean guard = PenaltyBase.guardFlag;
      ArrayList frontier = new ArrayList();
      HashSet frontierSet = new HashSet();
      labelled[0] = true;
      CellQueue candidates = new CellQueue();
      HashSet candidateSet = new HashSet();
      HashMap weightCache = new HashMap();
      HashSet allowed = new HashSet();
      int index = 0;
      
      outer:
      while (true) {
         int position = index;
         scan:
         while (position < (forward ? this.request.getBackwardCount() : this.request.getForwardCount())) {
            Cell cell = forward ? this.request.getTargetCell(index) : this.request.getSourceCell(index);
            for (Cell neighbor : (List<Cell>) this.graph.getNeighbors(cell)) {
               position = forward ? 1 : 0;
               if (guard) {
                  continue scan;
               }
               
               // Forward mode checks backward blocking here, mirroring seedQueue, because the
               // frontier lies on the target side.
               boolean blocked = position != 0 ? this.request.isBackwardBlocked(neighbor) : this.request.isForwardBlocked(neighbor);
               if (frontierSet.contains(neighbor) || blocked) {
                  continue;
               }
               
               int weighted = this.totalWeight(neighbor, weightCache) > 0.0D ? 1 : 0;
               // allowed records neighbours whose link is permitted even when they become
               // candidates because of weight. Such candidates are spared the penalty later.
               boolean linkAllowed = this.isLinkAllowed(cell, neighbor, !forward);
               if (linkAllowed) {
                  allowed.add(neighbor);
               }
               
               // Any weight or a forbidden link makes a candidate. Example: weights {0, 1.0, 0}
               // give a total of 1.0, so the neighbour is a candidate, and candidateSet keeps it
               // from being listed twice.
               if (weighted != 0 || !linkAllowed) {
                  if (candidateSet.contains(neighbor)) {
                     continue;
                  }
                  
                  candidates.add(neighbor);
                  candidateSet.add(neighbor);
                  if (!guard) {
                     continue;
                  }
               }
               
               frontierSet.add(neighbor);
               frontier.add(neighbor);
               if (guard) {
                  break;
               }
            }
            
            ++index;
            if (!guard) {
               continue outer;
            }
            break;
         }
         
         // Fallback path: labelled false tells tryImprove not to match target labels.
         if (frontier.isEmpty()) {
            labelled[0] = false;
            RouteConstraints constraints = this.request.getConstraints();
            NodeMap cellToPort = Tables.newNodeMap();
            PortMap portToCell = Tables.newPortMap();
            CostMap costs = Tables.newCostMap();
            Flags network = new Flags();
            // The network holds the candidates plus every weighted cell reachable from them. Cells
            // next to weightless cells are linked from the returned root.
            PortRef root = this.buildNetwork(network, candidates, cellToPort, portToCell, costs, weightCache, forward);
            CellQueue bestPaths = new CellQueue();
            double bestCost = Double.MAX_VALUE;
            EdgeHider hider = new EdgeHider(network);
            Iterator candidateIterator = candidates.iterator();
            
            candidateLoop:
            while (true) {
               boolean flag = candidateIterator.hasNext();
               CellQueue chosen;
               pathLoop:
               while (true) {
                  if (flag) {
                     Cell candidate = (Cell) candidateIterator.next();
                     PortRef port = (PortRef) cellToPort.get(candidate);
                     int tries = 0;
                     // Each found path's edges are handed to the hider before the next findPath
                     // call, so later tries return other paths. A candidate's tries end after 16,
                     // at an empty path, or at a path costlier than the best so far.
                     chosen = PathSearch.findPath(network, root, port, true, costs);
                     if (guard) {
                        break;
                     }
                     
                     CellQueue path = chosen;
                     // at most 16 alternative paths per candidate
                     while (tries < 16) {
                        flag = path.isEmpty();
                        if (guard) {
                           continue pathLoop;
                        }
                        
                        if (flag) {
                           break;
                        }
                        
                        ++tries;
                        double cost = this.pathCost(path, costs);
                        if (!allowed.contains(candidate)) {
                           // Candidates with a forbidden link pay the spacing penalty. Example: a
                           // path cost of 1.5 with a penalty of 10 gives 11.5.
                           cost += this.lastState.getPenalty();
                        }
                        
                        record:
                        {
                           /**
                            * A strictly cheaper path restarts the best list, an equal one is
                            * appended, and a costlier one stops this candidate's remaining tries.
                            */
                           if (cost < bestCost) {
                              bestCost = cost;
                              bestPaths.clear();
                              bestPaths.add(path);
                              if (!guard) {
                                 break record;
                              }
                           }
                           
                           if (cost != bestCost) {
                              break;
                           }
                           
                           bestPaths.add(path);
                        }
                        
                        hider.add(path.getEdges());
                        path = PathSearch.findPath(network, root, port, true, costs);
                        if (guard) {
                           break;
                        }
                     }
                     
                     hider.done();
                     if (!guard) {
                        continue candidateLoop;
                     }
                  }
                  
                  // After all candidates, bestPaths holds every path that shares the lowest cost
                  // across them.
                  chosen = bestPaths;
                  break;
               }
               
               Iterator pathIterator = chosen.iterator();
               resultLoop:
               while (true) {
                  boolean more = pathIterator.hasNext();
                  edgeLoop:
                  while (more) {
                     CellIterator edges = ((CellList) pathIterator.next()).cursor();
                     do {
                        more = edges.hasNext();
                        Cell cell;
                        do {
                           if (!more) {
                              continue resultLoop;
                           }
                           
                           cell = (Cell) portToCell.get(edges.next().getPort());
                           // frontierSet keeps a cell shared by several best paths from being
                           // added twice.
                           more = frontierSet.add(cell);
                        } while (guard);
                        
                        if (guard) {
                           continue edgeLoop;
                        }
                        
                        if (more) {
                           frontier.add(cell);
                           double[] cellWeights = (double[]) weightCache.get(cell);
                           if (cellWeights != null) {
                              // The constraint costs only rise to the largest cell weights seen.
                              // Example: a base cost of 1.0 and cell weights {2.0, 0, 0} set base
                              // to 2.0 and leave turn and step as they are.
                              constraints.setBaseCost(Math.max(constraints.getBaseCost(), cellWeights[0]));
                              constraints.setTurnCost(Math.max(constraints.getTurnCost(), cellWeights[1]));
                              constraints.setStepCost(Math.max(constraints.getStepCost(), cellWeights[2]));
                           }
                           
                           // Frontier cells from the fallback are blocked and their attached
                           // objects favoured, not excluded.
                           constraints.blockCell(cell);
                           this.addLinks(constraints, cell, false);
                        }
                        
                        edges.advance();
                     } while (!guard);
                     return frontier;
                  }
                  return frontier;
               }
            }
         }
         
         return frontier;
      }
   }
   
   private double pathCost(CellList path, CostMap costs) {
      // Sums the edge costs of a path; an empty path costs 0.
      boolean guard = PenaltyBase.guardFlag;
      double total = 0.0D;
      CellIterator edges = path.cursor();
      double sum;
      
      while (edges.hasNext()) {
         sum = total + costs.getDouble(edges.next());
         if (guard) {
            return sum;
         }
         
         total = sum;
         edges.advance();
         if (guard) {
            break;
         }
      }
      
      return total;
   }
   
   // Builds a network over the candidate cells; cells next to weightless cells are linked to the returned root port.
   private PortRef buildNetwork(Flags network, List cells, NodeMap cellToPort, PortMap portToCell, CostMap costs, HashMap weightCache, boolean forward) {
      // Candidates get ports first, with duplicates skipped, and are queued. Each queued cell
      // looks at unblocked neighbours. A weighted neighbour gets a port, and new ones are queued,
      // so the network grows through connected weighted cells. A weightless neighbour instead
      // yields a root edge.
      boolean guard = PenaltyBase.guardFlag;
      CellQueue queue = new CellQueue();
      
      for (Cell cell : (List<Cell>) cells) {
         if (cellToPort.get(cell) != null) {
            continue;
         }
         
         PortRef port = network.newPort();
         cellToPort.put(cell, port);
         portToCell.put(port, cell);
         queue.add(cell);
         if (guard) {
            break;
         }
      }
      
      PortRef root = network.newPort();
      
      outer:
      while (true) {
         boolean flag = queue.isEmpty();
         drain:
         while (!flag) {
            Cell cell = (Cell) queue.poll();
            PortRef port = (PortRef) cellToPort.get(cell);
            flag = false;
            while (true) {
               boolean rootLinked = flag;
               Iterator neighbors = this.graph.getNeighbors(cell).iterator();
               while (true) {
                  if (!neighbors.hasNext()) {
                     continue outer;
                  }
                  
                  Cell neighbor = (Cell) neighbors.next();
                  flag = forward;
                  if (guard) {
                     break;
                  }
                  
                  if (guard) {
                     continue drain;
                  }
                  
                  if (flag ? !this.request.isBackwardBlocked(neighbor) : !this.request.isForwardBlocked(neighbor)) {
                     double weight = this.totalWeight(neighbor, weightCache);
                     if (weight == 0.0D) {
                        // rootLinked is per cell, so a cell gets at most one root edge however
                        // many weightless neighbours it has.
                        if (rootLinked) {
                           continue;
                        }
                        
                        // The root edge carries this cell's own weight, so a path leaving the root
                        // pays for the first weighted cell it enters. Example: a cell with weights
                        // {1.0, 0, 0.5} costs 1.5.
                        costs.setDouble(network.link(root, port), this.totalWeight(cell, weightCache));
                        rootLinked = true;
                        if (!guard) {
                           continue;
                        }
                     }
                     
                     PortRef neighborPort = (PortRef) cellToPort.get(neighbor);
                     if (neighborPort == null) {
                        neighborPort = network.newPort();
                        cellToPort.put(neighbor, neighborPort);
                        portToCell.put(neighborPort, neighbor);
                        queue.add(neighbor);
                     }
                     
                     // Prevents a second edge pair when the neighbour already linked back to this
                     // cell from its own turn in the queue.
                     if (neighborPort.getEdgeFrom(port) == null) {
                        CellRef edge = network.link(port, neighborPort);
                        // An edge carries the weight of its end cell only when that end reaches
                        // something its start does not. Otherwise its cost is left as it is.
                        if (this.dominates(cell, neighbor)) {
                           costs.setDouble(edge, weight);
                        }
                        
                        CellRef reverse = network.link(neighborPort, port);
                        if (this.dominates(neighbor, cell)) {
                           costs.setDouble(reverse, this.totalWeight(cell, weightCache));
                           if (guard) {
                              return root;
                           }
                        }
                     }
                  }
               }
            }
         }
         return root;
      }
   }
   
   /**
    * For each attachment of the cell, acts on the PortRef payload itself, a Bend's BendTarget, or
    * a Junction's JunctionTarget. Null targets and other payloads are skipped. With reserve set
    * the object is excluded, otherwise it is favoured. solve reserves group members, while
    * collectFrontier favours fallback frontier cells.
    */
   private void addLinks(RouteConstraints constraints, Cell cell, boolean reserve) {
      boolean guard = PenaltyBase.guardFlag;
      
      for (Attachment attachment : (List<Attachment>) this.graph.getAttachments(cell)) {
         Object payload = attachment.getPayload();
         if (payload instanceof PortRef) {
            if (reserve) {
               constraints.excludeObject(payload);
               if (!guard) {
                  continue;
               }
            }
            
            constraints.favorObject(payload);
            if (!guard) {
               continue;
            }
         }
         
         if (payload instanceof Bend) {
            BendTarget bendTarget = ((Bend) payload).getValue();
            if (bendTarget == null) {
               continue;
            }
            
            if (reserve) {
               constraints.excludeObject(bendTarget);
               if (!guard) {
                  continue;
               }
            }
            
            constraints.favorObject(bendTarget);
            if (!guard) {
               continue;
            }
         }
         
         if (!(payload instanceof Junction)) {
            continue;
         }
         
         JunctionTarget junctionTarget = ((Junction) payload).getPayload();
         if (junctionTarget == null) {
            continue;
         }
         
         if (reserve) {
            constraints.excludeObject(junctionTarget);
            if (!guard) {
               continue;
            }
         }
         
         constraints.favorObject(junctionTarget);
         if (guard) {
            break;
         }
      }
   }
   
   private boolean isLinkAllowed(Cell from, Cell to, boolean direction) {
      return this.request.getNet().getRules().isAllowed(Links.between(from, to), direction);
   }
   
   private static double distanceToCenter(Cell center, Cell cell) {
      // Distance between the two cells' positions, used as the search queue key.
      return cell.getPosition().distance(center.getPosition());
   }
   
   private boolean isRoutable(Cell cell) {
      // A recorded set answers directly. Otherwise computeWeights is called, which also records
      // the set. When all three weights are zero the result is false and nothing is recorded.
      return this.reachableSets.containsKey(cell) ? !((Set) this.reachableSets.get(cell)).isEmpty() : this.computeWeights(cell) != null;
   }
   
   // Returns the port, bend and junction weights of a cell, or null if none applies; the first call also records the reachable objects.
   private double[] computeWeights(Cell cell) {
      boolean guard = PenaltyBase.guardFlag;
      double portWeight = this.lastState.getPortWeight();
      double bendWeight = this.lastState.getBendWeight();
      double junctionWeight = this.lastState.getJunctionWeight();
      if (portWeight == 0.0D && bendWeight == 0.0D && junctionWeight == 0.0D) {
         return null;
      }
      
      HashSet reachable;
      // Only the first weighing of a cell records its reachable objects. Later calls return
      // weights without adding to the set.
      if (!this.reachableSets.containsKey(cell)) {
         reachable = new HashSet();
         this.reachableSets.put(cell, reachable);
         if (guard) {
            reachable = null;
         }
      } else {
         reachable = null;
      }
      
      double[] cellWeights = new double[3];
      int found = 0;
      List attachments = this.graph.getAttachments(cell);
      RoutingGrid grid = this.context.getGrid();
      Iterator iterator = attachments.iterator();
      int result;
      
      while (true) {
         if (iterator.hasNext()) {
            Object payload = ((Attachment) iterator.next()).getPayload();
            result = portWeight > 0.0D ? 1 : portWeight == 0.0D ? 0 : -1;
            if (guard) {
               break;
            }
            
            // A port counts only with a positive port weight and when the grid does not report it
            // blocked.
            if (result > 0 && payload instanceof PortRef && !grid.isPortBlocked((PortRef) payload)) {
               PortRef port = (PortRef) payload;
               // Ports listed as blockers give no weight and are not recorded.
               if (this.context.getBlockers().contains(port)) {
                  continue;
               }
               
               cellWeights[0] = portWeight;
               found = 1;
               if (reachable == null) {
                  continue;
               }
               
               reachable.add(port);
               if (!guard) {
                  continue;
               }
            }
            
            if (bendWeight > 0.0D && payload instanceof Bend) {
               cellWeights[1] = bendWeight;
               found = 1;
               if (reachable == null) {
                  continue;
               }
               
               reachable.add(payload);
               if (!guard) {
                  continue;
               }
            }
            
            if (!(junctionWeight > 0.0D) || !(payload instanceof Junction)) {
               continue;
            }
            
            cellWeights[2] = junctionWeight;
            found = 1;
            if (reachable == null) {
               continue;
            }
            
            reachable.add(payload);
            if (!guard) {
               continue;
            }
         }
         
         result = found;
         break;
      }
      
      // When nothing qualifies the result is null, and the set recorded on a first call stays
      // empty, so isRoutable keeps reporting false for this cell.
      return result != 0 ? cellWeights : null;
   }
}
