package renmevex.impl;

/**
 * Thrown when the MD5 digest cannot be obtained; Checker stops the whole run when it sees it.
 */
public class CannotUseMD5Exception extends Exception{

	static final long serialVersionUID =  -1974883176887678961L;

	public CannotUseMD5Exception() {
		super();
	}

	public CannotUseMD5Exception(String arg0) {
		super(arg0);
	}

	public CannotUseMD5Exception(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public CannotUseMD5Exception(Throwable arg0) {
		super(arg0);
	}

	
}
