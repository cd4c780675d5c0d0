/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Interactions;

import ujf.verimag.bip.Core.Behaviors.Action;
import ujf.verimag.bip.Core.Behaviors.Expression;

public class InteractionSpecification {

	private Expression guard;
	private Action downAction;

	public InteractionSpecification(Expression guard, Action downAction){
		this.guard = guard;
		this.downAction = downAction;
	}

	public Expression getGuard(){
		return this.guard;
	}

	public Action getDownAction(){
		return this.downAction;
	}
}
