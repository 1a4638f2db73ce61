package cn.bd.magicbox.app;

import cn.bd.magicbox.AppTestCase;

/** The application under test: clears the app's singletons of an earlier test before the app starts. */
public class TestAppContext extends AppContext {
	@Override
	public void onCreate() {
		// The reset must come before super.onCreate, so the app builds its singletons fresh.
		AppTestCase.resetSingletons();
		super.onCreate();
	}
}
