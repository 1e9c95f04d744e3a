/*
 * Stand-in for the com.rampo.updatechecker library, which no registry here serves: a small
 * working replacement written from this app's calls. The checker's answers.
 */
package com.rampo.updatechecker;

public interface UpdateCheckerResult {
	void foundUpdateAndShowIt(String versionDownloadable);

	void foundUpdateAndDontShowIt(String versionDownloadable);

	void returnUpToDate(String versionDownloadable);

	void returnMultipleApksPublished();

	void returnNetworkError();

	void returnAppUnpublished();

	void returnStoreError();
}
