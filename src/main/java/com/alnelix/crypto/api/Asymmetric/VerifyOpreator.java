/*
 * Wraps a Bouncy Castle Signer set up for verification, picked as RSA or SM2 from the key's class;
 * callers feed data with update, then call Verify, which maps the boolean result to 0 or -1.
 */
package com.alnelix.crypto.api.Asymmetric;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import com.alnelix.crypto.params.SM2KeyParameters;
import org.bouncycastle.crypto.signers.RSADigestSigner;
import com.alnelix.crypto.signers.SM2DigestSigner;

public class VerifyOpreator {

    private Signer verifyobj = null;

    /**
     * Other key types leave verifyobj null, and then update and Verify throw NullPointerException.
     */
    public VerifyOpreator(Digest digest,CipherParameters key){
        if(key instanceof RSAKeyParameters){
            verifyobj = new RSADigestSigner(digest);
            verifyobj.init(false, key);
        }else if(key instanceof SM2KeyParameters){
            verifyobj = new SM2DigestSigner(digest,null);
            verifyobj.init(false, key);
        }
    }

    public int Verify(byte[] signature) {
        return (verifyobj.verifySignature(signature))?0:-1;
    }

    /**
     * Null data throws NullPointerException; repeated calls add to the same pending input.
     */
    public void update(byte[] data){
        verifyobj.update(data,0,data.length);
    }
}
