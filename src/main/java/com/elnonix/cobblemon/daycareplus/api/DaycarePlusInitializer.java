/*
 * A one-method callback contract: implementers supply onInitialize, which takes no arguments and
 * returns nothing.
 */
package com.elnonix.cobblemon.daycareplus.api;

public interface DaycarePlusInitializer {
    void onInitialize();
}
