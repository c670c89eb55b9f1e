/*
 * Stand-in for the support library's FragmentManager under the shrunk name "o": a wrapper over the
 * real android.support.v4.app.FragmentManager with the members the app's files call:
 * a() = beginTransaction (then a(Fragment, String) = add, b() = commit), a(String) = findFragmentByTag
 * (the app looks up its own dialogs by tag). new o(getFragmentManager()) wraps a fragment's manager.
 */
package android.support.v4.app;

public class o {
	final FragmentManager manager;

	public o(FragmentManager manager) {
		this.manager = manager;
	}

	public Transaction a() {
		return new Transaction(manager.beginTransaction());
	}

	public e a(String tag) {
		return (e) manager.findFragmentByTag(tag);
	}

	public static class Transaction {
		private final FragmentTransaction transaction;

		Transaction(FragmentTransaction transaction) {
			this.transaction = transaction;
		}

		public Transaction a(Fragment fragment, String tag) {
			transaction.add(fragment, tag);
			return this;
		}

		public int b() {
			return transaction.commit();
		}
	}
}
