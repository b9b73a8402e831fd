/*
 * Downloads up to two logo images whose URLs and must-download flags live in the stored
 * SystemParameters. On success it saves the bytes and clears that logo's flag, then writes the
 * parameters back.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class LogoSync {
	
	private Context context;
	
	public LogoSync(Context context) {
		this.context = context; 
	}

	public void downloadLogos() {
		SystemParametersService systemParametersService = new SystemParametersService(this.context);
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
						
		if (systemParameters.mustDownloadLogo1()) {
			// A null download leaves the flag set, so the logo is tried again on the next call.
			byte[] photoData = this.downloadLogoData(systemParameters.getUrlLogo1());
			if (photoData != null) {
				systemParameters.setLogo1(photoData);
				systemParameters.setMustDownloadLogo1(false);
			}			
		}	
			
		if (systemParameters.mustDownloadLogo2()) {
			byte[] photoData = this.downloadLogoData(systemParameters.getUrlLogo2());
			if (photoData != null) {
				systemParameters.setLogo2(photoData);
				systemParameters.setMustDownloadLogo2(false);
			}
		}	
		
		// The parameters are saved even when no logo was fetched.
		systemParametersService.update(systemParameters);
	}
	
	
	private byte[] downloadLogoData(String address) {		
		byte[] buffer = null;

		InputStream in = null;
		ByteArrayOutputStream out = null;
		
		try {
			Log.i("uMov", " ** Iniciando download da imagem em " + address);

			out = new ByteArrayOutputStream();
		    URL url = new URL(address);
		    URLConnection urlConnection = url.openConnection();
		    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		    in = urlConnection.getInputStream();

		    int byteRead;
	        // Reads one byte at a time until end of stream, collecting everything in memory.
	        while ((byteRead = in.read()) != -1) {
	            out.write(byteRead); 
	        }		    
	        
	        buffer = out.toByteArray();
	        
	        // An empty body is treated like a failure so the caller keeps the flag set.
	        if (buffer.length == 0){
	            buffer = null;	            
	        	Log.i("uMov", " ** Nenhum byte de imagem recebido.");
	        }
		} catch (Exception e) {
			buffer = null;
			Log.i("uMov", " ** Erro ao efetuar o download da imagem de splash: " + e.toString());
		} finally {			
			// The empty catches also absorb the NullPointerException raised when the connection
			// failed before in was assigned.
			try{in.close();}catch(Exception e){}			
			try{out.close();}catch(Exception e){}
		}
		
		return buffer;
	}

}
