// Stand-in for Play services' module selection: 1 remote, -1 local, 0 none.
package results;

public class DetectionResult {
    public int localVersion;
    public int remoteVersion;
    public int selection;
}
