/*
 * Listens on a UDP port on its own thread and forwards each datagram to native code according to a
 * 4-byte big-endian type at its start. bindSocket must run before start, because run exits at once
 * without a socket. Each payload is read into ints or copied out before the next receive reuses
 * the shared buffer.
 */
package com.lanrator.android.capture;

import com.lanrator.android.natives.NativeFuncs;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class PacketReceiver extends Thread
{
	private DatagramSocket socket;
    private byte[] buffer;
    private DatagramPacket packet;

    /**
     * Static, so each bind in the process continues from the last port tried or bound.
     */
    public static int port = 8000;
    
    boolean running = true;

    static int TYPE_HEARTBEAT = 1;

    static int TYPE_MEDIA_PARAMS = 2;

    static int TYPE_RAW_DATA = 3;

    static int TYPE_STATUS = 5;
    
    public PacketReceiver()
    {
    	
    }

    // binds to the first free port starting at the current one
    public int bindSocket()
    { 	
    	// Each failed bind moves on to the next port; the loop ends only once a socket is created.
    	do
    	{ 		
	    	try 
	    	{
				socket = new DatagramSocket(port);
			} 
	    	catch (Exception e) 
			{
	    		port++;
	    		e.printStackTrace();
	    		continue;
			}
	    	
	    	if( socket != null )
	    		break;
    	}
    	while( true );
    	
    	return port;
    }

    @Override
    public void run()
    {
    	try
        {
    		buffer = new byte[256 * 1024];
	        packet = new DatagramPacket(buffer, buffer.length);
	        while (running)
	        {
	    	        // receive shrinks the packet length to the datagram size, so it is reset to
	    	        // the full buffer on every pass.
	    	        packet.setLength(buffer.length);
	                if(socket == null)
	                {
	                	break;
	                }
	                socket.receive(packet);
	                
	                int nReadSize = packet.getLength();
	                
	                if( nReadSize > 0 )
	                {
	            		dispatch(buffer, nReadSize);
	                }
	                else
	                {
	                	sleep(10);
	                }
	        }
        }
    	catch( Exception ex )
    	{
    		ex.printStackTrace();
    	}
    	
    	if( socket != null )
    	{
    		socket.disconnect();
    		socket.close(); 
    	}
    }
    

	/**
	 * Bytes 00 00 01 02 give 258.
	 */
	public static int readBigEndianInt(byte[] data)
	{
		int nResult = 0;
		
		nResult |= (data[0] & 0xFF);
		nResult <<= 8;
		nResult |= (data[1] & 0xFF);
		nResult <<= 8;
		nResult |= (data[2] & 0xFF);
		nResult <<= 8;
		nResult |= (data[3] & 0xFF);
		
		return nResult;
	}
	
	/**
	 * Bytes 02 01 00 00 give 258.
	 */
	public static int readLittleEndianInt(byte []data)
	{
		int nResult = 0;
		
		nResult |= (data[3] & 0xFF);
		nResult <<= 8;
		nResult |= (data[2] & 0xFF);
		nResult <<= 8;
		nResult |= (data[1] & 0xFF);
		nResult <<= 8;
		nResult |= (data[0] & 0xFF);
		
		return nResult;
	}
	
	public void dispatch(byte[] data, int len) 
	{
		// Requires room for the type header and a len within data.
		if( data == null || len < 4 || len > data.length )
			return;

		int packetType = readBigEndianInt(data);

		// Layout: the type, then window id, rate and id at offsets 4, 8 and 12, each big-endian.
		if( packetType == TYPE_MEDIA_PARAMS )
		{
			if( len < 16 )
				return;

			byte[] buffer = new byte[len];

			System.arraycopy(data, 4, buffer, 0, 4);
			int nWindowId = readBigEndianInt(buffer);
			System.arraycopy(data, 8, buffer, 0, 4);
			int nRate = readBigEndianInt(buffer);
			System.arraycopy(data, 12, buffer, 0, 4);
			int nId = readBigEndianInt(buffer);
			NativeFuncs.forwardTriple(nWindowId, nRate, nId);
		}
		else if( packetType == TYPE_RAW_DATA)
		{
			if( len < 8 )
				return;

			byte[] intData = new byte[4];
			System.arraycopy(data, 4, intData, 0, 4);
			int nLength = readBigEndianInt(intData);

			// The declared length must fit after the 8-byte header; with len 100, up to 92 bytes
			// are accepted, and negative values are dropped.
			if( nLength < 0 || nLength > len - 8 )
				return;

			byte[] buffer = new byte[nLength];
			System.arraycopy(data, 8, buffer, 0, nLength);
			NativeFuncs.forwardBytes(buffer, nLength);
		}
		else if( packetType == TYPE_STATUS )
		{
			if( len < 12 )
				return;

			byte[] buffer = new byte[len];
			System.arraycopy(data, 4, buffer, 0, 4);
			int nWindowId = readBigEndianInt(buffer);
			System.arraycopy(data, 8, buffer, 0, 4);
			int nValue = readBigEndianInt(buffer);

			NativeFuncs.forwardPair(nWindowId, nValue);
		}
		else if( packetType == TYPE_HEARTBEAT )
		{
			
		}
		else if( packetType == 40 )
		{
			if( len < 8 )
				return;

			byte[] buffer = new byte[len];
			System.arraycopy(data, 4, buffer, 0, 4);
			int nStatus = readBigEndianInt(buffer);
			System.arraycopy(data, 8, buffer, 0, len - 8);
			NativeFuncs.dispatchStatus(buffer, len - 8, nStatus);
		}
	}
}
