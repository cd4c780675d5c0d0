/* Stand-in for the BIP front end's metamodel, which no registry serves: only the members this project calls. */
package ujf.verimag.bip.Core.ActionLanguage.Actions;

import ujf.verimag.bip.Core.ActionLanguage.Expressions.DataReference;
import ujf.verimag.bip.Core.Behaviors.Action;
import ujf.verimag.bip.Core.Behaviors.Expression;

public class AssignmentAction extends Action {

	private DataReference assignedTarget;
	private Expression assignedValue;

	public AssignmentAction(DataReference assignedTarget, Expression assignedValue){
		this.assignedTarget = assignedTarget;
		this.assignedValue = assignedValue;
	}

	public DataReference getAssignedTarget(){
		return this.assignedTarget;
	}

	public Expression getAssignedValue(){
		return this.assignedValue;
	}
}
