package com.manager.task.base;

import com.manager.task.core.Task;

/**
 * Base of the request and settings tasks, which are called directly rather than executed.
 */
public abstract class ManagedTask extends Task {
}
