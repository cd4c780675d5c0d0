/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.ActionLanguage.Expressions;

import ujf.verimag.bip.Core.Behaviors.DataParameter;
import ujf.verimag.bip.Core.Behaviors.Expression;

public class DataParameterReference extends Expression {

	private DataParameter targetParameter;

	public DataParameterReference(DataParameter targetParameter){
		this.targetParameter = targetParameter;
	}

	public DataParameter getTargetParameter(){
		return this.targetParameter;
	}
}
