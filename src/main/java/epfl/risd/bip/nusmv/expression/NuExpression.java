package epfl.risd.bip.nusmv.expression;

/**
 * The text of one NuSMV expression.
 */
public class NuExpression {

	private String expression;
	
	public NuExpression(String expression){
		this.expression = expression;
	}
	
	public String toString(){
		return this.expression;
	}
}
