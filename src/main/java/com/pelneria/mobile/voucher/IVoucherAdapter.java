/*
 * Lets row views read or set the expanded row and force a redraw.
 */
package com.pelneria.mobile.voucher;

public interface IVoucherAdapter {
    public int getExpandPosition();

    public void setExpandPosition(int positon);

    public void notifyChanged();
}
