/*
 * Uploads a chat attachment's bytes as a raw POST body to the upload endpoint, starting from the
 * offset held in the file's lastModified field. The work happens in upload, which returns a
 * NameValueEntry whose code is 0 on HTTP 200 and the HTTP status for any other response. The code
 * is -10001 when the local file is missing or an exception occurs, and the entry's value holds a
 * response header. The owner and lastModified fields it reads are the ones
 * UploadChatFileTask.parseResult fills.
 */
package com.melmerix.michat.request;

import android.text.TextUtils;

import com.melmerix.michat.app.MichatApplication;
import com.melmerix.michat.chat.ChatFile;
import com.melmerix.michat.chat.NameValueEntry;
import com.melmerix.michat.net.JsonRequestTask;
import com.melmerix.d.http.HttpPoster;
import com.manager.task.core.TaskCallback;

import java.io.DataOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class UploadFileTask extends JsonRequestTask {
	private ChatFile fileInfo;
	
	public UploadFileTask(ChatFile info){
		this.fileInfo = info;
	}
	@Override
	public String getPath() {
		return FileEndpoints.uploadPath;
	}
	@Override
	public void buildParams() {
		
	}
	
	public NameValueEntry upload(TaskCallback callback) {
		NameValueEntry result = new NameValueEntry();
		// The failure code is set in advance so that the early return for a missing local file
		// reports -10001 without opening a connection.
		result.code = -10001;
		if(!fileInfo.getLocalFile().exists())
		{
			return result;
		}

		try
		{
			HttpURLConnection con = null;
	        // startpos and the later seek both use lastModified, so with a value of 8192 the URL
	        // carries startpos=8192 and the first 8192 bytes of the file are skipped.
	        String url = this.getBaseUrl() + "?resid=" + fileInfo.owner + "&startpos=" + fileInfo.lastModified +"&from=1";
	        URL targetUrl = new URL(url);
	        
	        if(url.startsWith("https"))
	        {
	        	// As in the download task, this installs the new TLS context as the process-wide
	        	// default socket factory for every later HttpsURLConnection.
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
	        con.setRequestMethod("POST");
			// The session id, when non-empty, is sent unchanged as the Cookie header value.
			String deviceId = MichatApplication.getSessionId();
			if (!TextUtils.isEmpty(deviceId)) {
				con.setRequestProperty("Cookie",deviceId);
			}
	        con.setRequestProperty("connection","Keep-Alive");
	        con.setRequestProperty("Charsert","UTF-8");
	        con.setRequestProperty("Content-Type","application/octet-stream;");
	        DataOutputStream out= null;
            try {
            	
                out = new DataOutputStream(con.getOutputStream());
            } catch (Exception e) {
            }
            // The file is opened read-only and moved to the resume offset before any bytes are
            // sent.
            RandomAccessFile raf = new RandomAccessFile(fileInfo.getLocalFile(),"r");
            
            raf.seek(fileInfo.lastModified);

            byte[] bufferOut = new byte[1024*4];
            int bytesRead = 0;
            // The file is sent 4 KB at a time, with a flush after each chunk, until read returns
            // -1 at the end of the file.
            while ((bytesRead = raf.read(bufferOut)) != -1) {
            	out.write(bufferOut, 0, bytesRead);
            	out.flush();           
            }
            
            raf.close();     
            out.close();  
          
            // Any status other than 200 becomes the result code itself, so a 500 response gives
            // code 500.
            int responseCode=con.getResponseCode();
            if (responseCode!=200){
            	result.code = responseCode;
            }
            else
            {
            	result.code =  0;
            }
            // The value comes from the "EmipianSpace" response header, is read for both success
            // and error statuses, and is null when the header is absent.
            result.value = con.getHeaderField("EmipianSpace");
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including an I/O error while streaming, sets the code to -10001.
			result.code = -10001;
		}
		return result;
	}

	@Override
	public Object parseResult(JSONObject json) {
		return null;
	}
}
