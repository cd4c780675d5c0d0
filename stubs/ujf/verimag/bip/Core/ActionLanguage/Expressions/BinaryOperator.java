/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.ActionLanguage.Expressions;

public enum BinaryOperator {
	ADD("+"), SUBTRACT("-"), MULTIPLY("*"), DIVIDE("/"), MODULO("%"),
	EQUAL("=="), NOT_EQUAL("!="), LESS("<"), GREATER(">"), LESS_OR_EQUAL("<="), GREATER_OR_EQUAL(">="),
	LOGICAL_OR("||"), LOGICAL_AND("&&"), BITWISE_OR("|"), BITWISE_XOR("^"), BITWISE_AND("&"),
	SHIFT_LEFT("<<"), SHIFT_RIGHT(">>");

	private String symbol;

	BinaryOperator(String symbol){
		this.symbol = symbol;
	}

	public String getSymbol(){
		return this.symbol;
	}
}
