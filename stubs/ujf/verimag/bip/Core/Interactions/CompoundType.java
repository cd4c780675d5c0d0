/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Interactions;

import java.util.ArrayList;
import java.util.List;

public class CompoundType {

	private List<Component> subcomponent = new ArrayList<Component>();
	private List<Connector> connector = new ArrayList<Connector>();

	public List<Component> getSubcomponent(){
		return this.subcomponent;
	}

	public List<Connector> getConnector(){
		return this.connector;
	}
}
