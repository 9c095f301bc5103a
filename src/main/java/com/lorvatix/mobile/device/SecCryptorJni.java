/*
 * Loads the SecCryptor library when the class initializes and declares the native calls that
 * DeviceSecCryptor uses to hash values and build SecResult objects.
 */
package com.lorvatix.mobile.device;

public class SecCryptorJni
{
	static {
		System.loadLibrary("SecCryptor");

	}
	
	public static String libraryName = "SecCryptor";
	
	public static native SecResult GetEncryptedInfo( int cipherType
	        , int hashingType,
	        String serverRandomNumber,
	        String publicKey, String plainText );
	
    public static native String CalculateHash(String plainText );
    
    public static native SecResult GetEncryptedHashInfo( int cipherType, String plainText );
}
