/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.ActionLanguage.Expressions;

public enum UnaryOperator {
	PLUS(0, "+"), MINUS(1, "-"), NOT(2, "!"), COMPLEMENT(5, "~");

	private int value;
	private String symbol;

	UnaryOperator(int value, String symbol){
		this.value = value;
		this.symbol = symbol;
	}

	public String getSymbol(){
		return this.symbol;
	}

	public int getValue(){
		return this.value;
	}
}
