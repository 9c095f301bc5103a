package cfca.mobile.sip;

/**
 * What SipBox.getValue hands out: the input and the client random, each encrypted under the
 * server random.
 */
public class SipResult {
    String encryptedValue;
    String encryptedClientRandom;

    public String getEncryptPassword() {
        return encryptedValue;
    }

    public String getEncryptRandomNum() {
        return encryptedClientRandom;
    }
}
