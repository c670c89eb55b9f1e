/*
 * Holds a block of PCM bytes plus its count of valid bytes.
 */
package com.lanrator.android.capture;

class AudioChunk {
	byte[] data;
	int length;
}
