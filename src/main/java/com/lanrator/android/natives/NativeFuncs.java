/*
 * Declares the JNI entry points into the amProtocolJni library, plus static relays that pass data
 * to NativeCallbackDispatcher. loadNativeLibrary must run before any native method is called, or
 * the JVM throws UnsatisfiedLinkError. For compression, nativeCompressBegin returns a long handle
 * that nativeCompressBuffer and nativeCompressEnd then take as their first argument.
 */
package com.lanrator.android.natives;

import android.view.Surface;

public class NativeFuncs {
    public native static void nativeEnableAEC(int enable, int sampleRate, int echoDelayMs);
    public native static void nativeSetFileDir(byte[] filePath, byte[] driverPath);
    public native static void nativeRawVoiceCaptured(byte[] voice, int len);
    public native static void nativeChatText(byte[] msg, int len);
    public native static void nativeConnectServer(byte[] addr, int port, int callbackPort);
    public native static int nativeOpenCloseVideo(int userId, int srcIndex);
    /**
     * VideoRenderer calls this with create true when its surface changes and false when the
     * surface is destroyed.
     */
    public native static void nativeSetVideoSurface(Surface surface, boolean create, int channelId);
    public native static void nativeChangeStatus(int state, int flag);
    public native static long nativeCompressBegin(int srcFmt,int width, int height, int bitrate, int fps,int codecId, byte[] extraData);
    public native static int nativeCompressBuffer(long compressorHandle,int srcStride0, int srcStride1, int srcStride2);
    public native static int nativeCompressEnd(long compressorHandle);
    public native static void nativeLogoutServer();

    /**
     * Each relay only delegates to the same-named dispatcher method, so the null-callback check
     * happens there.
     */
    public static void forwardBytes(byte[] b, int len){
        NativeCallbackDispatcher.forwardBytes(b, len);
    }

    public static void forwardPair(int val1, int val2){
        NativeCallbackDispatcher.forwardPair(val1, val2);

    }

    public static void forwardTriple(int val1, int val2, int val3){
        NativeCallbackDispatcher.forwardTriple(val1, val2, val3);
    }

    public static void dispatchStatus(byte[] b, int len, int status){
        NativeCallbackDispatcher.dispatchStatus(b, len, status);
    }

    public static void loadNativeLibrary(){
        // System.loadLibrary maps the name to the platform's shared-library file, such as
        // libamProtocolJni.so on Android.
        System.loadLibrary("amProtocolJni");
    }
}
