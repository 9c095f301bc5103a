package com.alnelix.crypto.signers;

import com.alnelix.crypto.params.SM2KeyParameters;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.SM2Signer;

/**
 * SM2 signatures (DER r, s) over the digest given; a null user ID takes the standard default.
 */
public class SM2DigestSigner extends SM2Signer {

    private final byte[] userId;

    public SM2DigestSigner(Digest digest, byte[] userId) {
        super(digest);
        this.userId = userId;
    }

    @Override
    public void init(boolean forSigning, CipherParameters param) {
        CipherParameters key = ((SM2KeyParameters) param).toECKeyParameters();
        super.init(forSigning, userId == null ? key : new ParametersWithID(key, userId));
    }
}
