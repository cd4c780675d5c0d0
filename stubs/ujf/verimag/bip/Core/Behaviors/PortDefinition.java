/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Behaviors;

import java.util.ArrayList;
import java.util.List;

public class PortDefinition extends Port {

	private List<Variable> exposedVariable = new ArrayList<Variable>();

	public PortDefinition(String name){
		super(name);
	}

	public List<Variable> getExposedVariable(){
		return this.exposedVariable;
	}
}
