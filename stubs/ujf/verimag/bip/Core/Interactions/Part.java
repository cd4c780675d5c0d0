/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Interactions;

public abstract class Part {

	private String name;

	public Part(String name){
		this.name = name;
	}

	public String getName(){
		return this.name;
	}
}
