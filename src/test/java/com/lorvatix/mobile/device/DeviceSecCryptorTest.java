/*
 * Asks DeviceSecCryptor for encrypted device identifiers under RSA and SM2 and checks each result
 * by the length of its Base64-decoded bytes. Two SM2 calls on equal input must give different
 * ciphertexts. An empty third argument under WITH_HASH must fail with a CodeException carrying a
 * fixed code.
 */
package com.lorvatix.mobile.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.lorvatix.mobile.boc.mlog.CodeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class DeviceSecCryptorTest {

    @Test
    public void deviceIdsAreEncryptedToTheBanksKeys() throws Exception {
        DeviceSecCryptor cryptor = DeviceSecCryptor.getInstatnce();
        // Empty imei is accepted here; the RSA result decodes to exactly 256 bytes.
        SecResult rsa = cryptor.getEncryptedInfo(DeviceSecCryptor.CIPHER_RSA, DeviceSecCryptor.WITH_HASH, "20261217", "", "android-id");
        assertEquals(0, rsa.getErrorCode());
        assertEquals(256, Base64.getDecoder().decode(rsa.getEncryptedInfo()).length);

        SecResult sm2 = cryptor.getEncryptedInfo(DeviceSecCryptor.CIPHER_SM2, DeviceSecCryptor.WITHOUT_HASH, "20261217", "imei", "android-id");
        assertEquals(0, sm2.getErrorCode());
        // C1 (65) + C3 (32) + "imei:android-id" (15)
        assertEquals(65 + 32 + 15, Base64.getDecoder().decode(sm2.getEncryptedInfo()).length);
        assertNotEquals(sm2.getEncryptedInfo(), cryptor.getEncryptedInfo(DeviceSecCryptor.CIPHER_SM2, DeviceSecCryptor.WITHOUT_HASH, "20261217", "imei", "android-id").getEncryptedInfo());

        try {
            cryptor.getEncryptedInfo(DeviceSecCryptor.CIPHER_SM2, DeviceSecCryptor.WITH_HASH, "", "imei", "android-id");
            fail();
        } catch (CodeException e) {
            assertEquals(-2147024809, e.getCode());
        }
    }
}
