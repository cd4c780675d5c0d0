/*
 * Pairs a port with a variable name and prints them as component.variable; every constructor and
 * setPort store a NuPort newly constructed from the one given.
 */
package epfl.risd.bip.nusmv.api;

import epfl.risd.bip.nusmv.expression.NuPort;

public class NuPair {

	private NuPort port;
	private String variable;
	
	/**
	 * Leaves the variable null, so toString gives the component followed by ".null" until
	 * setVariable is called.
	 */
	public NuPair(){
		this.port = new NuPort();
	}
	
	public NuPair(NuPort p, String v){
		this.port = new NuPort(p);
		this.variable = v;
	}

	public NuPair(NuPair n){
		this.port = new NuPort(n.port);
		this.variable = n.variable;
	}
	
	public void setPort(NuPort p){
		this.port = new NuPort(p);
	}
	
	public void setVariable(String v){
		this.variable = v;
	}
	
	public NuPort getPort(){
		return this.port;
	}
	
	public String getVariable(){
		return this.variable;
	}
	
	public String toString(){
		return this.port.getComponent()+ "." +this.variable;
	}
	
}
