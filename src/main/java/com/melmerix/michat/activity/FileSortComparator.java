/*
 * Orders directories before plain files, then by lower-cased name within each group. For example,
 * folder Zeta sorts before file a.txt, and b.txt sorts before C.txt.
 */
package com.melmerix.michat.activity;

import java.io.File;
import java.util.Comparator;

class FileSortComparator implements Comparator<File> {

	final FileChooseActivity activity;
	
	FileSortComparator(FileChooseActivity activity) {
	    this.activity = activity;
	}

	@Override
	public int compare(File f1, File f2) {
		if (f1.isDirectory() && !f2.isDirectory()) {
		    return -1;
		} else if (!f1.isDirectory() && f2.isDirectory()) {
		    return 1;
		} else {
		    return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
		}
	}

}
