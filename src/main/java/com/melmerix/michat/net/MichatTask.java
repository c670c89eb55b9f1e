/*
 * Empty abstract base that gives its subclasses the ManagedTask type within this package.
 */
package com.melmerix.michat.net;

import com.manager.task.base.ManagedTask;

public abstract class MichatTask extends ManagedTask {

}
