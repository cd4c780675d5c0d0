/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Behaviors;

import java.util.ArrayList;
import java.util.List;

public class AtomType extends ComponentType {

	private List<DataParameter> dataParameter = new ArrayList<DataParameter>();
	private List<Variable> variable = new ArrayList<Variable>();
	private List<PortDefinition> portDefinition = new ArrayList<PortDefinition>();
	private Behavior behavior;

	public AtomType(String name, Behavior behavior){
		super(name);
		this.behavior = behavior;
	}

	public List<DataParameter> getDataParameter(){
		return this.dataParameter;
	}

	public List<Variable> getVariable(){
		return this.variable;
	}

	public List<PortDefinition> getPortDefinition(){
		return this.portDefinition;
	}

	public Behavior getBehavior(){
		return this.behavior;
	}
}
