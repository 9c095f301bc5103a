/*
 * Read-only result of one password check: a keyword-match flag plus the longest run of consecutive
 * characters and the longest run of repeated characters, all fixed by the constructor and exposed
 * only through getters.
 */
package com.lorvatix.mobile.sipkeyboard;

public class CFCACipherAttribute {
    //密码中是否包含关键字
    private boolean matchKeyWords;

    public boolean isMatchKeyWords() {
        return matchKeyWords;
    }

    //连续字符的最大个数
    private int maxConsecutiveCharacters;

    public int getMaxConsecutiveCharacters() {
        return maxConsecutiveCharacters;
    }

    //重复字符的最大个数
    private int maxRepeatedCharacters;

    public int getMaxRepeatedCharacters() {
        return maxRepeatedCharacters;
    }

    /**
     * Values are stored exactly as given; the counts are not range-checked.
     */
    public CFCACipherAttribute(boolean isMatchKeyWords, int maxConsecutiveCharacters, int maxRepeatedCharacters) {
        this.matchKeyWords = isMatchKeyWords;
        this.maxConsecutiveCharacters = maxConsecutiveCharacters;
        this.maxRepeatedCharacters = maxRepeatedCharacters;
    }
}
