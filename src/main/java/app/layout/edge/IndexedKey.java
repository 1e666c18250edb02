package app.layout.edge;

/**
 * Key made of an object and an index, so that several occurrences of the
 * same object can be told apart.
 */
class IndexedKey {

    private Object key;

    private int index;

    /**
     * Two keys are equal only when both the index and the keys match; a null key equals only
     * another null key.
     */
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        IndexedKey key1 = (IndexedKey) obj;

        if (index != key1.index) {
            return false;
        }
        if (key != null ? !key.equals(key1.key) : key1.key != null) {
            return false;
        }

        return true;
    }

    /**
     * Consistent with equals. A null key hashes as 0, so the result is just the index.
     */
    public int hashCode() {
        int result;

        result = ((key != null) ? key.hashCode() : 0);
        result = (31 * result) + index;

        return result;
    }

    private IndexedKey(Object key, int index) {
        this.key = key;
        this.index = index;
    }

    public static IndexedKey of(Object object, int index) {
        return new IndexedKey(object, index);
    }
}
