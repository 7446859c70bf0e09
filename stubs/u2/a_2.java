// Stand-in for kotlin's Function0 (R8 name): a() is its invoke.
package u2;

public interface a_2<R> extends kotlin.jvm.functions.Function0<R> {
    Object a();

    @SuppressWarnings("unchecked")
    default R invoke() {
        return (R) a();
    }
}
