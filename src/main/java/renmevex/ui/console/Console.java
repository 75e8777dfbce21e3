/*
 * Command-line front end. Arguments starting with a dash are options, of which only -r, in any
 * case, is recognised and turns recursion on; every other argument is a folder to scan. execute
 * runs Checker on the calling thread, printing groups to standard output and progress and errors
 * to standard error.
 */
package renmevex.ui.console;

import renmevex.impl.Checker;
import renmevex.impl.CheckerListener;
import renmevex.impl.DuplicatedFileGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Console {

	List<String> folders;
	boolean isRecursive = false;
	
	public final static String COMMANDLINE_OPTION = "-";
	
	public final static String OPT_RECURSIVE = "-r";
	
	public Console(String[] args){
		folders = new ArrayList<String>();
		for(String s : args){
			// Unknown dash options are ignored without notice, and a folder whose name starts with
			// a dash cannot be given.
			if(s.startsWith(COMMANDLINE_OPTION)){
				if(s.equalsIgnoreCase(OPT_RECURSIVE)){
					isRecursive = true;
				}
			}else{
				folders.add(s);
			}
		}
		
	}

	
	public void execute(){

		Checker checker = new Checker();
		checker.setFolderList(folders);
		checker.setRecursive(isRecursive);
		checker.addCheckerListener(new ConsoleCheckerListener());
		checker.run();
	}
	
	private class ConsoleCheckerListener implements CheckerListener {

		int maxProgress = 0;
		int progress = 0;
		static final int PROGRESS_DELTA = 10;
		
		public void onAbort(boolean isAbortedByMD5Exception) {
			System.err.println("Aborted.");
		}

		public void onComplete(List<DuplicatedFileGroup> fileGroups) {
			for(DuplicatedFileGroup g : fileGroups){
				System.out.println(g.toString());
				// Each group prints as a summary line, then its member paths, then a "<" line that
				// ends it.
				for(File f : g.files()){
					System.out.println(f.getAbsolutePath());
				}
				System.out.println("<");
			}
			
			System.err.println("Completed.");
		}

		public void setProgressCaption(String s) {
			System.err.println(s);
		}

		public void onErrorFile(String msg) {
			System.err.println(msg);
		}

		public void setProgressMax(int value) {
			maxProgress = value;
			System.err.print("total task size: ");
			System.err.println(value);
		}

		public void setProgressValue(int value) {
			// Prints the raw count only when the percentage has risen by at least PROGRESS_DELTA
			// points since the last print: with a maximum of 200, the values 20 and 40 print but
			// 30 does not.
			int new_progress = (int)Math.round((value*100.0)/maxProgress);
			if(new_progress  >= (progress + PROGRESS_DELTA)){
				System.err.println(value);
				progress = new_progress;
				
			}
		}
		
	}

}
