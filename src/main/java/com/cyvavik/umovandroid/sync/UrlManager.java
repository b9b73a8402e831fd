/*
 * Builds request URLs for the uMovServer endpoint from up to three configured servers and rotates
 * between them for failover. The current server index is stored in SystemParameters and saved on
 * every switch. This instance remembers the first index it used, so goToNextUrl can tell when
 * every server has been tried. The query string is built once per instance and reused.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

class UrlManager {
	
	private SystemParametersService systemParametersService;
	private SystemParameters systemParameters;
	private Agent agent;
	private int stat;
	private String parameters = null;
	/**
	 * Stays -1 until getUrl or goToNextUrl first reads the current index.
	 */
	private int firstUrlIndexUsed = -1;

	public UrlManager(Context context) {
		systemParametersService = new SystemParametersService(context);
		systemParameters = systemParametersService.getSystemParameters();
	}

	public UrlManager(Context context, int stat, Agent agent) {
		systemParametersService = new SystemParametersService(context);
		systemParameters = systemParametersService.getSystemParameters();
		if (agent != null) {
			this.agent = agent;
		} else {
			this.agent = new AgentService(context).getAgent();
		}
		this.stat = stat;
	}
	
	
	/**
	 * Retorna true se conseguiu alterar para a próxima URL.
	 */
	public boolean goToNextUrl(){
		int indexOfUrl = systemParameters.getCurrentUrlIndex();
		
		if (firstUrlIndexUsed == -1){
			firstUrlIndexUsed = indexOfUrl;
		}

		indexOfUrl++;
		
		// Wraps past the last configured server back to 1. With three servers and a start of 2,
		// successive calls move to 3 (true), then 1 (true), then 2 (false).
		if (indexOfUrl > this.getMaxUrlIndex()){
			indexOfUrl = 1;
		}
		
		systemParameters.setCurrentUrlIndex(indexOfUrl);
		this.systemParametersService.update(systemParameters);				

		return indexOfUrl != firstUrlIndexUsed;
	}
	
	private int getMaxUrlIndex(){
		// An empty url2 caps the list at one server even if url3 is filled in.
		if (systemParameters.getUrl2().trim().length() == 0){
			return 1;
		}else if (systemParameters.getUrl3().trim().length() == 0){
			return 2;
		}
		return 3;
	}
	
	public String getUrl(int packageNumber, int action) {
		if (firstUrlIndexUsed == -1){
			firstUrlIndexUsed = systemParameters.getCurrentUrlIndex();
		}
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.createUrlWithAction(action, systemParameters.getCurrentUrlIndex()));
		// Cached on first use, so the timestamp and sync counter in it stay fixed for later
		// packages from this instance; only the package number changes per call.
		if (parameters == null){
			parameters = this.createParameters();
		}		
		buffer.append(parameters);
		buffer.append("&pacote=");
		buffer.append(packageNumber);

		return buffer.toString();
	}

	public String createUrlWithAction(int action, int url_code) {
		StringBuilder url = new StringBuilder(createUrl(url_code));
		url.append('/');
		// The action number becomes the last path segment.
		url.append(action);

		return url.toString();
	}

	public String createUrl(int url_code) {
		return "http://" + getUrlPortAndComplement(url_code) + "/uMovServer/uMovServer.exe";
	}

	public String getUrlPortAndComplement(int url_code) {
		StringBuffer buffer = new StringBuffer();
		String url = "";
		int port = 0;
		String complement = "";
		switch (url_code) {
		case 1:
			url = systemParameters.getUrl1();
			port = systemParameters.getPort1();
			complement = systemParameters.getComplement1();
			break;
		case 2:
			url = systemParameters.getUrl2();
			port = systemParameters.getPort2();
			complement = systemParameters.getComplement2();
			break;
		case 3:
			url = systemParameters.getUrl3();
			port = systemParameters.getPort3();
			complement = systemParameters.getComplement3();
			break;
		}
		buffer.append(url);
		buffer.append(':');
		buffer.append(port);
		// An empty complement adds no extra slash.
		if (complement.length() > 0) {
			buffer.append('/');
			buffer.append(complement);
		}

		return buffer.toString();
	}

	private String createParameters() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("?agelogin=");
		// With no agent, as after the one-argument constructor, login and password go out empty.
		buffer.append(agent != null ? encodeParameter(agent.getLogin()) : "");
		buffer.append("&agesen=");
		buffer.append(agent != null ? encodeParameter(agent.getPassword()) : "");
		buffer.append("&pdvcod=");
		buffer.append(-1);
		buffer.append("&ver=");
		buffer.append("03.72");
		buffer.append("&verdic=");
		buffer.append(42);
		buffer.append("&dth=");
		buffer.append(getCurrentTime());
		buffer.append("&stat=");
		buffer.append(stat);
		buffer.append("&verbas=");
		buffer.append(systemParameters.getVerbas());
		buffer.append("&size=");
		buffer.append(systemParameters.getSizePackageSync());
		buffer.append("&sinccounter=");
		buffer.append(systemParameters.getSyncCounter() - 1);
		buffer.append("&app=mob&platform=android");

		// Informa se a compactação de dados está habilitada.
		buffer.append("&compacta=");
		buffer.append(systemParameters.isDataCompressionEnable() ? "S" : "N");

		return buffer.toString();
	}	

	/**
	 * Package-private and non-final, so a subclass in this package can supply a fixed time.
	 */
	String getCurrentTime(){
		return UMovUtils.getCurrentTime();
	}

	private static String encodeParameter(String value) {
		try {
			// String.valueOf turns a null value into the text null before encoding; UTF-8 is
			// always supported, so the catch is not expected to run.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
