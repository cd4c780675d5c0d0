/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.ActionLanguage.Actions;

import java.util.ArrayList;
import java.util.List;

import ujf.verimag.bip.Core.Behaviors.Action;

public class CompositeAction extends Action {

	private List<Action> content = new ArrayList<Action>();

	public List<Action> getContent(){
		return this.content;
	}
}
