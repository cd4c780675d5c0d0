/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.ActionLanguage.Expressions;

import ujf.verimag.bip.Core.Behaviors.DataParameter;
import ujf.verimag.bip.Core.Interactions.PortParameterReference;

public class RequiredDataParameterReference extends DataReference {

	private PortParameterReference portReference;
	private DataParameter targetParameter;

	public RequiredDataParameterReference(PortParameterReference portReference, DataParameter targetParameter){
		this.portReference = portReference;
		this.targetParameter = targetParameter;
	}

	public PortParameterReference getPortReference(){
		return this.portReference;
	}

	public DataParameter getTargetParameter(){
		return this.targetParameter;
	}
}
