package com.intsig.ccrengine;

import java.io.Serializable;

/**
 * STAND-IN for the bank-card OCR SDK's engine (a vendor library that can't be had here). It holds
 * nothing to release; its scan screen, ISCardScanActivity, never recognises a card.
 */
public class CCREngine {

    public void release() {
    }

    /** A recognised card, as the scan screen hands it back. */
    public static class ResultData implements Serializable {
        private String cardNumber;

        public String getCardNumber() {
            return cardNumber;
        }
    }
}
