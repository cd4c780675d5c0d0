/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.ActionLanguage.Expressions;

import ujf.verimag.bip.Core.Behaviors.Expression;

public class BinaryExpression extends Expression {

	private BinaryOperator operator;
	private Expression leftOperand;
	private Expression rightOperand;

	public BinaryExpression(BinaryOperator operator, Expression leftOperand, Expression rightOperand){
		this.operator = operator;
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
	}

	public BinaryOperator getOperator(){
		return this.operator;
	}

	public Expression getLeftOperand(){
		return this.leftOperand;
	}

	public Expression getRightOperand(){
		return this.rightOperand;
	}
}
