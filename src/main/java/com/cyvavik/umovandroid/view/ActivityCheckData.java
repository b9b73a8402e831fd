package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityCheckDataBack;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask3GPSCheck;
import com.cyvavik.umovandroid.component.TTImage;
import com.cyvavik.umovandroid.service.DataCheckingService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.List;

public class ActivityCheckData extends TTActivity implements View.OnClickListener {
	
	/**
	 * Id para recuperar a mensagem personalizada para a confirmação de finalizar
	 * a atividade
	 */
	public final static String ID_EXTRA_DATA_CUSTOM_MESSAGE = "com.cyvavik.umovandroid.CustomMessage";

	/**
	 * Id para recuperar se a mensagem de confirmação de finalizar a atividade
	 * deve ser ou não mostrada
	 */
	public final static String ID_EXTRA_SHOW_FINISH_ACTIVITY_CONFIRMATION = "com.cyvavik.umovandroid.ShowFinishActivityConfirmation";
	
	/**
	 * Id para recuperar a volta para o último ActivityFields
	 */
	public final static String ID_EXTRA_BACK_TO_ACTIVITY_FIELDS = "com.cyvavik.umovandroid.lastFieldsPage";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_check_data);
		
		//Recuperando flag para determinar se mostra ou não a confirmação para gravar atividade
		boolean showFinishActivityConfirmation = getIntent().getBooleanExtra(ID_EXTRA_SHOW_FINISH_ACTIVITY_CONFIRMATION, false);
		//Recuperando a mensagem de confirmação personalizada
		String customMessage = getIntent().getStringExtra(ID_EXTRA_DATA_CUSTOM_MESSAGE);
		
		// Defaults to false when absent. It only affects where the No button returns to.
		boolean backToActivityFields = getIntent().getBooleanExtra(ID_EXTRA_BACK_TO_ACTIVITY_FIELDS, false);
		
		/*
		Recuperando a confirmação para finalizar a atividade, definindo o botão
		de confirmação negativa (sair da tela sem gravar a atividade), de confirmação
		positiva (gravar a atividade)
		*/
		if(showFinishActivityConfirmation)
			initScreenWithFinishActivityConfirmation(customMessage, backToActivityFields);
		else
			initScreenWithoutFinishActivityConfirmation();
		
		// The summary views are appended after the buttons are configured, in the order
		// DataCheckingService.getViews returns.
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.activityCheckData_mainLayout);
		
		//Recuperando os valores mapeados
		List<Object> views = DataCheckingService.getViews();
		
		// Each item must be either a built View or a TTImage, and anything else fails the cast. A
		// View that already has a parent is rejected by addView.
		for(Object view : views) {			
			if(view instanceof View)
				//Adiciona em um mesmo linear layout
				mainLayout.addView((View)view);
			//Caso contrário, chama o metodo create view (TTImages)
			else
				mainLayout.addView(((TTImage)view).createView(this, false));
		}
	}
	
	/**
	 * Define os botões de confirmação() para a tela
	 */
	private void initScreenWithFinishActivityConfirmation(String customMessage, boolean backToActivityFields) {
		
		setTitle(LanguageService.getValue(this, "confirmFinalizeActivity.confirmFinalizeActivity"));
		
		TextView confirmation = (TextView) findViewById(R.id.activityCheckData_confirmFinishActivityMessage);
		Button confirmationFalse = (Button) findViewById(R.id.activityCheckData_confirmFinishActivityNo);
		Button  confirmationTrue = (Button) findViewById(R.id.activityCheckData_confirmFinishActivityYes);
		
		Button ok = (Button) findViewById(R.id.activityCheckData_ok);
		
		// In confirmation mode only Yes and No are shown.
		ok.setVisibility(Button.GONE);
		
		//Recuperando a mensagem de confirmação personalizada
		if(customMessage != null)
			confirmation.setText(customMessage);
		//Caso não haja mensagem customizada
		else {
			// Without a custom message, the text and its separator are hidden together so no empty
			// gap remains.
			confirmation.setVisibility(View.GONE);
			findViewById(R.id.activityCheckData_separator).setVisibility(View.GONE);
		}
		
		//Recuperando textos traduzidos
		confirmationFalse.setText(LanguageService.getValue(ActivityCheckData.this, "general.no").toUpperCase());
		// No leaves without finalizing. The flag decides whether to return to the last fields
		// page.
		confirmationFalse.setOnClickListener(new ActionActivityCheckDataBack(this, backToActivityFields));
		
		//Recuperando textos traduzidos
		confirmationTrue.setText(LanguageService.getValue(ActivityCheckData.this, "general.yes").toUpperCase());
		
		// Yes finalizes the activity task through the GPS-check action.
		confirmationTrue.setOnClickListener(new ActionFinalizeActivityTask3GPSCheck(this));
		
	}
	
	/**
	 * Define os botões padrão(voltar) para a tela
	 */
	private void initScreenWithoutFinishActivityConfirmation() {
		
		setTitle(LanguageService.getValue(ActivityCheckData.this, "summaryInformedDataScreen.title"));
		
		// Without confirmation, every confirmation element is hidden and only OK, which goes back,
		// remains.
		findViewById(R.id.activityCheckData_confirmFinishActivityMessage).setVisibility(View.GONE);
		findViewById(R.id.activityCheckData_separator).setVisibility(View.GONE);
		Button confirmationTrue = (Button) findViewById(R.id.activityCheckData_confirmFinishActivityYes);
		confirmationTrue.setVisibility(View.GONE);
		
		Button  confirmationFalse = (Button) findViewById(R.id.activityCheckData_confirmFinishActivityNo);
		confirmationFalse.setVisibility(View.GONE);
		
		Button ok = (Button) findViewById(R.id.activityCheckData_ok);
			
		ok.setText(LanguageService.getValue(ActivityCheckData.this, "general.ok"));
		ok.setOnClickListener(new ActionBack(this));
	}
			
	@Override
	public void onClick(View view) {
		finish();
	}
}
