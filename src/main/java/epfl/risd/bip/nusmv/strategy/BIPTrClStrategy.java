package epfl.risd.bip.nusmv.strategy;

/**
 * Its part repeated any number of times, printed as part[*]; an atom is first put in braces.
 */
public class BIPTrClStrategy extends BIPStrategy {

	private BIPStrategy strategy;
	
	public BIPTrClStrategy(BIPStrategy strategy){
		this.strategy = strategy;
	}
	
	public String toString(){
		if(this.strategy instanceof BIPAtomStrategy){
			return "{" + this.strategy + "}[*]";
		}
		return this.strategy + "[*]";
	}
}
