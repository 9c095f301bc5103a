package com.lorvatix.mobile.sipkeyboard;

/**
 * Holds the random factor and the encrypted value. The fields are public, so the package-private
 * setters are not the only way to change them.
 */
public final class EncryptResult {

    /**
     * 加密随机因子
     */
    public String encryptRandomNum;
    /**
     * 加密结果
     */
    public String encryptValue;

    /**
     * Set the value of 加密随机因子
     *
     * @param encryptRandomNum 加密随机因子
     */
    final void setEncryptRandomNum(String encryptRandomNum) {
        this.encryptRandomNum = encryptRandomNum;
    }

    /**
     * get the value of 加密随机因子
     *
     * @return the encryptRandomNum
     */
    public final String getEncryptRandomNum() {
        return this.encryptRandomNum;
    }

    /**
     * Set the value of 加密结果
     *
     * @param encryptValue 加密结果
     */
    final void setEncryptValue(String encryptValue) {
        this.encryptValue = encryptValue;
    }

    /**
     * get the value of 加密结果
     *
     * @return the encryptValue
     */
    public final String getEncryptValue() {
        return this.encryptValue;
    }
}
