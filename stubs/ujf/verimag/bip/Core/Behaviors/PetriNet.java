/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.Behaviors;

import java.util.ArrayList;
import java.util.List;

public class PetriNet extends Behavior {

	private List<State> state = new ArrayList<State>();
	private List<State> initialState = new ArrayList<State>();
	private List<Transition> transition = new ArrayList<Transition>();
	private Action initialization;

	public List<State> getState(){
		return this.state;
	}

	public List<State> getInitialState(){
		return this.initialState;
	}

	public List<Transition> getTransition(){
		return this.transition;
	}

	public Action getInitialization(){
		return this.initialization;
	}

	public void setInitialization(Action initialization){
		this.initialization = initialization;
	}
}
