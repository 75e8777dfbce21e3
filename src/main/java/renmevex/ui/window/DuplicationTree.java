/*
 * Builds a Swing tree model from duplicate-file groups: one root, one child per group, and under
 * each group one leaf per file that exists when the tree is built. Two maps keep the node for each
 * group and each file, so later removals need no search. removeFiles deletes chosen files from
 * disk and drops their leaves, then cleanupSingleFileGroup drops groups that no longer count as
 * duplicated, from both the model and the group list passed in, which the caller shares. Listeners
 * get notifyUpdate after each change, but ones added after construction miss the constructor's
 * call.
 */
package renmevex.ui.window;

import renmevex.impl.DuplicatedFileGroup;
import renmevex.resources.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;

public class DuplicationTree {
	
	DefaultMutableTreeNode theRoot;

	List<DuplicationTreeListener> listeners = new ArrayList<DuplicationTreeListener>();
	List<DuplicatedFileGroup> groups;
	DefaultTreeModel model;
	Map<DuplicatedFileGroup, MutableTreeNode> node_map;
	Map<File, MutableTreeNode> file_node_map;

	public DuplicationTree(List<DuplicatedFileGroup > fileGroups) {
		groups =  fileGroups;
		
		node_map = new HashMap<DuplicatedFileGroup, MutableTreeNode>();
		file_node_map = new HashMap<File, MutableTreeNode>();
		
		theRoot = createMD5Tree();
		model = new DefaultTreeModel(theRoot);
		
		notifyUpdate();
	}

	public TreeModel getFileViewModel() {
		return model;
	}
	
	public void addDuplicationTreeListener(DuplicationTreeListener listener) {
		listeners.add(listener);
	}
	
	public void removeFiles(List<File> files) {
		
		// update tree
		for (File f : files) {
			// Files that no longer exist or cannot be deleted are skipped, so their nodes stay in the tree.
			if (f.exists() && f.delete()) {
				// removeNodeFromParent fires model events, so a JTree showing this model updates
				// without being rebuilt.
				model.removeNodeFromParent(file_node_map.get(f));
				file_node_map.remove(f);
			}
		}
		
		// remove groups that are no longer duplicated
		cleanupSingleFileGroup();
		notifyUpdate();
	}
	
	private void cleanupSingleFileGroup() {
		Iterator<DuplicatedFileGroup> it = groups.iterator();
		while (it.hasNext()) {
			DuplicatedFileGroup  g = it.next();
			// The group's cleanup runs before isDuplicated is checked, so the check sees the group
			// after files deleted just before are accounted for.
			g.cleanup();
			if (!g.isDuplicated()) {
				// remove group without duplicates
				it.remove();
				// Removing through the iterator keeps the loop valid while the caller's list
				// shrinks; the group node goes with all leaves still under it.
				model.removeNodeFromParent(node_map.get(g));
				node_map.remove(g);
			}
		}
	}
	
	private void notifyUpdate() {
		for (DuplicationTreeListener listener : listeners) {
			listener.notifyUpdate();
		}
	}
	
	private DefaultMutableTreeNode createMD5Tree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(Settings.RESULT_TREE_ROOT);
		
		for (DuplicatedFileGroup g : groups) {
			
			DefaultMutableTreeNode t = new DefaultMutableTreeNode(g);
			node_map.put(g, t);

			for (File f : g.files()) {
				// A file already missing at build time gets no leaf and no map entry, though it
				// stays in the group's own file list.
				if (f.exists()) {
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(f);
					t.add(node);
					file_node_map.put(f, node);
				}
			}
			
			root.add(t);
		}
		
		return root;
	}
	
	
}
