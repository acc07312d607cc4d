package com.wallet.exam.dialog;

/**
 * Callback that CustomProgress fires once its countdown runs out, before it dismisses.
 */
public interface DimissListener {
    void downTimeOver();
}
