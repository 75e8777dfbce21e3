/*
 * Constant strings and numbers shared across the program: captions, titles and dialog messages,
 * the progress captions that Checker passes to its listeners, default window geometry and
 * recursion setting, and the prefix that marks an unreadable file's signature.
 */
package renmevex.resources;

/**
 * Every attribute in this interface is implicitly PUBLIC, STATIC and FINAL,
 * so 'public', 'static' and 'final' could be omitted here.
 */

public interface Settings {
	public final static String OPT_CONSOLE = "-console";

	public final static String APPLICATION_TITLE = "Duplicated File Checker";

	public final static String CAPTION_ADD = "Add Target";

	public final static String CAPTION_REMOVE = "Remove Target";

	public final static String CAPTION_RECURSIVE = "recursive search";

	public final static String CAPTION_BROWSE = "Browse ...";

	public final static String CAPTION_FOLDERNAME = " Folder Name: ";

	public final static String TOOLTIP_FOLDERNAME = "Input search target folder/directory's name";

	/**
	 * A system property key, not a path; user.home is the standard Java property naming the user's
	 * home directory.
	 */
	public final static String PROPERTY_DEFAULT_DIR = "user.home";

	public final static String CAPTION_CHECK_START = "start search";

	public final static String CAPTION_CHECK_STOP = "cancel search";
	
	public final static String CAPTION_DELETE_SELECTED_FILES = "delete selected files";

	public final static String FILE_SEPARATOR = ";";

	public final static String FILEVIEW_TAB_TITLE = "file view";

	public final static String FOLDERVIEW_TAB_TITLE = "folder view";
	
	public final static String ERRORFILES_TAB_TITLE = "error log";

	public final static String RESULT_TREE_ROOT = "search result";
	
	public final static String ABORTED_TREE_ROOT = "search process is aborted";

	public final static String DELETE_DIALOG_TITLE = "RenmeVex - delete files";

	/**
	 * Begins with a space so that a count can be placed directly before it.
	 */
	public final static String DELETE_DIALOG_MESSAGE = " nodes will be deleted, ok ?";
	
	/**
	 * Checker.run sends these captions in order: listing, then comparing, then the result caption
	 * only when the scan was not aborted.
	 */
	public final static String PROGRESS_LISTING = "listing files ...";
	
	public final static String PROGRESS_COMPARING = "comparing files ...";
	
	public final static String PROGRESS_RESULT = "calculating results  ...";

	public final static String CANNOT_USE_MD5_ERROR_MESSAGE  = "Although RenmeVex uses MD5 algorithm, but MD5 is not available in this system.";

	public final static String CANNOT_USE_MD5_ERROR_TITLE = "RenmeVex - ERROR";

	/**
	 * Console keeps its own default of false and turns recursion on only with -r.
	 */
	public final static boolean DEFAULT_RECURSIVE_CHECK = true;
	
	public final static int DEFAULT_WINDOW_WIDTH = 400;
	
	public final static int DEFAULT_WINDOW_HEIGHT = 300;

	public final static int DEFAULT_DIVIDER_LOCATION = 120;
	
	/**
	 * FileMD5 puts this prefix before the path and message of an unreadable file, and Checker
	 * tests for it with startsWith and strips it by its length, so a change here affects both.
	 */
	public final static String SIGNATURE_ERROR = "ERROR: INVALID SIGNATURE";
}
