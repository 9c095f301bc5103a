/*
 * Pairs a code with its display text and a selected flag. The flag is the only field that can
 * change after construction, and the two-argument constructor starts it as false.
 */
package com.welmenix.igtb.base.bean;

/**
 * A code with its description, as a picker offers it.
 */
public class CodeItem {

    private String codeDes;
    private String code;
    private boolean select;

    public CodeItem(String codeDes, String code) {
        this(codeDes, code, false);
    }

    public CodeItem(String codeDes, String code, boolean select) {
        this.codeDes = codeDes;
        this.code = code;
        this.select = select;
    }

    public String getCodeDes() {
        return codeDes;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
