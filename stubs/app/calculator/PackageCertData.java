// Stand-in for Play services' certificate read from a package signature.
package app.calculator;

public class PackageCertData extends CertData {
    public PackageCertData(byte[] bytes) {
        super(bytes);
    }
}
