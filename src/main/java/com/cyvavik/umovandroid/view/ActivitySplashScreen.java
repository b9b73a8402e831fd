/*
 * Opening screen that shows an optional logo, a title with the installed app version, an enter
 * button, a beta label and an optional button for trying the product. Back is bound to an exit
 * action. Texts and visibility come from SettingsProperties, the package info, the Version flag
 * and whether AgentService already holds an agent. Only the two buttons route through onClick,
 * where each builds and runs its action.
 */
package com.cyvavik.umovandroid.view;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umobileutil.settingsProperties.SettingsProperties;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.Version;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.action.ActionUMovEnter;
import com.cyvavik.umovandroid.action.ActionUMovGoToUMovMe;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivitySplashScreen extends TTActivity implements View.OnClickListener {

	/**
	 * Sobrescrita do método onCreate.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umov);

		// Coloca a imagem.
		Bitmap logoImage = UMovUtils.getLogoImage(this, 0);

		if (logoImage != null)
			((ImageView) findViewById(R.id.imageSplash)).setImageBitmap(logoImage);

		SettingsProperties settingsProperties = new SettingsPropertiesService().getSettingsProperties();

		// Obtendo a versão.
		String versionName = "";
		// If the package lookup fails the version stays empty, so the title ends with just a
		// trailing space.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Titulo da tela.
		String title = settingsProperties.getTitle() == null ? getString(R.string.app_name) : settingsProperties.getTitle();
		setTitle(title + " " + versionName);

		// Setando o texto com o enter no idioma correspondente.
		String enter = LanguageService.getValue(this, "general.enter");
		((Button) findViewById(R.id.umov_button_enter)).setText(enter.toUpperCase());
		((Button) findViewById(R.id.umov_button_enter)).setOnClickListener(this);	
		

		//Mostra o botão de experimentar o produto se a configuração permitir e
		//o agente não estiver cadastrado.
		Boolean showTryUMovMeButton = settingsProperties.getShowTryUMovButton();
		
		// A missing setting counts as enabled. The button gets its listener only when no agent is
		// stored yet, and it is hidden when an agent exists or the setting is false.
		if(showTryUMovMeButton == null || showTryUMovMeButton.equals(Boolean.TRUE)) {
			Agent agent = new AgentService(this).getAgent();
			if(agent == null) 
				((Button) findViewById(R.id.umov_button_goToUmovMe)).setOnClickListener(this);
			 else 
				((Button) findViewById(R.id.umov_button_goToUmovMe)).setVisibility(View.GONE);

		} else {
			this.findViewById(R.id.umov_button_goToUmovMe).setVisibility(View.GONE);
		}	

		// The beta label stays visible only when Version.IS_BETA is true.
		if (!Version.IS_BETA) {
			((TextView) findViewById(R.id.betaVersion)).setVisibility(View.GONE);
		}

		if (!checkUMovUtilLibraryVersion()) {
			((TextView) findViewById(R.id.umovUtil)).setVisibility(View.GONE);
		}

		setBackAction(new ActionExit(this, false));

	}

	// Compara a versão da biblioteca uMobileUtil, fixada na compilação, com a versão esperada.
	private boolean checkUMovUtilLibraryVersion() {
		return !"01.66".equals("01.66");
	}

	@Override
	public void onClick(View view) {
		// Only the enter button and, when no agent exists, the try button register this listener.
		switch (view.getId()) {
		case R.id.umov_button_enter:
			ActionUMovEnter actionUMovEnter = new ActionUMovEnter(ActivitySplashScreen.this);
			actionUMovEnter.executeSafety();
			break;
		case R.id.umov_button_goToUmovMe:
			ActionUMovGoToUMovMe actionUMovGoToUMovMe = new ActionUMovGoToUMovMe(ActivitySplashScreen.this, false);
			actionUMovGoToUMovMe.executeSafety();
			break;
		}
	}
}
