/*
 * A final class that declares no members, so it holds no constants.
 */
package com.melmerix.michat;

public final class MichatConstants {
}
