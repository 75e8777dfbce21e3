/*
 * Checked exception that FileMD5 throws when the MD5 digest is unavailable, so that Checker can
 * stop the whole scan and report why.
 */
package renmevex.impl;

public class CannotUseMD5Exception extends Exception{

	static final long serialVersionUID =  -1974883176887678961L;

	public CannotUseMD5Exception() {
		super();
	}

	public CannotUseMD5Exception(String message) {
		super(message);
	}

	public CannotUseMD5Exception(String message, Throwable cause) {
		super(message, cause);
	}

	public CannotUseMD5Exception(Throwable cause) {
		super(cause);
	}

	
}
