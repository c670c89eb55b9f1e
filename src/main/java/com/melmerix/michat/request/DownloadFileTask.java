/*
 * Downloads a chat attachment with a GET request to the download endpoint, writes the response
 * body into the file's local path, checks the file's checksum and passes it to the media scanner.
 * The work happens in download, which overrides the base method and returns a status code, so
 * buildParams and parseResult have no role. The code is 0 on success, -40002 on a checksum
 * mismatch, -10008 on an EOFException and -10001 on any other exception. Each non-zero code also
 * leads to deleteCacheFile being called on the local file.
 */
package com.melmerix.michat.request;

import android.text.TextUtils;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.net.JsonRequestTask;
import com.melmerix.util.FileHelper;
import com.melmerix.util.MediaScanner;
import com.melmerix.util.mime.MimeUtils;
import com.melmerix.d.http.HttpPoster;
import com.manager.task.core.TaskCallback;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class DownloadFileTask extends JsonRequestTask {
	private ChatFile fileInfo;
	
	public DownloadFileTask(ChatFile info){
		this.fileInfo = info;
	}
	@Override
	public String getPath() {
		return FileEndpoints.downloadPath;
	}

	@Override
	public void buildParams() {
	}
	@Override
	public Object parseResult(JSONObject json) {
		return null;
	}
	@Override
	public int download(TaskCallback callback) {
		int ret = 0;
		try
		{
			HttpURLConnection con = null;
	        // The request always starts at byte 0 and names the file by its owner field as resid,
	        // so this download does not resume from an offset.
	        String url = this.getBaseUrl() + "?resid=" + fileInfo.owner + "&startpos=0&from=1";
	        URL targetUrl = new URL(url);
	        // For https URLs a new TLS context is created, stored in the shared static
	        // HttpPoster.sslContext and installed as the process-wide default socket factory, so
	        // it applies to every later HttpsURLConnection and not only to this one.
	        if(url.startsWith("https"))
	        {
	        	HttpPoster.sslContext = SSLContext.getInstance("TLS");
	        	HttpPoster.sslContext.init(null,
	             		null,
	             		new SecureRandom());
	        	HttpsURLConnection.setDefaultSSLSocketFactory(
	        			HttpPoster.sslContext.getSocketFactory());
	              
	        	con = (HttpsURLConnection) targetUrl.openConnection();
	        	try {
	        		if(HttpPoster.sslContext==null)
    				{
	        			HttpPoster.sslContext = SSLContext.getInstance("SSL");
    					HttpPoster.sslContext.init(null,
    	                		null,
    	                		new SecureRandom());
    				}
				} catch (Exception e) {
				}
	        }
	        else
	        {
	        	con = (HttpURLConnection) targetUrl.openConnection();
	        }
	        con.setDoOutput(true);
	        con.setDoInput(true);
	        con.setChunkedStreamingMode(1024*1024);
	        con.setRequestMethod("GET");
			// The session id, when non-empty, is sent unchanged as the Cookie header value.
			String deviceId = MichatApplication.getSessionId();
			if (!TextUtils.isEmpty(deviceId)) {
				con.setRequestProperty("Cookie",deviceId);
			}
	        con.setRequestProperty("connection","Keep-Alive");
	        con.setRequestProperty("Charsert","UTF-8");
	        con.setRequestProperty("Content-Type","application/octet-stream;");
	        // This sets a JVM-wide system property rather than an option on this one connection.
	        System.setProperty("http.keepAlive","false");
	      
            DataInputStream in = new DataInputStream(con.getInputStream());
   	        // Opening a FileOutputStream creates or truncates the local file, so any earlier
   	        // content at that path is replaced.
   	        FileOutputStream fileOutputStream =  new FileOutputStream(fileInfo.getLocalFile());
            int bytesRead = 0;
   	        byte[] bufferOut = new byte[1024*4];
   	        // Each chunk of up to 4 KB is written and flushed as it arrives, until read returns -1
   	        // at the end of the stream.
   	        while ((bytesRead = in.read(bufferOut)) != -1) {
   	        	fileOutputStream.write(bufferOut,0, bytesRead);
   	        	fileOutputStream.flush();
   	        }
   	        in.close();
   	        fileOutputStream.close();
   	        // -40002: downloaded file does not match its checksum
   	        if(fileInfo.isChecksumMatch())
   	        	ret = 0;
   	        else
   	        	ret = -40002;
   	    	
   	    	// The media scan runs after both checksum outcomes; for -40002 the finally block then
   	    	// deletes the file.
   	    	MediaScanner ms = new MediaScanner(MichatApplication.getAppContext());
   	    	ms.scanFile(fileInfo.getLocalPath(), MimeUtils.getMimeType(fileInfo.getLocalFile()));
   	    	
		} 
        catch (EOFException e) {
        	// EOFException is caught before the general Exception handler, so a stream that ends
        	// early yields -10008 instead of -10001.
        	ret = -10008;
        	FileHelper.deleteCacheFile(fileInfo.getLocalFile());
		} catch (Exception e) {
			e.printStackTrace();
			ret = -10001;
			FileHelper.deleteCacheFile(fileInfo.getLocalFile());
		}
        finally
        {
        	// Only the checksum-mismatch code triggers deletion here, because the catch blocks
        	// have already deleted the file on the exception paths.
        	if(ret == -40002)
        	{
        		FileHelper.deleteCacheFile(fileInfo.getLocalFile());
        	}
        }
		return ret;
	}
}
