/*
 * Stand-in for the support library's FragmentActivity under the shrunk name "i" (BaseActivity's
 * super class): it extends the real android.support.v4.app.FragmentActivity and maps the one
 * member the app's files call, e() = getSupportFragmentManager (as the "o" wrapper).
 */
package android.support.v4.app;

public class i extends FragmentActivity {

	public o e() {
		return new o(getSupportFragmentManager());
	}
}
