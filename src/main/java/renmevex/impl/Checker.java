/*
 * Runs a duplicate-file scan in two phases. First, FileList groups every file under the chosen
 * folders by length. Then each length group with more than one file is hashed with FileMD5 and
 * split by signature into DuplicatedFileGroup results. Progress, per-file read errors and the
 * final outcome go to the registered CheckerListener objects. Callers set the folders and the
 * recursion flag before run, and call clear before reusing the instance because results
 * accumulate; abort only sets a flag that the loops poll, so it takes effect between folders or
 * files.
 */
package renmevex.impl;

import renmevex.resources.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Checker implements Runnable {

	
	List<CheckerListener> listeners = new ArrayList<CheckerListener>();
	
	Collection<String> folders;
	boolean is_recursive;
	boolean aborted = false;
	boolean aborted_by_md5 = false;
	
	
	/**
	 * Grows across runs until clear is called, and this same list is what onComplete receives.
	 */
	List<DuplicatedFileGroup> duplicated_files = new ArrayList<DuplicatedFileGroup>(256);
	
	
	public boolean isAborted() {
		return aborted;
	}
	
	public void setFolderList(Collection<String> f) {
		folders = f;
	}
	public void setRecursive(boolean recursive){
		is_recursive = recursive;
	}

	
	public void clear(){
		aborted = false;
		aborted_by_md5 = false;
		duplicated_files.clear();
	}
	
	public void abort(){
		aborted = true;
	}

	/**
	 * Always ends with notifyFinished, also when aborted during listing.
	 */
	public void run() {
		FileList filelist = new FileList();
		filelist.clear();
		
		notifyProgressCaption(Settings.PROGRESS_LISTING);
		
		for (String folder : folders) {
			filelist.parseFile(new File(folder), is_recursive);
			
			if(aborted){
				break;
			}
		}
		
		if(aborted){
			notifyFinished();
			return;
		}
		
		notifyProgressCaption(Settings.PROGRESS_COMPARING);
		// Progress later advances by the size of each length group, including single-file groups
		// that are never hashed, so the maximum is the total file count.
		notifyProgressMaximum(filelist.count());
		
		try {
			int count = 0;
			for (Collection<File> files : filelist) {
				if(aborted){
					break;
				}

				// A file whose length matches no other cannot have a duplicate, so it is counted
				// but never read.
				if (files.size() > 1) {
					makeDuplicationGroups(files);
				}
					
				count += files.size();

				notifyProgressValue(count);
						
			}
		} catch (CannotUseMD5Exception e) {
			// An unavailable MD5 digest ends the whole scan and is reported as an abort with the
			// MD5 flag set, not as a per-file error.
			aborted = true;
			aborted_by_md5 = true;
		}

		
		
		if(!aborted){
			notifyProgressCaption(Settings.PROGRESS_RESULT);
		}
		notifyFinished();
	}
	
	private void makeDuplicationGroups(Collection<File> l) throws CannotUseMD5Exception {
		
		Map<String, DuplicatedFileGroup> sig_to_duplicates = new HashMap<String, DuplicatedFileGroup>();
		
		for(File f : l){
			if(aborted){
				return;
			}
			// A read failure comes back as SIGNATURE_ERROR followed by the path and message rather
			// than as an exception; the prefix is stripped before reporting, and the file joins no
			// group.
			String signature = FileMD5.makeMD5(f);
			if(signature.startsWith(Settings.SIGNATURE_ERROR)){
				notifyErrorFile(signature.substring(Settings.SIGNATURE_ERROR.length()));
			}else{
				DuplicatedFileGroup files = sig_to_duplicates.get(signature);
				if(files == null ){
					files = new DuplicatedFileGroup(signature);
					sig_to_duplicates.put(signature,files);
				}
				files.add(f);
			}
			
		}
		
		// Only groups with more than one member still on disk are kept: for example, signatures A,
		// A, B give one group of two, and B is dropped.
		for(DuplicatedFileGroup group : sig_to_duplicates.values()){
			if(group.isDuplicated()){
				duplicated_files.add(group);
			}
		}
	}

	public boolean isAbortedByMD5Exception() {
		return aborted_by_md5;
	}


	public void addCheckerListener(CheckerListener l){
		listeners.add(l);
	}
	
	public void removeCheckerListener(CheckerListener l){
		listeners.remove(l);
	}

	
	private void notifyProgressCaption(String s){
		for(CheckerListener l : listeners){
			l.setProgressCaption(s);
		}
	}
	
	private void notifyProgressMaximum(int m){
		for(CheckerListener l : listeners){
			l.setProgressMax(m);
		}
	}

	private void notifyProgressValue(int value){
		for(CheckerListener l : listeners){
			l.setProgressValue(value);
		}
	}
	
	private void notifyErrorFile(String s){
		for(CheckerListener l : listeners){
			l.onErrorFile(s);
		}
	}

	
	/**
	 * Each listener gets onAbort or onComplete, never both, chosen by the aborted flag at the
	 * moment of the call.
	 */
	private void notifyFinished(){
		for(CheckerListener l : listeners){
			if(aborted){
				l.onAbort(aborted_by_md5);
			}else{
				l.onComplete(duplicated_files);
			}
		}
	}


}
