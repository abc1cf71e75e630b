/*
 * Load state of a speech engine: loaded, failed, or still loading.
 */
package com.zentelio.android.reminder.notification;

enum TtsStatus
{
  SUCCESS,
  ERROR,
  LOADING;
}
