package app.layout.edge;

/**
 * Keys of cell attributes: the neighbour list CellPorts.getNeighborCells reads (the driver keeps
 * neighbours in its cell network instead) and the partition grid place set when the plane is
 * partitioned.
 */
class CellKeys {
    /** List of the neighbour cells. */
    static final Object NEIGHBORS = "neighbors";
    /** Integer column of the partition grid cell. */
    static final Object PARTITION_X = "partitionX";
    /** Integer row of the partition grid cell. */
    static final Object PARTITION_Y = "partitionY";
}
