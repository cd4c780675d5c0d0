/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Interactions;

import ujf.verimag.bip.Core.Behaviors.Port;

public class InnerPortReference extends ActualPortParameter {

	private PartElementReference targetInstance;
	private Port targetPort;

	public InnerPortReference(PartElementReference targetInstance, Port targetPort){
		this.targetInstance = targetInstance;
		this.targetPort = targetPort;
	}

	public PartElementReference getTargetInstance(){
		return this.targetInstance;
	}

	public Port getTargetPort(){
		return this.targetPort;
	}
}
