package com.lanrator.android.natives;

import android.view.Surface;

/**
 * The engine's calls. They go to AmProtocolJni, the engine's stand-in, which has nothing to load.
 */
public class NativeFuncs {
    public static void nativeEnableAEC(int channels, int aecSamplesPerSecond, int samplesPerFrame) {
    }
    public static void nativeSetFileDir(byte[] filePath, byte[] driverPath) {
    }
    public static void nativeRawVoiceCaptured(byte[] voice, int len) {
        AmProtocolJni.rawVoiceCaptured(voice, len);
    }
    public static void nativeChatText(byte[] msg, int len) {
        AmProtocolJni.chatText(msg, len);
    }
    public static void nativeConnectServer(byte[] addr, int port, int channelId) {
        AmProtocolJni.connectServer(addr, port, channelId);
    }
    public static int nativeOpenCloseVideo(int open, int isDriver) {
        return AmProtocolJni.openCloseVideo(open, isDriver);
    }
    public static void nativeSetVideoSurface(Surface surface, boolean create, int channelId) {
        AmProtocolJni.setVideoSurface(surface, create, channelId);
    }
    public static void nativeChangeStatus(int sent, int whichOne) {
        AmProtocolJni.changeStatus(sent, whichOne);
    }
    public static long nativeCompressBegin(int srcFmt,int width, int height, int bitrate, int fps,int CodecID, byte[] extraData) {
        return AmProtocolJni.compressBegin(width, height, extraData);
    }
    public static int nativeCompressBuffer(long compressorHandle,int srcStride0, int srcStride1, int srcStride2) {
        return AmProtocolJni.compressBuffer(compressorHandle, srcStride1);
    }
    public static int nativeCompressEnd(long compressorHandle) {
        return AmProtocolJni.compressEnd(compressorHandle);
    }
    public static void nativeLogoutServer() {
        AmProtocolJni.logoutServer();
    }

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
    }
}
