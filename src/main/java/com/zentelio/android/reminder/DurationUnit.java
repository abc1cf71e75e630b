/*
 * Four unit constants, D, H, M and S; their ordinals follow the declared order, D is 0 and S is 3.
 */
package com.zentelio.android.reminder;

enum DurationUnit {
    D,
    H,
    M,
    S
}
