package com.android.jcwww.mine.bean;

/**
 * One option of the supplier form's choice lists: its label, the code sent, and whether it is
 * ticked.
 */
public class SupplierCB {

    public String text;
    public int type;
    public boolean check;

    /**
     * type is the code sent for this option and text only its label; check is the starting tick.
     */
    public SupplierCB(String text, int type, boolean check) {
        this.text = text;
        this.type = type;
        this.check = check;
    }
}
