/*
 * Declares no methods; Subview keeps a field of this type.
 */
package com.zentelio.android.views.advanced;

public interface FinishCallback
{
}
