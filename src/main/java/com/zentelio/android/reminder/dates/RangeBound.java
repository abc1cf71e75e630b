/*
 * Two constants naming a range's start and end bound.
 */
package com.zentelio.android.reminder.dates;

enum RangeBound {
    FROM, TO
}
