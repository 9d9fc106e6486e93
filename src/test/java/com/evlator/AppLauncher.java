package com.evlator;

import android.view.View;

import com.evlator.activities.AppContainer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app the way its users do, with the web service stand-in running on this machine:
 * StartActivity, then the AppContainer it opens. Robolectric's data folder lasts one run, so the
 * app is started twice: the first start registers, the second finds what the first stored. Run
 * it with the README's start command; the default test run leaves it out.
 */
public class AppLauncher extends AppTest {

	@Test
	public void launch() {
		for (String start : new String[] {"First start", "Second start"}) {
			AppContainer app = startApp();
			View screen = AppContainer.FragmentStack.peek().getView();
			System.out.println("== " + start + ": " + AppContainer.FragmentStack.peek().getClass().getSimpleName());
			for (String text : textsOn(screen))
				System.out.println("   " + text);
			if (ShadowToast.getTextOfLatestToast() != null)
				System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
			app.finish();
			resetGlobals();
			ShadowToast.reset();
		}
	}
}
