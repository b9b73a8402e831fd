package com.cyvavik.umovandroid.host;

/** For tests: from the splash screen, an online login (against the stand-in) that opens the menu. */
public final class Login {

	private Login() {
	}

	public static void as(AppHostSession app, String user, String password) throws Exception {
		freshProcess();
		app.step("tap:umov_button_enter", 1);
		for (int waited = 0; !app.top().getClass().getSimpleName().equals("ActivityLogin") && waited < 10; waited++)
			app.step("wait", 2); // a busy machine may take longer
		app.step("type:activityLogin_editText_user=" + user, 3);
		app.step("type:activityLogin_editText_password=" + password, 4);
		app.step("tap:activityLogin_button_ok", 5);
		app.step("wait:3000", 6);
	}

	/** The app's static state outlives a test (one JVM): set it as a new process has it. */
	static void freshProcess() throws Exception {
		set(com.cyvavik.umovandroid.action.ActionManager.class, "semaphore", true);
		set(com.cyvavik.umovandroid.service.TaskExecutionStateService.class, "taskExecutionState", null);
		set(com.cyvavik.umovandroid.service.FieldHistoricalService.class, "currentFieldHistoricals", null);
		com.cyvavik.umovandroid.manager.TaskExecutionManager.clearExecution();
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
