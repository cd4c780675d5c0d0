/*
 * Collects child strategies in insertion order and prints them between braces, joined by ";" with
 * no spaces; an empty sequence prints {}.
 */
package epfl.risd.bip.nusmv.strategy;

import java.util.LinkedList;
import java.util.List;
import java.util.StringJoiner;

/**
 * Its parts in sequence, printed as {a;b}.
 */
public class BIPSeqStrategy extends BIPStrategy {

	private List<BIPStrategy> strategies = new LinkedList<BIPStrategy>();
	
	public void addStrategy(BIPStrategy strategy){
		this.strategies.add(strategy);
	}
	
	public String toString(){
		StringJoiner parts = new StringJoiner(";", "{", "}");
		for(BIPStrategy strategy : this.strategies){
			parts.add(strategy.toString());
		}
		return parts.toString();
	}
}
