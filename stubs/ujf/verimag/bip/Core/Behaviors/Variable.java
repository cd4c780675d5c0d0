/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Behaviors;

public class Variable {

	private String name;

	public Variable(String name){
		this.name = name;
	}

	public String getName(){
		return this.name;
	}
}
