/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.ActionLanguage.Expressions;

import ujf.verimag.bip.Core.Behaviors.Expression;

public class BooleanLiteral extends Expression {

	private boolean bValue;

	public BooleanLiteral(boolean bValue){
		this.bValue = bValue;
	}

	public boolean isBValue(){
		return this.bValue;
	}
}
