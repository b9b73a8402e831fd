package com.cyvavik.umovandroid.component.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class PasswordInputFilter implements InputFilter{
	
	// Filtro de campo de Senha: 0 à 9; A à Z; a à z
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String accepted = null;		
		
		for (int i = start; i < end; i++) {
			char letter = source.charAt(i);

			if(!((letter >= 48 && letter <= 57) || (letter >= 65 && letter <= 90) || (letter >= 97 && letter <= 122))) {
                accepted = "";
                break;
			}
		}
	
		return accepted;
	}
}
