/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Interactions;

public class PartElementReference {

	private Part targetPart;

	public PartElementReference(Part targetPart){
		this.targetPart = targetPart;
	}

	public Part getTargetPart(){
		return this.targetPart;
	}
}
