/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Behaviors;

public class PortDefinitionReference {

	private PortDefinition target;

	public PortDefinitionReference(PortDefinition target){
		this.target = target;
	}

	public PortDefinition getTarget(){
		return this.target;
	}
}
