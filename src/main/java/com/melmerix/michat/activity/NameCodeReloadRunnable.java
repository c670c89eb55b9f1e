/*
 * Posted by NameCodeLoadTask after loading. It calls NameCodeActivity.refreshList on the main
 * thread.
 */
package com.melmerix.michat.activity;

class NameCodeReloadRunnable
  implements Runnable
{
  final NameCodeLoadTask task;

  NameCodeReloadRunnable(NameCodeLoadTask loadTask)
  {
    this.task = loadTask;
  }

  public void run()
  {
    this.task.activity.refreshList();
  }
}
