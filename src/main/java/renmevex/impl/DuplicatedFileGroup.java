/*
 * Holds the files that share one MD5 signature. Members stay as added, but the size, the
 * duplication test and the text summary count only members that currently exist on disk, and
 * cleanup removes the missing ones.
 */
package renmevex.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DuplicatedFileGroup {

	String md5;
	List<File> files;

	public DuplicatedFileGroup(String md5signature){
		this.md5 = md5signature;
		files = new ArrayList<File>();
	}

	public String getMD5Signature(){
		return md5;
	}
	
	public void add(File f){
		files.add(f);
	}

	protected int getActualSize(){
		int actual_size = 0;
		for(File f : files){
			if(f.exists()){
				actual_size++;
			}
		}

		return actual_size;
	}
	/**
	 * Takes the length of the first member that still exists as the size shown for the group, and
	 * gives -1 when none exists.
	 */
	private long getFileSize(){
		for(File f : files){
			if(f.exists()){
				return f.length();
			}
		}
		return -1;
	}
	
	public void cleanup() {
		for(Iterator<File> it = files.iterator(); it.hasNext();){
			File f = it.next();
			if(!(f.exists())){
				it.remove();
			}
		}
	}

	public boolean isDuplicated() {
		if(getActualSize() > 1){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Returns the live member list, including files that no longer exist unless cleanup ran first.
	 */
	public Iterable<File> files(){
		return files;
	}
	
	public Iterator iterator(){
		return files.iterator();
	}
	
	@Override
	public String toString(){
		StringBuffer buf = new StringBuffer(128);
		
		buf.append(getActualSize());
		buf.append(" files.");
		buf.append(" each file size = ");
		buf.append(getFileSize());
		buf.append(" bytes. MD5 = ");
		buf.append(md5);
		buf.append(".");
		return buf.toString();
	}
}
