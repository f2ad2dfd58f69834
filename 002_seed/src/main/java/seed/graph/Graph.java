/*
 * Declares an empty graph type with no fields or methods.
 */
package seed.graph;

public class Graph {
}
