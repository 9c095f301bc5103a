package com.alnelix.asn1;

import org.bouncycastle.asn1.ASN1Encodable;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes ASN.1 objects to a stream; BouncyCastle's encoder does the work.
 */
public class ASN1OutputStream {

    private final org.bouncycastle.asn1.ASN1OutputStream out;

    public ASN1OutputStream(OutputStream os) {
        out = org.bouncycastle.asn1.ASN1OutputStream.create(os);
    }

    public void writeObject(ASN1Encodable obj) throws IOException {
        out.writeObject(obj);
    }

    public void close() throws IOException {
        out.close();
    }
}
