// Stand-in for Play services' argument checks.
package checks;

import java.util.Objects;

public final class ContextChecks {
    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference, "null reference");
    }
}
