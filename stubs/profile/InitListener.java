// Stand-in for the profile installer's diagnostics callback.
package profile;

public interface InitListener {
    void onDiagnosticCompressed();
}
