/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Behaviors;

import java.util.Collections;
import java.util.List;

public class Transition {

	private PortDefinitionReference trigger;
	private List<State> origin;
	private List<State> destination;
	private Expression guard;
	private Action action;

	public Transition(PortDefinitionReference trigger, State origin, State destination, Expression guard, Action action){
		this.trigger = trigger;
		// In this stub, origin and destination each hold exactly one state and cannot be modified,
		// unlike the metamodel's editable lists.
		this.origin = Collections.singletonList(origin);
		this.destination = Collections.singletonList(destination);
		this.guard = guard;
		this.action = action;
	}

	public PortDefinitionReference getTrigger(){
		return this.trigger;
	}

	public List<State> getOrigin(){
		return this.origin;
	}

	public List<State> getDestination(){
		return this.destination;
	}

	public Expression getGuard(){
		return this.guard;
	}

	public Action getAction(){
		return this.action;
	}
}
