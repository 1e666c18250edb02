package app.layout.edge;

import java.util.ArrayList;

/**
 * The search nodes of a found route, from source to target. Paths are keys by identity, as
 * their nodes get replaced while they are keys.
 */
class SearchPath extends ArrayList<Object> {

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
