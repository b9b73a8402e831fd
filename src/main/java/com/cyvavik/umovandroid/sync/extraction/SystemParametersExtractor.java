package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.lang.reflect.Method;
import java.util.List;

/**
 * System parameters (entity 2): name|value, one record a parameter. The name is the SystemParameters
 * property (its setter without "set", e.g. automaticSyncPeriod), or a feature toggle's name; numbers as digits, yes/no as 1/0.
 * A new logo URL marks its logo to be downloaded (LogoSync). The parameters are stored at the end of
 * the sync, and "verbas" (the version of the structure the device has) only then, so that a sync
 * broken half way asks for the structure again.
 */
public class SystemParametersExtractor implements EntityExtractor {

	private final SystemParametersService systemParametersService;
	private final FeatureToggleService featureToggleService;
	private SystemParameters systemParameters;
	private String verbas;

	public SystemParametersExtractor(Context context) {
		systemParametersService = new SystemParametersService(context);
		featureToggleService = new FeatureToggleService(context);
	}

	@Override
	public void onExtractBegin() throws EntityExtractorException {
		systemParameters = systemParametersService.getSystemParameters();
		verbas = null;
	}

	@Override
	public void extractRecord(List<String> record) throws EntityExtractorException {
		int index = 0;
		try {
			String name = record.get(index).trim();
			index++;
			String value = record.size() > index ? record.get(index) : "";

			if (name.equals("verbas")) {
				verbas = value;
			} else if (name.equals("urlLogo1")) {
				systemParameters.setMustDownloadLogo1(systemParameters.mustDownloadLogo1() || !value.equals(systemParameters.getUrlLogo1()));
				systemParameters.setUrlLogo1(value);
			} else if (name.equals("urlLogo2")) {
				systemParameters.setMustDownloadLogo2(systemParameters.mustDownloadLogo2() || !value.equals(systemParameters.getUrlLogo2()));
				systemParameters.setUrlLogo2(value);
			} else if (!set(name, value) && !featureToggleService.saveToggle(name, ServiceEntityExtractor.isTrue(value)).isOk()) {
				Log.i("uMov", ">> SystemParametersExtractor: unknown parameter " + name + ", left out.");
			}
		} catch (EntityExtractorException e) {
			throw e;
		} catch (Exception e) {
			throw new EntityExtractorException(e.toString(), index);
		}
	}

	@Override
	public void onExtractEnd() throws EntityExtractorException {
		if (verbas != null) {
			systemParameters.setVerbas(verbas);
		}
		DataResult<SystemParameters> result = systemParametersService.update(systemParameters);
		if (!result.isOk()) {
			throw new EntityExtractorException(result.getMessage());
		}
	}

	/** Calls the setter the name stands for; false when there is none. */
	private boolean set(String name, String value) throws Exception {
		if (name.length() == 0 || name.equals("id")) {
			return false;
		}
		String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (Method method : SystemParameters.class.getMethods()) {
			if (!method.getName().equals(setterName) || method.getParameterTypes().length != 1) {
				continue;
			}
			Class<?> type = method.getParameterTypes()[0];
			String trimmed = value.trim();
			if (type == String.class) {
				method.invoke(systemParameters, value);
			} else if (type == int.class) {
				method.invoke(systemParameters, trimmed.length() == 0 ? 0 : Integer.parseInt(trimmed));
			} else if (type == long.class) {
				method.invoke(systemParameters, trimmed.length() == 0 ? 0L : Long.parseLong(trimmed));
			} else if (type == boolean.class) {
				method.invoke(systemParameters, ServiceEntityExtractor.isTrue(trimmed));
			} else {
				continue;
			}
			return true;
		}
		return false;
	}
}
