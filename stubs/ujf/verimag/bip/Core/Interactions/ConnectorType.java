/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Interactions;

import java.util.ArrayList;
import java.util.List;

public class ConnectorType {

	private String name;
	private List<PortParameter> portParameter = new ArrayList<PortParameter>();
	private List<InteractionSpecification> interactionSpecification = new ArrayList<InteractionSpecification>();

	public ConnectorType(String name){
		this.name = name;
	}

	public String getName(){
		return this.name;
	}

	public List<PortParameter> getPortParameter(){
		return this.portParameter;
	}

	public List<InteractionSpecification> getInteractionSpecification(){
		return this.interactionSpecification;
	}
}
