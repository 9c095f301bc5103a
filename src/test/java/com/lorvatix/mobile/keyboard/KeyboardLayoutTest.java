package com.lorvatix.mobile.keyboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class KeyboardLayoutTest {

    /** A key whose place is a slot number. */
    static class Slot extends KeyItem {
        final String label;
        int slot;

        Slot(String label, int slot) {
            this.label = label;
            this.slot = slot;
        }

        @Override
        public void swapPosition(KeyItem other) {
            int mine = slot;
            slot = ((Slot) other).slot;
            ((Slot) other).slot = mine;
        }
    }

    @Test
    public void shuffleMovesDigitsButNotTheFixedKeys() {
        boolean moved = false;
        for (int run = 0; run < 20; run++) {
            List<Slot> keys = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                keys.add(new Slot(i < 10 ? String.valueOf(i) : (i == 10 ? "delete" : "done"), i));
            }
            KeyboardLayout.<Slot, String>shuffle(keys, new HashSet<>(Arrays.asList("delete", "done")), (key, fixed) -> key.label.equals(fixed));
            assertEquals(10, keys.get(10).slot);
            assertEquals(11, keys.get(11).slot);
            for (int i = 0; i < 10; i++) {
                moved |= keys.get(i).slot != i;
            }
        }
        assertEquals(true, moved);
    }
}
