/*
 * Tells whether a key pairs with any member of a set, as judged by the given pair matcher; matches
 * serves the ItemMatcher interface and casts its argument to KeyItem, and overlapsAny does the
 * same search for a caller that already has a KeyItem.
 */
package com.lorvatix.mobile.sipkeyboard.shuffle;

import com.lorvatix.mobile.keyboard.KeyItem;
import com.lorvatix.mobile.keyboard.KeyboardLayout;

import java.util.Set;

public final class ExcludedKeyFilter implements KeyboardLayout.ItemMatcher {
    private Set otherItems;
    private KeyboardLayout.PairMatcher pairMatcher;

    public ExcludedKeyFilter(Set otherset,KeyboardLayout.PairMatcher pairMatcher) {
        this.otherItems = otherset;
        this.pairMatcher = pairMatcher;
    }

    @Override
    public final boolean matches(Object item1) {
        KeyItem value1 = (KeyItem) item1;

        // The first accepted pair ends the loop with true; an empty set gives false.
        for (Object point : otherItems) {
            if (pairMatcher.matchesPair(value1,point)) {
                return true;
            }
        }
        return false;
    }

    public final boolean overlapsAny(KeyItem keyItem) {
        KeyItem key = keyItem;

        for (Object pos : otherItems) {
            if (pairMatcher.matchesPair(key,pos)) {
                return true;
            }
        }
        return false;
    }
}
