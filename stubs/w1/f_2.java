// Stand-in for emoji2's metadata load callback (R8 name): U reports a failure.
package w1;

public interface f_2 {
    void U(Throwable thrown);
}
