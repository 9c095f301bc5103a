/*
 * Wraps a Bouncy Castle key pair and tags it with an algorithm name taken from the public key's
 * class, which BocAsymmetricCrypt reads to choose its RSA or SM2 byte layout.
 */
package com.alnelix.crypto.api.Asymmetric;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import com.alnelix.crypto.params.SM2KeyParameters;

public class AsymmetricKeyPair extends AsymmetricCipherKeyPair{

    private String AlgName = null;
    public AsymmetricKeyPair(AsymmetricKeyParameter publicParam,
                             AsymmetricKeyParameter privateParam) {
        super(publicParam,privateParam);

        // Only the public parameter's type is checked; any type other than RSA or SM2 parameters
        // is labelled EC.
        if(publicParam instanceof RSAKeyParameters){
            AlgName = "RSA";
        }else if(publicParam instanceof SM2KeyParameters){
            AlgName = "SM2";
        }else{
            AlgName = "EC";
        }
    }

    public String getAlgName() {
        return AlgName;
    }

}
