/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Behaviors;

public class DataParameter {

	private String name;

	public DataParameter(String name){
		this.name = name;
	}

	public String getName(){
		return this.name;
	}
}
