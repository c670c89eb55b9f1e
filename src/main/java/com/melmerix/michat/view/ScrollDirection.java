/*
 * Which way the last elastic scroll went.
 */
package com.melmerix.michat.view;

/**
 * Direction of the last elastic scroll.
 */
enum ScrollDirection {
	LEFT, RIGHT
}
