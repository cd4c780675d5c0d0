/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Interactions;

public class PortParameterReference {

	private PortParameter target;

	public PortParameterReference(PortParameter target){
		this.target = target;
	}

	public PortParameter getTarget(){
		return this.target;
	}
}
