/*
 * Names the bottom back-stack entry that back and pop logic check for.
 */
package com.welmenix.bocsoft.phone.baseapp.support.fragment;

class SupportConstant {
    public static final String EMPTY_ROOT_TAG = "emptyRoot";
}
