/*
 * Callback that DuplicationTree invokes after it builds or changes its model.
 */
package renmevex.ui.window;

public interface DuplicationTreeListener {
	public void notifyUpdate();
}
