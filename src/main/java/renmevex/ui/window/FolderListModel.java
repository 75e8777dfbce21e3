/*
 * Holds the folder names shown in a JList and tells each registered ListDataListener about every
 * addition or removal, with the affected index. Names are kept unique, so an index and a name
 * always pick the same entry. getFolderNameList returns the backing list itself, so whoever holds
 * it sees each add and remove as it happens.
 */
package renmevex.ui.window;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class FolderListModel implements ListModel {

	List<String> folders = new ArrayList<String>();
	List<ListDataListener> listeners = new ArrayList<ListDataListener>();
	
	/**
	 * Each change is reported by its event type, so the list can adjust its selection.
	 */
	protected void notifyEvent(ListDataEvent e) {
		for (ListDataListener listener : listeners) {
			if (e.getType() == ListDataEvent.INTERVAL_ADDED) {
				listener.intervalAdded(e);
			} else if (e.getType() == ListDataEvent.INTERVAL_REMOVED) {
				listener.intervalRemoved(e);
			} else {
				// Any type other than added or removed, such as CONTENTS_CHANGED, goes to
				// contentsChanged.
				listener.contentsChanged(e);
			}
		}
	}
	
	public void addElement(String foldername) {
		// A name already present is ignored and no event is sent.
		if (!folders.contains(foldername)) {
			folders.add(foldername);
			// The new name sits at the last index, e.g. the third folder gives an added interval
			// of 2 to 2.
			ListDataEvent event = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, folders.size() -1, folders.size() - 1);
			notifyEvent(event);
		}
	}

	public void removeElement(String foldername) {
		for (int i = 0; i < folders.size(); i++) {
			if (folders.get(i).equals(foldername)) {
				// Removing by value drops the first equal entry, which is index i because
				// addElement never stores duplicates.
				folders.remove(foldername);
				ListDataEvent event = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, i, i);
				notifyEvent(event);
				break;
			}
		}
	}
	
	public int getSize() {
		return folders.size();
	}

	public Object getElementAt(int index) {
		return folders.get(index);
	}
	
	public List<String> getFolderNameList() {
		// The live list is returned, not a copy, so edits made through it bypass the listeners.
		return folders;
	}

	public void addListDataListener(ListDataListener listener) {
		listeners.add(listener);
	}


	public void removeListDataListener(ListDataListener listener) {
		listeners.remove(listener);
	}

}
