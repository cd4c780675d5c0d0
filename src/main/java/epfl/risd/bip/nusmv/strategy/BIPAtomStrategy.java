/*
 * Leaf of a strategy tree: it wraps one NuSMV expression and prints its text unchanged.
 */
package epfl.risd.bip.nusmv.strategy;

import epfl.risd.bip.nusmv.expression.NuExpression;

/**
 * One expression, printed as it is.
 */
public class BIPAtomStrategy extends BIPStrategy {

	private NuExpression expression;
	
	public BIPAtomStrategy(NuExpression expression){
		this.expression = expression;
	}
	
	public String toString(){
		return this.expression.toString();
	}
}
