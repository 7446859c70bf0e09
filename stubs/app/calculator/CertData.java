// Stand-in for Play services' certificate: equal when the certificate bytes are.
package app.calculator;

import java.util.Arrays;

public class CertData {
    private final byte[] bytes;

    public CertData(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CertData cert && Arrays.equals(bytes, cert.bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
