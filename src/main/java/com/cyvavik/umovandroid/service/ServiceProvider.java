package com.cyvavik.umovandroid.service;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Hands out service instances bound to one context: getService(X.class) builds an X through its
 * (Context) constructor, or its no-argument one when it has none.
 */
public class ServiceProvider {

	private final Context context;

	public ServiceProvider(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public <T> T getService(Class<T> serviceClass) {
		try {
			try {
				Constructor<T> constructor = serviceClass.getConstructor(Context.class);
				return constructor.newInstance(context);
			} catch (NoSuchMethodException e) {
				return serviceClass.getConstructor().newInstance();
			}
		} catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
			throw new IllegalArgumentException(serviceClass.getName() + " can't be built with a context", e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new IllegalStateException(cause);
		}
	}
}
