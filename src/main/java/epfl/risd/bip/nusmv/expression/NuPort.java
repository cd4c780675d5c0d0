/*
 * Pairs a component instance name with a port name; the copy constructor copies both, and only the
 * component has a getter.
 */
package epfl.risd.bip.nusmv.expression;

/**
 * A port of a component instance.
 */
public class NuPort {

	private String component;
	private String port;
	
	public NuPort(){
	}
	
	public NuPort(String component, String port){
		this.component = component;
		this.port = port;
	}
	
	public NuPort(NuPort p){
		this.component = p.component;
		this.port = p.port;
	}
	
	public String getComponent(){
		return this.component;
	}
}
