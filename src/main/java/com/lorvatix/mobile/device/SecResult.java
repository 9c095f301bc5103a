package com.lorvatix.mobile.device;

/**
 * 存储加密后的设备信息，此类非线程安全，<br>
 * <p>
 * 请确保在实例化的同一的线程内使用此类，或者在使用方进行如下约束:<br>
 * <p>
 * 1.只通过{@link #setEncryptedInfo(String)}和{@link #setEncryptedRC(String)}方法进行数据的初始化
 * <p>
 * 2.不会在任意线程中对本实例数据进行二次加工
 * <p>
 * 3.给定实例方法或者类方法的执行周期
 * 
 * @see #setEncryptedInfo(String)
 * @see #setEncryptedRC(String)
 * 
 */
public class SecResult {
	/**
	 * The error code starts at CFCA_OK (0). Both strings stay null until their setters run.
	 */
	private int errorCode = 0;

	private static final int CFCA_OK = 0;

	private String encryptedInfo = null;

	private String encryptedRC = null;

	/**
	 * 取加密后的servrandom
	 * 
	 * @return 加密后的servrandom
	 */
	public String getEncryptedRC() {
		return encryptedRC;
	}

	/**
	 * 设置加密后的servrandom
	 * 
	 * @param encryptedRC
	 *            加密后的servrandom
	 */
	public void setEncryptedRC(String encryptedRC) {
		this.encryptedRC = encryptedRC;
	}

	/**
	 * 取加密后数据
	 * 
	 * @return 加密后数据
	 */
	public String getEncryptedInfo() {
		return encryptedInfo;
	}

	/**
	 * 设置加密后数据
	 * 
	 * @param encryptedInfo
	 *            加密后数据
	 */
	public void setEncryptedInfo(String encryptedInfo) {
		this.encryptedInfo = encryptedInfo;
	}

	/**
	 * No setter checks its value; a nonzero code and null strings may both be stored as given.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
