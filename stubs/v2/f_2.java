// Stand-in for kotlin's Lambda base class (R8 name): keeps the arity.
package v2;

public class f_2 {
    public final int arity;

    public f_2(int arity) {
        this.arity = arity;
    }
}
