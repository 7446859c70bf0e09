// Stand-in for Play services' task completion source.
package tasks;

public interface ResultCallback {
}
