package com.lorvatix.mobile.device;

import com.lorvatix.mobile.boc.mlog.CodeException;

import java.io.Serializable;

/**
 * DeviceSecCryptor用于终端采集设备唯一标识相关信息<br>
 * 
 * <p>
 * 并将采集到的相关信息加密<br>
 * 
 * <p>
 * 1. 获取信息： <br>
 * <p>
 * <b>SecResult</b> secResult = DeviceSecCryptor.getInstatnce()<br>
 * .
 * {@link #getEncryptedInfo(int, int, String, String, String)
 * getEncryptedInfo}(DeviceSecCryptor.CIPHER_RSA,
 * DeviceSecCryptor.WITHOUT_HASH,serverRandom,<br> imei,mac);
 * <p>
 * 2. 获取数据： <br>
 * <p>
 * <b> encryptedInfo = secResult.getEncryptedInfo();</b>
 * <p>
 * <b>encryptedRC= secResult.getEncryptedRC();</b>
 */
public class DeviceSecCryptor implements Serializable {

	public static final long serialVersionUID = 1L;
	/**
	 * Class.toString prefixes the name with "class ".
	 */
	public static final String tag = DeviceSecCryptor.class.toString();

	private DeviceSecCryptor() {
	};

	/**
	 * The holder class is initialized only on the first getInstatnce call, and JVM class
	 * initialization makes that creation happen exactly once across threads.
	 */
	private static class DeviceSecCryptorHolder {
		private static final DeviceSecCryptor instance = new DeviceSecCryptor();
	}

	/**
	 * 获取实例
	 * 
	 * @return {@linkplain DeviceSecCryptor}
	 */
	public static final DeviceSecCryptor getInstatnce() {
		return DeviceSecCryptorHolder.instance;
	}
	/**
	 * 使用SM2算法
	 * 
	 * @see #getEncryptedInfo(int, int, String, String, String)
	 */
	public static final int CIPHER_SM2 =0;
	/**
	 * 使用SM4算法
	 */
	public static final int CIPHER_SM4 =0;
	/**
	 * 使用RSA算法
	 */
	public static final int CIPHER_RSA =1;
	
	/**
	 * CIPHER_SM2 and CIPHER_SM4 share 0, and CIPHER_RSA and CIPHER_3DES share 1. The native layer
	 * therefore receives only 0 or 1 and cannot tell the paired names apart.
	 */
	public static final int CIPHER_3DES =1;
	
	/**
	 * 对IMEI和MAC计算哈希
	 * 
	 * @see #getEncryptedInfo(int, int, String, String, String)
	 */
	public static final int WITH_HASH = 1;
	/**
	 * 不计算哈希
	 * 
	 * @see #getEncryptedInfo(int, int, String, String, String)
	 */
	public static final int WITHOUT_HASH = 2;


	/**
	 * 加密IMEI和MAC
	 * 
	 * @param cipherType
	 *            {@link #CIPHER_RSA}使用RSA公钥，其它值使用SM2公钥
	 * @param hashType
	 *            {@link #WITH_HASH}时先对IMEI和MAC计算哈希
	 * @param ServerRandomNumber
	 *            服务器随机数，不能为空
	 * @param oldImei
	 *            IMEI，不能为null
	 * @param oldMac
	 *            MAC，不能为空
	 * @return 加密结果
	 * @throws CodeException
	 *             参数无效时
	 */
	public SecResult getEncryptedInfo(int cipherType, int hashType,
			String ServerRandomNumber, String oldImei, String oldMac)
			throws CodeException {
		if (ServerRandomNumber == null || ServerRandomNumber.length() <= 0) {
			throw new CodeException(-2147024809,
					"Server Random Number is inavailable!");
		}

		// An empty IMEI is accepted; only null is rejected.
		if (oldImei == null) {
			throw new CodeException(Constants.IMEI_IS_INAVAILABLE,
					"IMEI is inavailable!");
		}

		if (oldMac == null || oldMac.length() <= 0) {
			throw new CodeException(Constants.MAC_IS_INAVAILABLE,
					"Mac is inavailable!");
		}

		// Only 1 selects the RSA key. Every other value selects the SM2 key but is still passed
		// through unchanged as cipherType.
		String publicKey = 1 == cipherType?Constants.RSA_PUB:Constants.SM2_PUB;
		String resultImei = oldImei;
		String resultMac = oldMac;
		// Only WITH_HASH (1) hashes. Any other value, not just WITHOUT_HASH, sends the values as
		// given.
		if (1 == hashType) {

			// An empty IMEI is left empty rather than hashed. For example, IMEI "" and MAC "aa"
			// without hashing become ":aa".
			if (resultImei.length() > 0) {
				resultImei = SecCryptorJni.CalculateHash(resultImei);
			}

			resultMac = SecCryptorJni.CalculateHash(resultMac);

		}
		// The native hashing type is always 2, because any hashing has already been done above.
		return SecCryptorJni.GetEncryptedInfo(cipherType, 2,
				ServerRandomNumber, publicKey, resultImei + ":" + resultMac);
	}

	/**
	 * 根据需求对指定值进行加密运算并返回
	 * 
	 * @param plainText
	 *            明文，不能为空
	 * @return 加密结果
	 * @throws CodeException
	 *             明文无效时
	 */
	public SecResult getEncryptedInfo(String plainText) throws CodeException {
		if (plainText == null || plainText.length() <= 0) {
			throw new CodeException(Constants.PLAINTEXT_IS_INAVAILABLE,
					"plainText is inavailable!");
		}

		// CIPHER_SM4 is 0, so this matches getEncryptedInfo(0, plainText).
		return SecCryptorJni.GetEncryptedHashInfo(CIPHER_SM4,
				plainText);
	}
	
	/**
	 * 根据指定算法对值进行加密运算并返回
	 * 
	 * @param CALType
	 *            {@link #CIPHER_SM4}或{@link #CIPHER_RSA}
	 * @param plainText
	 *            明文，不能为空
	 * @return 加密结果
	 * @throws CodeException
	 *             算法或明文无效时
	 */
	public SecResult getEncryptedInfo(int CALType,String plainText) throws CodeException {
		// Only 0 or 1 passes, which also admits CIPHER_SM2 and CIPHER_3DES.
		if (CALType!= CIPHER_SM4&&CALType!= CIPHER_RSA) {
			throw new CodeException(Constants.PLAINTEXT_IS_INAVAILABLE,
					"cipherType is inavailable!");
		}
		if (plainText == null || plainText.length() <= 0) {
			throw new CodeException(Constants.PLAINTEXT_IS_INAVAILABLE,
					"plainText is inavailable!");
		}

		return SecCryptorJni.GetEncryptedHashInfo(CALType,
				plainText);
	}
	
	public static String getVersion(){
		return Constants.version;
	}
}
