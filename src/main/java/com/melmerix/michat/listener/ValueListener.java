package com.melmerix.michat.listener;

/**
 * Callback for a value source: a volume level, an on/off state and a reset.
 */
public interface ValueListener {
	void reset();
	void setVolume( float vol );
	void setEnabled( boolean b );
}
