/*
 * Stand-in for the com.rampo.updatechecker library, which no registry here serves: a small
 * working replacement written from this app's calls. The stores the checker can ask.
 */
package com.rampo.updatechecker.store;

public enum Store {
	GOOGLE_PLAY("https://play.google.com/store/apps/details");

	private final String detailsPage;

	Store(String detailsPage) {
		this.detailsPage = detailsPage;
	}

	/**
	 * The app's page in this store. The system property updatechecker.store replaces the
	 * details page's address, so that runs and tests can point it at a server on this machine.
	 */
	public String appPage(String packageName) {
		return System.getProperty("updatechecker.store", detailsPage) + "?id=" + packageName;
	}
}
