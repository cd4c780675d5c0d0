/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Behaviors;

import java.util.ArrayList;
import java.util.List;

public class PortType {

	private String name;
	private List<DataParameter> dataParameter = new ArrayList<DataParameter>();

	public PortType(String name){
		this.name = name;
	}

	public String getName(){
		return this.name;
	}

	public List<DataParameter> getDataParameter(){
		return this.dataParameter;
	}
}
