/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.ActionLanguage.Expressions;

import ujf.verimag.bip.Core.Behaviors.Expression;

public class UnaryExpression extends Expression {

	private UnaryOperator operator;
	private Expression operand;

	public UnaryExpression(UnaryOperator operator, Expression operand){
		this.operator = operator;
		this.operand = operand;
	}

	public UnaryOperator getOperator(){
		return this.operator;
	}

	public Expression getOperand(){
		return this.operand;
	}
}
