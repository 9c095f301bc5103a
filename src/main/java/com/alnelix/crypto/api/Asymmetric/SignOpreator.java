/*
 * Wraps a Bouncy Castle Signer set up for signing, picking RSADigestSigner or SM2DigestSigner from
 * the key's class, and offers one-shot signing that reports failures as null.
 */
package com.alnelix.crypto.api.Asymmetric;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import com.alnelix.crypto.params.SM2KeyParameters;
import org.bouncycastle.crypto.signers.RSADigestSigner;
import com.alnelix.crypto.signers.SM2DigestSigner;

public class SignOpreator {

    private Signer sigobj = null;

    /**
     * Any other key type leaves sigobj null, so both Signer methods hit an exception inside their
     * try and return null.
     */
    public SignOpreator(Digest digest, CipherParameters key){
        if(key instanceof RSAKeyParameters){
            sigobj = new RSADigestSigner(digest);
            sigobj.init(true, key);
        }else if(key instanceof SM2KeyParameters){
            sigobj = new SM2DigestSigner(digest,null);
            sigobj.init(true, key);
        }

    }

    /**
     * Signs whatever has been fed to the signer so far; within this class only the other overload
     * feeds it.
     */
    public byte[] Signer() {

        try {
            return sigobj.generateSignature();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null input returns null without touching the signer.
     */
    public byte[] Signer(byte[] indata) {
        if(indata == null){
            return null;
        }
        try {
            sigobj.update(indata,0,indata.length);
            return sigobj.generateSignature();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
