/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.ActionLanguage.Expressions;

public enum UnaryOperator {
	PLUS("+"), MINUS("-"), NOT("!"), COMPLEMENT("~");

	private String symbol;

	UnaryOperator(String symbol){
		this.symbol = symbol;
	}

	public String getSymbol(){
		return this.symbol;
	}
}
