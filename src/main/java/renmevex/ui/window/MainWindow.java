/*
 * Builds the main frame: a folder field with a browse button on top, the folder list with its
 * buttons, a tabbed pane with the result tree and an error log, and a hidden progress panel. Typed
 * or browsed folder names are split and added to a FolderListModel whose list is handed to a
 * Checker. The start button runs the Checker on a new thread and doubles as the stop button.
 * Checker callbacks fill the result tree with a DuplicationTree, log error files or reset on
 * abort, and the delete button sends selected file leaves to DuplicationTree.removeFiles after a
 * confirmation.
 */
package renmevex.ui.window;

import renmevex.impl.Checker;
import renmevex.impl.CheckerListener;
import renmevex.impl.DuplicatedFileGroup;
import renmevex.resources.Settings;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class MainWindow extends JFrame {
	static final long serialVersionUID = 1559000861755393651L;
	
	/**
	 * Null until the first completed search; each completed search replaces it.
	 */
	DuplicationTree duplication_tree;
	FolderListModel folder_model = new FolderListModel();
	JList folder_list;
	JTextField folder_name;
	Checker checker;
	
	JButton start_btn;
	
	JTree result_tree;
	JPanel progress_panel;
	JProgressBar progress_bar;
	JLabel progress_label;
	JTextArea error_log_area;

	
	/**
	 * Repaints the result tree after DuplicationTree removes nodes.
	 */
	DuplicationTreeListener theDuplicationTreeListener = new DuplicationTreeListener() {
		public void notifyUpdate() {
			result_tree.repaint();
		}
	};
	
	
	/**
	 * Construct MainWindow
	 * 
	 * @throws HeadlessException
	 */
	public MainWindow() throws HeadlessException {
		// initComponents sets the size from Settings, pack then resizes to the preferred size, and
		// the fixed 800 by 600 set last is the size the window opens with.
		initComponents();
		pack();
		setSize(800, 600);
	}

	public MainWindow(GraphicsConfiguration gc) {
		super(gc);
	}

	public MainWindow(String title) throws HeadlessException {
		super(title);
	}

	public MainWindow(String title, GraphicsConfiguration gc) {
		super(title, gc);
	}

	protected void initInputPane(Container panel) {
		
		JButton brws_btn = new JButton();
		brws_btn.setText(Settings.CAPTION_BROWSE);
		
		panel.setLayout(new BorderLayout());
		
		folder_name = new JTextField();
		folder_name.setToolTipText(Settings.TOOLTIP_FOLDERNAME);
		// Pressing Enter in the field does the same as the Add button.
		folder_name.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				onAddButtonClicked(event);
			}
		});

		// default to the user's home directory
		String home_dir = System.getProperty(Settings.PROPERTY_DEFAULT_DIR);
		// System.getProperty gives null when the property is unset, and the field then stays
		// empty.
		if (home_dir != null) {
			folder_name.setText(home_dir);
		}
		
		JLabel label = new JLabel();
		label.setText(Settings.CAPTION_FOLDERNAME);
		panel.add(label, BorderLayout.WEST);
		panel.add(folder_name,BorderLayout.CENTER);
		
		JPanel buttons = new JPanel();
		panel.add(buttons, BorderLayout.EAST);
		buttons.setLayout(new GridLayout());
		buttons.add(brws_btn);
		
		brws_btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				onBrowseButtonClicked(event);
			}
		});
	}
	
	
	protected void initComponents() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setTitle(Settings.APPLICATION_TITLE);
		setSize(Settings.DEFAULT_WINDOW_WIDTH, Settings.DEFAULT_WINDOW_HEIGHT);
		
		JPanel top_panel = new JPanel();
		initInputPane(top_panel);
		
		JPanel second_panel = new JPanel();
		second_panel.setLayout(new BorderLayout());

		JPanel list_buttons = new JPanel();
		list_buttons.setLayout(new FlowLayout());

		folder_list = new JList();
		folder_list.setModel(folder_model);
		
		JScrollPane scroll_list = new JScrollPane();
		scroll_list.setViewportView(folder_list);
		
		folder_list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				onFolderListSelectionChanged(event);
			}			
		});
		
		JButton add_btn = new JButton();
		add_btn.setText(Settings.CAPTION_ADD);
		JButton rmv_btn = new JButton();
		rmv_btn.setText(Settings.CAPTION_REMOVE);
		JCheckBox chk = new JCheckBox(Settings.CAPTION_RECURSIVE);
		chk.setSelected(Settings.DEFAULT_RECURSIVE_CHECK);
		start_btn = new JButton();
		start_btn.setText(Settings.CAPTION_CHECK_START);
		JButton delete_btn = new JButton();
		delete_btn.setText(Settings.CAPTION_DELETE_SELECTED_FILES);
		
		list_buttons.add(add_btn);
		list_buttons.add(rmv_btn);
		list_buttons.add(chk);
		list_buttons.add(start_btn);

		add_btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				onAddButtonClicked(event);
			}
		});
		
		rmv_btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				onRemoveButtonClicked(event);
			}
		});
		
		chk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				onRecursiveCheckBoxClicked(event);
			}
		});
		
		start_btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				onStartButtonClicked(event);
			}
		});
		
		delete_btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				onFileRemoveClicked(event);
			}
		});
		
		JScrollPane scroll_tree = new JScrollPane();
		result_tree = new JTree();
		JSplitPane split = new JSplitPane();
		
		JPanel tree_panel= new JPanel();
		tree_panel.setLayout(new BorderLayout());
		tree_panel.add(scroll_tree, BorderLayout.CENTER);
		scroll_tree.setViewportView(result_tree);
		
		// Placeholder model with only a root, shown until a search completes.
		result_tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(Settings.RESULT_TREE_ROOT)));
		
		JScrollPane error_panel_scroll = new JScrollPane();
		error_log_area = new JTextArea();
		error_panel_scroll.setViewportView(error_log_area);
		
		JTabbedPane tab = new JTabbedPane();
		tab.add(Settings.FILEVIEW_TAB_TITLE, tree_panel);
		tab.add(Settings.ERRORFILES_TAB_TITLE, error_panel_scroll);

		JPanel bottom_panel = new JPanel(new BorderLayout());
		JPanel bottom_panel_controller = new JPanel();
		bottom_panel_controller.setLayout(new FlowLayout());
		bottom_panel_controller.add(delete_btn);
		
		bottom_panel.add(bottom_panel_controller,BorderLayout.SOUTH);
		bottom_panel.add(tab,BorderLayout.CENTER);
		
		split.setOrientation(JSplitPane.VERTICAL_SPLIT);
		split.setLeftComponent(scroll_list);
		split.setRightComponent(bottom_panel);

		second_panel.add(list_buttons, BorderLayout.NORTH);
		second_panel.add(split, BorderLayout.CENTER);
		
		split.setDividerLocation(Settings.DEFAULT_DIVIDER_LOCATION);
		
		getContentPane().add(top_panel, BorderLayout.NORTH);
		getContentPane().add(second_panel, BorderLayout.CENTER);
		
		progress_panel = new JPanel();
		progress_panel.setLayout(new FlowLayout());
		progress_label = new JLabel(Settings.PROGRESS_LISTING);
		progress_panel.add(progress_label);
		
		progress_bar = new JProgressBar();
		progress_panel.add(progress_bar);
		
		getContentPane().add(progress_panel, BorderLayout.SOUTH);

		// The progress panel stays hidden until a search is started.
		progress_panel.setVisible(false);
		
		// Create Checker
		checker = new Checker();
		// The checker gets the same list object the folder model edits in place.
		checker.setFolderList(folder_model.getFolderNameList());
		// Taken from the checkbox so the checker matches its default state before any click.
		checker.setRecursive(chk.isSelected());
		checker.addCheckerListener(new ProgressListener(progress_label, progress_bar));
		
		checker.addCheckerListener(new CheckerListener() {
			
			// show results
			public void onComplete(List<DuplicatedFileGroup> fileGroups) {
				// Each completed search builds a new tree and model, discarding the previous
				// results.
				duplication_tree = new DuplicationTree(fileGroups);
				result_tree.setModel(duplication_tree.getFileViewModel());
				result_tree.repaint();
				onSearchProcessFinished();
				// The repaint listener is attached after the constructor has already notified, so
				// it only reacts to later removals.
				duplication_tree.addDuplicationTreeListener(theDuplicationTreeListener);
			}
			
			public void onAbort(boolean isAbortedByMD5Exception) {
				// showing message by Exception reason
				if (isAbortedByMD5Exception) {
					// showErrorDialog exits the process, so the steps below run only for aborts
					// with other causes.
					showErrorDialog();
				}

				// clear main tree
				result_tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(Settings.ABORTED_TREE_ROOT)));
				
				// hide progress bar
				onSearchProcessFinished();
			}
			
			public void setProgressCaption(String caption) {
			}
			public void setProgressMax(int value) {
			}
			public void setProgressValue(int value) {
			}

			public void onErrorFile(String msg) {
				// Messages pile up across runs; nothing here clears the log when a new search
				// starts.
				error_log_area.append(msg + "\n");
			}

		});
	}

	protected void onBrowseButtonClicked(ActionEvent event) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setMultiSelectionEnabled(true);
		int returnVal = chooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION){
			File[] files = chooser.getSelectedFiles();
			// With no selection there is nothing to join and the field keeps its text.
			if (files.length == 0) {
				return;
			}
			StringBuffer sb = new StringBuffer(512);
			sb.append(files[0]);
			// Names after the first are joined with the separator, which onAddButtonClicked later
			// splits on.
			for(int i = 1; i < files.length; i++) {
				sb.append(Settings.FILE_SEPARATOR);
				sb.append(files[i].getAbsolutePath());
			}
			folder_name.setText(sb.toString());
		}
	}
	
	protected void onAddButtonClicked(ActionEvent event) {	
		String s = folder_name.getText();
		
		// The text is cut at each separator and every piece is added; the code steps one character
		// past each match, so if the separator were ';' the text 'a;b' would add 'a' and then 'b'.
		int idx = s.indexOf(Settings.FILE_SEPARATOR);
		
		while (idx >= 0) {
			String filename = s.substring(0, idx);
			folder_model.addElement(filename);
			s = s.substring(idx + 1);
			idx = s.indexOf(Settings.FILE_SEPARATOR);
		}
		// The last piece is always added, even when empty, e.g. for an empty field or text ending
		// in the separator.
		folder_model.addElement(s);
	}
	
	protected void onRemoveButtonClicked(ActionEvent event) {
		// With nothing selected the index is -1, which passes the check; the value is then null,
		// removeElement matches nothing, and the field is cleared.
		if (folder_list.getSelectedIndex() < folder_list.getModel().getSize()) {
			String s = (String) folder_list.getSelectedValue();
			folder_model.removeElement(s);
			folder_name.setText(s);
		}
	}
	
	protected void onRecursiveCheckBoxClicked(ActionEvent event) {
		JCheckBox chk = (JCheckBox) event.getSource(); 
		// The flag is read from the event's own checkbox and passed on right away, so it applies
		// to the next search.
		checker.setRecursive(chk.getModel().isSelected());
	}
	
	protected void onFolderListSelectionChanged(ListSelectionEvent event) {
		JList list = (JList) event.getSource();
		// Copies the selected name into the text field; a cleared selection gives null, which
		// empties it.
		folder_name.setText((String)list.getSelectedValue());
	}
	
	protected void onStartButtonClicked(ActionEvent event) {
		// The button caption serves as the running flag: the stop caption means a search is
		// underway.
		if (start_btn.getText().equals(Settings.CAPTION_CHECK_STOP)) {
			// abort process
			checker.abort();
		} else {
			// show progress_bar !
			progress_panel.setVisible(true);

			// The checker is reset before each run so a new search starts from empty state.
			checker.clear();
			
			// The Checker is the Runnable, so the search runs off the event thread while the
			// window stays responsive.
			Thread thread = new Thread(checker);
			
			// change button caption
			start_btn.setText(Settings.CAPTION_CHECK_STOP);
			
			// run checker
			thread.start();
		}
	}
	
	/**
	 * called after search process ends.
	 */
	protected void onSearchProcessFinished() {
		// Restoring the start caption makes the next click begin a new search instead of aborting.
		start_btn.setText(Settings.CAPTION_CHECK_START);
		progress_panel.setVisible(false);
	}
	
	/**
	 * enumerate selected leaf nodes holding files and add their files to files.
	 * 
	 * @param files target list
	 * @param tree  source tree
	 */
	private void enumSelectedNodes(List<File> files, JTree tree) {
		// getSelectionPaths returns null rather than an empty array when nothing is selected.
		TreePath[] paths = tree.getSelectionModel().getSelectionPaths();

		if (paths == null) {
			return;
		}
		
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();

			// Group nodes hold their DuplicatedFileGroup, so only file leaves are collected.
			if (node.isLeaf() && node.getUserObject() instanceof File) {
				files.add((File) node.getUserObject());
			}
		}
	}
	
	protected void onFileRemoveClicked(ActionEvent event) {
		List<File> files = new ArrayList<File>();
		enumSelectedNodes(files, result_tree);
		if (files.size() == 0) {
			// no node
			return;
		} else {
			// ask for confirmation
			int n = JOptionPane.showConfirmDialog(this, Integer.toString(files.size()) + Settings.DELETE_DIALOG_MESSAGE, Settings.DELETE_DIALOG_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (n == JOptionPane.YES_OPTION) {
				// Only DuplicationTree models contain File nodes here, so a non-empty list means a
				// search has completed and duplication_tree is set.
				duplication_tree.removeFiles(files);
			} else {
				// canceled
				return;
			}
		}
		
	}

	/**
	 * show Error and terminate myself
	 */
	protected void showErrorDialog() {
		JOptionPane.showMessageDialog(this, Settings.CANNOT_USE_MD5_ERROR_MESSAGE, Settings.CANNOT_USE_MD5_ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
		// Ends the JVM with status 1 once the dialog is dismissed.
		System.exit(1);
	}
}
