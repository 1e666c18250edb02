/*
 * Keeps routed edges in one list per group key and compares each list's size against the count
 * that the requirements set for that key. addEdge creates a key's list on first use, and
 * removeEdge leaves an emptied list in the map. pendingKeys and completedKeys walk the same
 * requirements iterator and split the keys by one test: a key with no list, or with fewer edges
 * than its count, is pending, and any other key is completed. A null requirements object gives an
 * empty list from both.
 */
package app.layout.edge;

import app.layout.GroupKey;
import app.layout.GroupRequirement;
import app.layout.GroupRequirements;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Groups routed edges by key and compares their counts against the counts in requirements.
 */
class EdgeIndex {
	private GroupRequirements requirements;
	/**
	 * Raw map from GroupKey to an ArrayList of edges, filled lazily by addEdge.
	 */
	private final HashMap edgesByKey;

	EdgeIndex(GroupRequirements requirements) {
		this.requirements = requirements;
		edgesByKey = new HashMap();
	}

	/**
	 * Returns null for a key that was never added; pendingKeys counts that as zero edges.
	 */
	ArrayList edgesFor(GroupKey key) {
		return (ArrayList) edgesByKey.get(key);
	}

	List pendingKeys() {
		List keys = new ArrayList();

		if (requirements == null) return keys;
		Iterator entries = this.requirements.requirements();

		while (entries.hasNext()) {
			GroupRequirement requirement = (GroupRequirement) entries.next();
			ArrayList edgesForKey = edgesFor(requirement.getKey());
			if (PenaltyBase.guardFlag) {
				return edgesForKey;
			}

			// Example: a count of 3 with 2 stored edges is pending, and a key that has no list is
			// pending even when its count is 0.
			if (edgesForKey == null
					|| requirement.getCount() > edgesForKey.size()) {
				keys.add(requirement.getKey());
				if (PenaltyBase.guardFlag) {
					break;
				}
			}
		}

		return keys;
	}

	List completedKeys() {
		List keys = new ArrayList();

		if (requirements == null) return keys;
		Iterator entries = this.requirements.requirements();

		while (entries.hasNext()) {
			GroupRequirement requirement = (GroupRequirement) entries.next();
			ArrayList edgesForKey = edgesFor(requirement.getKey());
			if (PenaltyBase.guardFlag) {
				return edgesForKey;
			}

			// Exact complement of the pendingKeys test, so each requirement lands in exactly one
			// of the two results; a count of 2 with 2 edges is completed.
			if (edgesForKey != null
					&& requirement.getCount() <= edgesForKey.size()) {
				keys.add(requirement.getKey());
				if (PenaltyBase.guardFlag) {
					break;
				}
			}
		}

		return keys;
	}

	void removeEdge(RoutedEdge edge, GroupKey key) {
		if (edgesByKey.containsKey(key)) {
			edgesFor(key).remove(edge);
		}
	}

	void addEdge(RoutedEdge edge, GroupKey key) {
		if (!edgesByKey.containsKey(key)) {
			edgesByKey.put(key, new ArrayList());
		}

		edgesFor(key).add(edge);
	}

	/**
	 * Finds the requirement by reference identity (==), while the map lookup uses equals. It
	 * returns count > size for the first match, so a count of 3 with 2 edges gives true and a
	 * count of 2 with 2 edges gives false. A key with no list, or with no matching requirement,
	 * gives true.
	 */
	boolean isSatisfied(GroupKey key) {
		if (edgesByKey.containsKey(key)) {
			Iterator entries = this.requirements.requirements();

			while (entries.hasNext()) {
				GroupRequirement requirement = (GroupRequirement) entries.next();

				while (requirement.getKey() == key) {
					return requirement.getCount() > edgesFor(key)
							.size();
				}
			}
		}

		return true;
	}
}
