// Stand-in for Play services' trusted certificates: one empty placeholder that no package matches.
package app.calculator;

public final class KnownCerts {
    public static final CertData[] certificates = {new CertData(new byte[0])};
}
