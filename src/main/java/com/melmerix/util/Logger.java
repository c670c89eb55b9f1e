/*
 * Adds nothing to BaseLogger; callers reach its inherited members through this name.
 */
package com.melmerix.util;

public class Logger extends BaseLogger {

}
