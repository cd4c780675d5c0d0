/*
 * Holds a module name together with the list of ThreadVariable entries that belong to it.
 */
package epfl.risd.bip.threadc.module;

import java.util.List;

public class ThreadCModule {

	private String name;
	private List<ThreadVariable> vars;
	
}
