/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Interactions;

import java.util.ArrayList;
import java.util.List;

import ujf.verimag.bip.Core.Behaviors.ComponentType;
import ujf.verimag.bip.Core.Behaviors.Expression;

public class Component extends Part {

	private ComponentType type;
	private List<Expression> actualData = new ArrayList<Expression>();

	public Component(String name, ComponentType type){
		super(name);
		this.type = type;
	}

	public ComponentType getType(){
		return this.type;
	}

	public List<Expression> getActualData(){
		return this.actualData;
	}
}
