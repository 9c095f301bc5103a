package cfca.mobile.sip;

/**
 * Told when a SipBox's keyboard shows and hides (with the keyboard's height in px) and when its
 * done key is clicked.
 */
public interface CFCASipDelegator {
    void beforeKeyboardShow(SipBox sipBox, int keyboardHeight);

    void afterKeyboardHidden(SipBox sipBox, int keyboardHeight);

    void afterClickDown(SipBox sipBox);
}
