/*
 * Randomises key positions and derives keyboard dimensions from the screen width. The shuffle
 * helpers walk the list from the end, pick a random partner at or below the current index with
 * SecureRandom, and call swapPosition on the pair. With a filter, any step where either item
 * matches is skipped, so matched keys never take part in a swap. The list order itself is not
 * changed here. The instance getters chain from getScreenWidth and getKeyboardHeight, so every
 * size scales with the display width.
 */
package com.lorvatix.mobile.keyboard;

import android.app.Activity;
import android.content.res.Resources;

import com.lorvatix.mobile.sipkeyboard.FixedKeyFilter;
import com.lorvatix.mobile.sipkeyboard.shuffle.ExcludedKeyFilter;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class KeyboardLayout {
    private final static float PADDING_RATIO = 0.16f;
    private static final float KEYBOARD_HEIGHT_RATIO = 0.736f;
    private static final float KEY_SPACING_RATIO = 0.2f;
    private static final float FULL_RATIO = 1.0f;
    private static final float GAP_RATIO = 0.008f;
    private static final float LINE_SPACING_RATIO = 1.2f;
    private Activity activity;
    private static float scaleA = 0.59f;
    private static float scaleB = 0.31f;
    private static float scaleC = 0.7f;
    private static float scaleD = 0.31f;

    public KeyboardLayout() {
    }

    public static <T extends KeyItem, S> void shuffle(List<T> layoutItems, Set<S> fixedPositions,
                                                      PairMatcher<T, S> matcher) {
        // Builds the filter from the fixed positions and the pair matcher; what counts as a match
        // is decided inside ExcludedKeyFilter.
        ItemMatcher<T> fixedKeyFilter = new ExcludedKeyFilter(fixedPositions,matcher);
        Random rand = new SecureRandom();
        for (int i = layoutItems.size(); i > 1; i--) {
            // nextInt(i) returns 0..i-1, so the partner can be the current element itself, which
            // keeps each step in the usual Fisher–Yates form.
            int candidateIndex = rand.nextInt(i);
            if(fixedKeyFilter.matches(layoutItems.get(candidateIndex))){
                continue;
            }
            if(fixedKeyFilter.matches(layoutItems.get(i-1))){
                continue;
            }
            layoutItems.get(i - 1)
                    .swapPosition(layoutItems.get(candidateIndex));
        }

    }



    /**
     * 生成随机键盘布局，跳过匹配的元素
     *
     * @param items 元素列表
     * @param <T>
     */
    private static <T extends KeyItem> void shuffleWithMatcher(List<T> items, ItemMatcher<T> matcher) {

        Random rand = new SecureRandom();
        for (int i = items.size(); i > 1; i--) {
            int candidateIndex = rand.nextInt(i);

            if(matcher.matches(items.get(candidateIndex))){
                continue;
            }

            if(matcher.matches(items.get(i-1))){
                continue;
            }

            items.get(i - 1)
                    .swapPosition(items.get(candidateIndex));
        }
    }

    /**
     * 生成随机键盘布局
     *
     * <p>先打乱前十个元素，再打乱其余未被固定的元素
     *
     * @param keys 所有的按键元素的集合
     * @param <T> 元素的类型
     */
    public static <T extends KeyItem, S> void shuffleFirstTenConstrained(List<T> keys,
                                                                              Set<S> blockedPositions,
                                                                         PairMatcher<T, S> matcher,
                                                                                int itemsPerPage) {
        Random rand = new SecureRandom();
        keys.size();

        // Swaps with no filter and reads indices 0 to 9 directly, so keys must hold at least ten
        // items or get throws IndexOutOfBoundsException.
        for (int i = 10; i > 1; i--) {
            int randomIndex = rand.nextInt(i);
            keys.get(i-1).swapPosition(keys.get(randomIndex));
        }

        // Apply blocking constraints
        shuffleFromIndex(keys, 10, new FixedKeyFilter(blockedPositions,matcher));
    }

    public interface ItemMatcher<T> {
        boolean matches(T item);
    }

    public interface PairMatcher<T,S> {
        boolean matchesPair(T item1,S s);
    }

    /**
     * Only indices from startIndex onward are touched. Example with 15 items and startIndex 10:
     * shuffleSize is 5 and i runs from 5 down to 2. The partner is nextInt(i) + 10, within
     * 10..i+9, and the current slot is i-1+10, from 14 down to 11. With size at or below
     * startIndex + 1, the loop does not run.
     */
    public static <T extends KeyItem> void shuffleFromIndex(List<T> items, int startIndex, ItemMatcher<T> blockFilter) {
        Random random = new SecureRandom();

        // Shuffle the portion of the list after startIndex
        int shuffleSize = items.size() - startIndex;
        for (int i = shuffleSize; i > 1; i--) {
            int swapPosition = random.nextInt(i) + startIndex;

            // Skip if either position is blocked
            if (blockFilter.matches(items.get(swapPosition))||blockFilter.matches(items.get(i-1 + startIndex))) {
                continue;
            }

            // Perform swap with adjusted indices (accounting for startIndex offset)
            items.get(i-1 + startIndex).swapPosition(items.get(swapPosition));
        }
    }

    public static <T extends KeyItem, S> void shuffleFirstTen(List<T> keys,
                                                                         int itemsPerPage ) {
        Random rand = new SecureRandom();
        keys.size();

        // The same unfiltered pass as in shuffleFirstTenConstrained; it also needs at least ten
        // items.
        for (int i = 10; i > 1; i--) {
            int randomIndex = rand.nextInt(i);
            keys.get(i-1).swapPosition(keys.get(randomIndex));
        }

    }

    private KeyboardLayout(Activity activity) {
        this.activity = activity;
    }


    /**
     * 获取键盘高度
     *
     * @return
     */
    public float getKeyboardHeight() {
        // Example for a 1080-pixel-wide screen: 1080 * 0.736 = 794.88; the getters below build on
        // this figure.
        return getScreenWidth() * KEYBOARD_HEIGHT_RATIO;
    }

    /**
     * 键盘高度的1.2倍
     *
     * @return
     */
    public float getRowHeight() {
        return getKeyboardHeight() * LINE_SPACING_RATIO;
    }

    /**
     * 上面两个高度的差
     *
     * @return
     */
    public float getRowGap() {
        // Equals the keyboard height times 0.2, the same value getKeySpacing returns: for a 1080
        // width, 953.856 - 794.88 = 158.976.
        return getRowHeight() - getKeyboardHeight();
    }

    /**
     * 获取手机宽度
     *
     * @return
     */

    @SuppressWarnings("deprecation")
    public float getScreenWidth() {
        // The public constructor leaves activity null and the Activity constructor is private, so
        // callers outside this class get the system display width from Resources.getSystem().
        if (activity == null) {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        return activity.getWindowManager()
                .getDefaultDisplay()
                .getWidth();
    }

    /**
     * 获取按键内容的内边距
     *
     * @return 内边距宽度
     */
    public int getKeyPadding() {
        // The cast truncates: 794.88 * 0.16 = 127.18 becomes 127.
        return (int) (getKeyboardHeight() * PADDING_RATIO);
    }

    /**
     * 获取按键之间的间距
     *
     * @return 按键间的间距宽度
     */
    public float getKeySpacing() {
        return getKeyboardHeight() * KEY_SPACING_RATIO;
    }

    /**
     * 获取组元素之间的距离
     *
     * @return
     */
    public float getGapWidth() {
        return getScreenWidth()*GAP_RATIO;
    }

    /**
     * 获取按键宽度（三列）
     *
     * @return 按键宽度
     */
    public float getKeyWidth() {
        return getScreenWidth() * 0.968f / 3f;
    }

    /**
     * 获取按键之间的间距
     *
     * @return 按键间的间距宽度
     */
    public float getKeyGap() {
        return getKeySpacing();
    }

    /**
     * 获取按钮宽度（十列）
     *
     * @return
     */
    public float getButtonWidth() {
        return getScreenWidth() * 0.912f / 10f;
    }

    /**
     * 获取组元素之间的距离
     *
     * @return
     */
    public float getGapSize() {
        return getGapWidth();
    }

    public float getStepWidth(){
        return getButtonWidth()/2f*3f+getGapSize();
    }

    /**
     * 获取边距
     *
     * @return
     */
    public float getSideMargin() {
      // For a 1080 width: gap 8.64, button width 98.496, and step 98.496 / 2 * 3 + 8.64 = 156.384.
      // The margin is then (1080 - 312.768 - 64.8) / 5 = 140.4864.
      return  (float) ((getScreenWidth()-2*getStepWidth()-7.5*getGapSize())/5f);
    }

}
