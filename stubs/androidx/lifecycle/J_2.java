// Stand-in for lifecycle's ViewModelStore lookup (R8 name).
package androidx.lifecycle;

public final class J_2 {
    public static Object d(ViewModelStoreOwner owner) {
        return owner.getViewModelStore();
    }
}
