/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Interactions;

import ujf.verimag.bip.Core.Behaviors.PortType;

public class PortParameter {

	private String name;
	private PortType type;

	public PortParameter(String name, PortType type){
		this.name = name;
		this.type = type;
	}

	public String getName(){
		return this.name;
	}

	public PortType getType(){
		return this.type;
	}
}
