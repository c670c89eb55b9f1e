package com.manager.task.core;

/**
 * Base of the app's chat tasks.
 */
public abstract class BaseTask extends Task {
}
