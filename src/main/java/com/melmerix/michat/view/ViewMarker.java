/*
 * Empty marker interface with no methods to implement.
 */
package com.melmerix.michat.view;

public interface ViewMarker {
}
