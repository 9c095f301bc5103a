/*
 * Drives SipBox and the SipKeyboard it opens under Robolectric, the way a user would. A synthetic
 * touch opens the keyboard, and taps land on the centre of each key's rectangle. The result is
 * read back by giving the box a server random and decrypting its encrypted value with
 * BankStandInServer. The keyboard instance is taken out of the box by reflection. The tests keep
 * using that one reference across hide and reopen, so they rely on the box keeping the same
 * keyboard object.
 */
package cfca.mobile.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.lorvatix.mobile.boc.mlog.CodeException;
import com.lorvatix.mobile.sipkeyboard.CFCACipherAttribute;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.Key2;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SipKeyboard;
import com.welmenix.app.http.NetworkTest;
import com.welmenix.igtb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.BankStandInServer;

@RunWith(RobolectricTestRunner.class)
public class SipBoxTest {
    /**
     * Server random handed to a box before its value is read; typed decrypts with this same
     * string, so the two must match.
     */
    private static final String RANDOM = "20261217123456789012345678901234";

    private Activity activity;
    private LinearLayout content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new LinearLayout(activity);
        activity.setContentView(content);
    }

    /**
     * Sets the keyboard type before the box is attached, then adds it to the shared layout;
     * several boxes can sit side by side, as the last test needs.
     */
    private SipBox box(int keyboardType) {
        SipBox box = new SipBox(activity);
        box.setKeyBoardType(keyboardType);
        content.addView(box);
        return box;
    }

    /** Touches the box, as a finger does, and returns its keyboard. */
    public static SipKeyboard open(SipBox box) throws Exception {
        // One ACTION_DOWN at (5, 5), inside the box, opens its keyboard; idle lets the posted show
        // work finish before the field is read.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        TestSupport.idle();
        // The keyboard sits in a private field named keyboard, so reflection is the only way the
        // test reaches it.
        Field field = SipBox.class.getDeclaredField("keyboard");
        field.setAccessible(true);
        return (SipKeyboard) field.get(box);
    }

    /**
     * Searches only the layout now showing, so asking for a symbol while letters show fails, and
     * the message names the active layout type.
     */
    private static Key2 key(SipKeyboard keyboard, int code) {
        for (Key2 key : keyboard.currentKeyboard.getKeys()) {
            if (key.code == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code + " on " + keyboard.currentKeyboard.keyboardType);
    }

    /** Taps the middle of each key in turn: a character, or a key code. */
    public static void tap(SipKeyboard keyboard, Object... keys) {
        for (Object code : keys) {
            // A String expands to its characters; an Integer becomes a one-element array only so
            // the loop runs once, e.g. -5 becomes the char 65531, which is never used as the code.
            for (char c : code instanceof String ? ((String) code).toCharArray() : new char[]{(char) (int) (Integer) code}) {
                // For a String the char widens to its code, so "a" looks up 97; for an Integer the
                // original value is used, keeping negative function codes such as -5 intact.
                Key2 key = key(keyboard, code instanceof String ? c : (Integer) code);
                float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                // Down then up at the same point, 50 ms apart, makes a tap; idling after each key
                // lets a layout switch take effect before the next key is looked up.
                keyboard.keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                TestSupport.idle();
            }
        }
    }

    private static String typed(SipBox box) throws Exception {
        // getValue also runs the box's length and regex checks and throws CodeException when the
        // input breaks them, which the last test relies on.
        box.setRandomKey_S(RANDOM, 1);
        return BankStandInServer.decryptSip(RANDOM, box.getValue().getEncryptPassword());
    }

    /**
     * An unshuffled layout gives 49 to 57 then 48, that is 1 through 9 followed by 0.
     */
    private static List<Integer> digitOrder(SipKeyboard keyboard) {
        List<Integer> codes = new ArrayList<>();
        for (Key2 key : keyboard.currentKeyboard.getKeys()) {
            if (key.code >= '0' && key.code <= '9') {
                codes.add(key.code);
            }
        }
        return codes;
    }

    /**
     * All key codes, function keys included, as one string so whole layouts can be compared.
     */
    private static String codes(SipKeyboard keyboard) {
        return keyboard.currentKeyboard.getKeys().stream().map(key -> key.code).collect(Collectors.toList()).toString();
    }

    @Test
    public void touchOpensTheKeyboardAndKeysFillTheBoxWithDots() throws Exception {
        SipBox box = box(SipBox.COMPLETE_KEYBOARD);
        SipKeyboard keyboard = open(box);
        assertTrue(keyboard.isShowing());
        assertNotNull(keyboard.keyboardContainer.getParent());
        assertEquals(SIPKeyboardType.QWERT_KEYBOARD, keyboard.currentKeyboard.keyboardType);
        assertEquals("[49, 50, 51, 52, 53, 54, 55, 56, 57, 48]", digitOrder(keyboard).toString());

        // The decrypt below shows the effect: -2 makes the next b arrive as B, and -5 removes the
        // x, leaving aB1 behind three dots.
        tap(keyboard, "a", -2, "b", "1", "x", -5);
        assertEquals("\u2022\u2022\u2022", box.getText().toString());
        assertEquals("aB1", typed(box));

        // -3 switches to the symbol layout and -13 back to letters, as the type checks around the
        // taps confirm.
        tap(keyboard, -3);
        assertEquals(SIPKeyboardType.SYMBOL_KEYBOARD, keyboard.currentKeyboard.keyboardType);
        tap(keyboard, "#", -13, "c");
        assertEquals(SIPKeyboardType.QWERT_KEYBOARD, keyboard.currentKeyboard.keyboardType);
        assertEquals("aB1#c", typed(box));

        // The delegator is set only after typing, so only the done click and the hide that follows
        // are recorded, done first.
        List<String> told = new ArrayList<>();
        box.setSipDelegator(new CFCASipDelegator() {
            public void beforeKeyboardShow(SipBox sipBox, int keyboardHeight) {
            }

            public void afterKeyboardHidden(SipBox sipBox, int keyboardHeight) {
                told.add("hidden");
            }

            public void afterClickDown(SipBox sipBox) {
                told.add("done");
            }
        });
        keyboard.doneButton.performClick();
        TestSupport.idle();
        assertFalse(keyboard.isShowing());
        assertEquals("[done, hidden]", told.toString());
    }

    @Test
    public void numberKeyboardShufflesItsDigitsOnlyWhenAsked() throws Exception {
        SipBox box = box(SipBox.NUMBER_KEYBOARD);
        SipKeyboard keyboard = open(box);
        assertEquals(SIPKeyboardType.NUMBER_KEYBOARD, keyboard.currentKeyboard.keyboardType);
        String inOrder = "[49, 50, 51, 52, 53, 54, 55, 56, 57, 48]";
        assertEquals(inOrder, digitOrder(keyboard).toString());

        // The shuffle is random and can reproduce the plain order, so the keyboard is hidden and
        // reopened up to ten times until the order differs.
        box.setIsDisorderNumber(true);
        boolean shuffled = false;
        for (int i = 0; i < 10 && !shuffled; i++) {
            box.hideSecurityKeyBoard();
            TestSupport.idle();
            open(box);
            shuffled = !digitOrder(keyboard).toString().equals(inOrder);
        }
        assertTrue(shuffled);
        // Even shuffled, the two non-digit keys keep their slots: -15 at index 9 and -5 at index
        // 11.
        assertEquals(-15, keyboard.currentKeyboard.getKeys().get(9).code);
        assertEquals(-5, keyboard.currentKeyboard.getKeys().get(11).code);
        tap(keyboard, "7", "0");
        assertEquals("70", typed(box));
    }

    @Test
    public void aFullShuffleIsUndoneWhenShufflingIsTurnedOff() throws Exception {
        SipBox box = box(SipBox.COMPLETE_KEYBOARD);
        SipKeyboard keyboard = open(box);
        String letters = codes(keyboard);
        tap(keyboard, -3);
        String symbols = codes(keyboard);
        tap(keyboard, -13);
        SipKeyboard.setDisorderType(DisorderType.ALL);
        box.hideSecurityKeyBoard();
        TestSupport.idle();
        open(box);
        // Turned off while the shuffled keyboard is open: the showing layout stays shuffled, and
        // only the next open brings back both snapshots.
        SipBox.setKeyboardDisorder(false);
        assertNotEquals(letters, codes(keyboard));

        box.hideSecurityKeyBoard();
        TestSupport.idle();
        open(box);
        assertEquals(letters, codes(keyboard));
        tap(keyboard, -3);
        assertEquals(symbols, codes(keyboard));
    }

    @Test
    public void serverAcceptsTheTypedCodeAndRefusesAnother() throws Exception {
        String mobile = "13800000031";
        String rs = NetworkTest.smsCodeAndRandom(mobile);
        String code = BankStandInServer.shared().smsCodes.get(mobile);
        SipBox box = box(SipBox.NUMBER_KEYBOARD);
        SipKeyboard keyboard = open(box);

        // Types whichever of two codes is not the real one, so this login must be refused with
        // SMS.01.
        tap(keyboard, code.equals("123456") ? "654321" : "123456");
        box.setRandomKey_S(rs, 1);
        assertEquals("SMS.01", NetworkTest.login(mobile, rs, box.getValue().getEncryptPassword()).get("msgcde"));

        box.clearText();
        assertEquals("", box.getText().toString());
        // A fresh code and random are fetched, and the real code is encrypted under that new
        // random.
        rs = NetworkTest.smsCodeAndRandom(mobile);
        tap(keyboard, BankStandInServer.shared().smsCodes.get(mobile));
        box.setRandomKey_S(rs, 1);
        SipResult value = box.getValue();
        assertNotEquals(value.getEncryptPassword(), value.getEncryptRandomNum());
        assertNotNull(NetworkTest.login(mobile, rs, value.getEncryptPassword()).get("access_token"));
    }

    @Test
    public void lengthBoundsRegexComparisonAndStrength() throws Exception {
        SipBox box = box(SipBox.COMPLETE_KEYBOARD);
        box.setPasswordMinLength(6);
        box.setPasswordMaxLength(8);
        box.setPasswordRegularExpression("[a-z]+[0-9]+");
        SipKeyboard keyboard = open(box);
        // boc12 is five characters, one short of the minimum, so getValue throws.
        tap(keyboard, "boc12");
        try {
            typed(box);
            fail("shorter than the minimum");
        } catch (CodeException expected) {
        }
        // Now boc12344, eight characters, the maximum, and it matches letters followed by digits.
        tap(keyboard, "3", "4", "4", "4");
        assertEquals("boc12344", typed(box));

        CFCACipherAttribute attribute = box.getCipherAttributeWithKeyWords(new String[]{"boc"});
        assertTrue(attribute.isMatchKeyWords());
        // In boc12344 the longest ascending run is 1234, four characters, the longest repeat is
        // the final 44, two characters, and boc matches the keyword.
        assertEquals(4, attribute.getMaxConsecutiveCharacters());
        assertEquals(2, attribute.getMaxRepeatedCharacters());

        SipBox other = box(SipBox.COMPLETE_KEYBOARD);
        SipKeyboard otherKeyboard = open(other);
        tap(otherKeyboard, "boc1234");
        assertFalse(box.isInputEqualToAnother(other));
        tap(otherKeyboard, "4");
        assertTrue(box.isInputEqualToAnother(other));

        open(box);
        // Two deletes leave boc123, then ! from the symbol layout; boc123! has seven characters,
        // inside the bounds, so only the regex can reject it.
        tap(keyboard, -5, -5, -3, "!");
        try {
            typed(box);
            fail("does not match the regex");
        } catch (CodeException expected) {
        }
    }
}
