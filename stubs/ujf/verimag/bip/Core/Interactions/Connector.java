/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Interactions;

import java.util.ArrayList;
import java.util.List;

public class Connector {

	private String name;
	private ConnectorType type;
	private List<ActualPortParameter> actualPort = new ArrayList<ActualPortParameter>();

	public Connector(String name, ConnectorType type){
		this.name = name;
		this.type = type;
	}

	public String getName(){
		return this.name;
	}

	public ConnectorType getType(){
		return this.type;
	}

	public List<ActualPortParameter> getActualPort(){
		return this.actualPort;
	}
}
