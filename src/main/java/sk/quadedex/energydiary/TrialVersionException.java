/*
 * Checked exception whose default message says an action or record count exceeds trial limits.
 */
package sk.quadedex.energydiary;

public class TrialVersionException extends Exception {

	public TrialVersionException() {
		super("Not allowed in trial version or maximum count of records for trial version");
	}

	public TrialVersionException(String msg) {
		super(msg);
	}
}
