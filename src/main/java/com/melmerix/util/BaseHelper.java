/*
 * Adds nothing to BaseComponent and only gives it another class name.
 */
package com.melmerix.util;

public class BaseHelper extends BaseComponent {
}
