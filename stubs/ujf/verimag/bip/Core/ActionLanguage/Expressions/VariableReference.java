/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.ActionLanguage.Expressions;

import ujf.verimag.bip.Core.Behaviors.Variable;

public class VariableReference extends DataReference {

	private Variable targetVariable;

	public VariableReference(Variable targetVariable){
		this.targetVariable = targetVariable;
	}

	public Variable getTargetVariable(){
		return this.targetVariable;
	}
}
