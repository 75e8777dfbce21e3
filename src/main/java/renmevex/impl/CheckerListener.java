/*
 * Callbacks through which Checker reports progress captions, progress range and value, unreadable
 * files, and the final result or an abort.
 */
package renmevex.impl;

import java.util.List;

public interface CheckerListener {

	public void setProgressCaption(String s);
	
	public void setProgressValue(int value);
	
	public void setProgressMax(int max);

	public void onErrorFile(String s);
	
	public void onComplete(List<DuplicatedFileGroup> l);
	
	public void onAbort(boolean is_aborted_by_md5);
	
}
