package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Singleton para acessar parâmetros e funções do celular
 */
public class PhoneParameters {
	
	private static PhoneParameters instance = null;
	
	/**
	 * @return Instancia do singleton
	 */
	public static PhoneParameters getInstance() {
		// Built on first use. The class holds no fields, so every instance behaves the same.
		if( instance == null )
			instance = new PhoneParameters();
		return instance;
	}
	
	/**
	 * Libera a instancia atual do singleton
	 */
	public static void releaseInstance() {
		// The next getInstance creates a fresh instance. No state is lost, since none is kept.
		instance = null;
	}
	
	private PhoneParameters() {}
	
	/**
	 * @return Modelo do celular
	 */
	public String getBuildModel() {
		return android.os.Build.MODEL;
	}
	
	/**
	 * @return Nome do dispositivo
	 */
	public String getDeviceName() {
		return android.os.Build.DEVICE;
	}
	
	/**
	 * @return true se o dispositivo tem tela sensivel ao toque
	 */
	public boolean hasTouchScreen() {
		// Dispositivo com tela "sensivel ao toque", false para o dispositivo i886
		String dName = getDeviceName();
		// The match ignores case. Any other device name counts as touch, and so does a null name,
		// because equalsIgnoreCase(null) is false.
		return !"i886".equalsIgnoreCase(dName);
	}
	
	/**
	 * Retorna o tipo de rede ligado ao celular
	 * @param context
	 * @return Tipo de rede ligada "WiFi" ou "3G", "NoNetwork" é um valor alternativo para nao retornar um String vazio
	 */
	public String getNetworkInterface(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = conMan.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
        NetworkInfo mobile = conMan.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
        
        // Wi-Fi is checked first, so "WiFi" wins when both are available. This tests availability,
        // not an active connection. "3G" covers any mobile network.
        if( wifi.isAvailable() )
        	return "WiFi";
        else if ( mobile != null && mobile.isAvailable() )
        	return "3G";
    	else
    		return "NoNetwork";
	}
}
