/*
 * Called after each chip tap: selectedAttribute when a value was chosen, uncheckAttribute when one
 * was cleared.
 */
package com.zalmetor.app.adapter;

/**
 * GoodsAttrsAdapter's selection callback. attr has one entry per attribute row: the chosen value,
 * or "" for a row with nothing chosen.
 */
public interface SKUInterface {
    void selectedAttribute(String[] attr);

    void uncheckAttribute(String[] attr);
}
