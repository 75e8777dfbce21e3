/*
 * Collects the files found under the given paths and groups them by length in a TreeMap, so
 * iteration yields one collection per distinct length in ascending order. Grouping relies on
 * FileLengthKey, whose ordering compares only file lengths, so any two files of equal size land in
 * the same entry.
 */
package renmevex.impl;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

public class FileList implements Iterable<Collection<File>> {

	private class FileLengthKey implements Comparable<FileLengthKey> {
		File file;

		public FileLengthKey(File f) {
			assert f == null || !f.isDirectory() : "File key must be a file.";
			file = f;
		}

		public void set(File f) {
			file = f;
		}
		
		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof FileLengthKey)) {
				return false;
			}
			if(file.equals(((FileLengthKey) o).file)){
				return true;
			}else{
				return false;
			}
		}
		
		/**
		 * The TreeMap finds entries with this ordering, not with equals, so keys match whenever
		 * the lengths match; each comparison reads the lengths from disk again.
		 */
		public int compareTo(FileLengthKey other) {
			File f = other.file;
			if (file.length() > f.length()) {
				return 1;
			}else if(file.length() < f.length()){
				return -1;
			}else{
				return 0;
			}
		}

		public long length() {
			return file.length();
		}
		
	}


	// files grouped by their length
	private SortedMap<FileLengthKey, Collection<File>> file_groups = new TreeMap<FileLengthKey, Collection<File>>();
	/**
	 * Scratch key for lookups. It becomes the stored key when a new length is inserted and is then
	 * replaced, so a stored key is never pointed at another file.
	 */
	private FileLengthKey reuse_key = new FileLengthKey(null);
	private int num_files = 0;

	public void parseFile(File f, boolean isRecursive) {
		// A directory's own files are always listed; its sub-directories only when recursive.
		if (f.exists()) {
			if(f.isDirectory()){
				File[] files = f.listFiles();
				// listFiles returns null when the directory cannot be read, in which case it adds
				// nothing.
				if(files == null){
					return;
				}
				for(int i = 0; i < files.length; i++){
					if(isRecursive || !files[i].isDirectory()){
						parseFile(files[i], isRecursive);
					}
				}
			}else{
				addFile(f);
			}
		}
	}

	private void addFile(File f) {
		num_files ++;
		
		reuse_key.set(f);

		Collection<File> l = file_groups.get(reuse_key);
		if (l != null) {
			l.add(f);
		}else{
			// A HashSet keeps one entry per File even if the same path is reached twice, while
			// num_files counts every call.
			l = new HashSet<File>();
			l.add(f);
			file_groups.put(reuse_key, l);

			reuse_key = new FileLengthKey(null);
		}
	}
	
	public int count(){
		return num_files;
	}

	/**
	 * Empties the groups but leaves num_files unchanged.
	 */
	public void clear() {
		file_groups.clear();
	}

	public Iterator<Collection<File>> iterator() {
		return file_groups.values().iterator();
	}

}
