/*
 * Forwards the checker's progress caption, maximum and value to the label and bar given at
 * construction. The completion, abort and error callbacks do nothing here, since MainWindow
 * registers a separate listener for those.
 */
package renmevex.ui.window;

import renmevex.impl.CheckerListener;
import renmevex.impl.DuplicatedFileGroup;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Listener, which shows the search progress on a label and a progress bar.
 */
public class ProgressListener implements CheckerListener {

	JLabel target_label;
	JProgressBar target_bar;
	
	/**
	 * construct listener
	 */
	public ProgressListener(JLabel label, JProgressBar bar) {
		target_label = label;
		target_bar = bar;
	}
	
	public void setProgressCaption(String caption) {
		target_label.setText(caption);
	}

	public void setProgressValue(int value) {
		target_bar .setValue(value);
	}

	public void setProgressMax(int value) {
		// The maximum sets the scale for the values passed in afterwards.
		target_bar .setMaximum(value);
	}
	
	public void onComplete(List<DuplicatedFileGroup> result) {}

	public void onAbort(boolean isAbortedByMD5Exception) {}

	public void onErrorFile(String msg) { }

}
