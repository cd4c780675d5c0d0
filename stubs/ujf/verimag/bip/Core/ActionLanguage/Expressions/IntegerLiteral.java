/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.ActionLanguage.Expressions;

import ujf.verimag.bip.Core.Behaviors.Expression;

public class IntegerLiteral extends Expression {

	private int iValue;

	public IntegerLiteral(int iValue){
		this.iValue = iValue;
	}

	public int getIValue(){
		return this.iValue;
	}
}
