/*
 * Runnable that starts a new AuthLoadTask for the activity; each run needs a fresh task because an
 * AsyncTask executes only once.
 */
package com.ixlavex.gvpmobile;

final class StartAuthTaskRunnable implements Runnable {

  final MainActivity activity;

  StartAuthTaskRunnable(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void run() {
    new AuthLoadTask(this.activity, (byte) 0).execute(new String[]{""});
  }
}
