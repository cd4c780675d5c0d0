/*
 * Translates a BIP compound into NuSMV text in one call to execute, which rebuilds all three
 * result fields each time. It first evaluates each connector's down action symbolically into a map
 * from component.variable to expression text. It then builds one module per atom type with
 * visitAtomType and one main VAR entry per component. That entry's actual arguments are the data
 * values, a firing condition per port, and, per exported variable, a case expression over those
 * down values. Last, main gets one TRANS per connector tying its choice to its ports' enabled
 * flags and its guard. Assignments are folded by substituting expression text rather than emitted
 * as separate steps.
 */
package epfl.risd.bip.nusmv.module;

import epfl.risd.bip.nusmv.api.NuEnumType;
import epfl.risd.bip.nusmv.api.NuPair;
import epfl.risd.bip.nusmv.api.NuSyntax;
import epfl.risd.bip.nusmv.expression.NuExpression;
import epfl.risd.bip.nusmv.expression.NuPort;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ujf.verimag.bip.Core.ActionLanguage.Actions.AssignmentAction;
import ujf.verimag.bip.Core.ActionLanguage.Actions.CompositeAction;
import ujf.verimag.bip.Core.ActionLanguage.Expressions.BinaryExpression;
import ujf.verimag.bip.Core.ActionLanguage.Expressions.BinaryOperator;
import ujf.verimag.bip.Core.ActionLanguage.Expressions.BooleanLiteral;
import ujf.verimag.bip.Core.ActionLanguage.Expressions.DataParameterReference;
import ujf.verimag.bip.Core.ActionLanguage.Expressions.DataReference;
import ujf.verimag.bip.Core.ActionLanguage.Expressions.IntegerLiteral;
import ujf.verimag.bip.Core.ActionLanguage.Expressions.RequiredDataParameterReference;
import ujf.verimag.bip.Core.ActionLanguage.Expressions.UnaryExpression;
import ujf.verimag.bip.Core.ActionLanguage.Expressions.UnaryOperator;
import ujf.verimag.bip.Core.ActionLanguage.Expressions.VariableReference;
import ujf.verimag.bip.Core.Behaviors.Action;
import ujf.verimag.bip.Core.Behaviors.AtomType;
import ujf.verimag.bip.Core.Behaviors.DataParameter;
import ujf.verimag.bip.Core.Behaviors.Expression;
import ujf.verimag.bip.Core.Behaviors.PetriNet;
import ujf.verimag.bip.Core.Behaviors.PortDefinition;
import ujf.verimag.bip.Core.Behaviors.State;
import ujf.verimag.bip.Core.Behaviors.Transition;
import ujf.verimag.bip.Core.Behaviors.Variable;
import ujf.verimag.bip.Core.Interactions.ActualPortParameter;
import ujf.verimag.bip.Core.Interactions.Component;
import ujf.verimag.bip.Core.Interactions.CompoundType;
import ujf.verimag.bip.Core.Interactions.Connector;
import ujf.verimag.bip.Core.Interactions.InnerPortReference;
import ujf.verimag.bip.Core.Interactions.InteractionSpecification;
import ujf.verimag.bip.Core.Interactions.PortParameter;

/**
 * One interaction (connector) fires per step, chosen by the input variable "interaction". It is
 * enabled when every port in it is enabled and its guard holds. Its down action runs first, then
 * each atom in it takes one transition on its port: the guard is read before the down action, the
 * action after it, assignments in order. An atom reads an exported variable's value after the down
 * action as the module parameter v_down.
 */
public class NuVisitorImplementation1 implements NuVisitor {

	/**
	 * Name of main's input variable, whose value names the connector that fires this step; fires()
	 * builds the test on it.
	 */
	private static final String Interaction = "interaction";
	/**
	 * Name of each atom module's variable holding its current place, an enumeration of the atom's
	 * states.
	 */
	private static final String Place = "place";
	/**
	 * Suffix of the module parameter carrying an exported variable's value after the down action.
	 */
	private static final String Down = "_down";
	/**
	 * Suffix of the DEFINE telling whether a port can fire; main reads it as
	 * component.port_enabled.
	 */
	private static final String Enabled = "_enabled";
	
	private Map<String, NuModule> modules;
	private NuModule main;
	private Map<String, List<NuExpression>> componentAtoms;
	
	public void execute(CompoundType ct){
		// Every call starts from empty results, so only the last compound's modules remain after a
		// second call.
		this.modules = new LinkedHashMap<String, NuModule>();
		this.main = new NuModule("main");
		this.componentAtoms = new HashMap<String, List<NuExpression>>();
		
		List<String> interactions = new LinkedList<String>();
		// The values each connector's down action leaves, by "component.variable".
		Map<Connector, Map<String, String>> downValues = new HashMap<Connector, Map<String, String>>();
		for(Connector cnct : ct.getConnector()){
			interactions.add(cnct.getName());
			Map<String, String> values = new HashMap<String, String>();
			// A connector type with no interaction specification has no down action and leaves an
			// empty map, so its components' exported variables pass through unchanged.
			if(specification(cnct) != null){
				visitAction(specification(cnct).getDownAction(), cnct, values);
			}
			downValues.put(cnct, values);
		}
		// Connector names in declaration order form the enumeration, e.g. {pass, sync}. Because it
		// is an input, only main's TRANS restricts which value is chosen.
		this.main.addInputVariable(Interaction, new NuEnumType(interactions).toString());
		
		for(Component comp : ct.getSubcomponent()){
			AtomType at = (AtomType) comp.getType();
			// Modules are keyed by atom type name, so a second component of the same type reuses
			// the module built for the first.
			if(!this.modules.containsKey(at.getName())){
				this.modules.put(at.getName(), visitAtomType(at));
			}
			
			List<String> actuals = new LinkedList<String>();
			for(Expression data : comp.getActualData()){
				// Actual data are translated with no connector and no assigned values, so they
				// print as plain literals and operators, e.g. 3 as 0sd32_3 in finite mode.
				actuals.add(visitExpression(data, null, new HashMap<String, String>()));
			}
			List<NuExpression> atoms = new LinkedList<NuExpression>();
			for(Connector cnct : ct.getConnector()){
				// Any port of the component counts here, so a connector holding two of its ports
				// is still listed once.
				if(holdsComponent(cnct, comp.getName(), null)){
					atoms.add(new NuExpression(fires(cnct)));
				}
			}
			this.componentAtoms.put(comp.getName(), atoms);
			
			for(PortDefinition pdef : at.getPortDefinition()){
				List<String> firing = new LinkedList<String>();
				for(Connector cnct : ct.getConnector()){
					if(holdsComponent(cnct, comp.getName(), pdef.getName())){
						firing.add(fires(cnct));
					}
				}
				// A port parameter is true exactly when a connector holding that port fires. In
				// the test, c.p is in k1 and k2, giving interaction = k1 | interaction = k2, while
				// q, which is in no connector, gets FALSE.
				actuals.add(firing.isEmpty() ? NuSyntax.False : String.join(" " + NuSyntax.LogicalOr + " ", firing));
			}
			for(Variable var : exportedVariables(at)){
				String current = comp.getName() + "." + var.getName();
				List<String> cases = new LinkedList<String>();
				for(Connector cnct : ct.getConnector()){
					// Keys must match the component.variable text that reference() produces, or
					// the down value is never found.
					if(downValues.get(cnct).containsKey(current)){
						// For k1(c.p, d.p) with down b.v = a.v + 1; a.v = b.v, the first
						// assignment gives d.x = (c.x + 1). The second then substitutes that
						// value, so c.x also gets (c.x + 1), and the case reads interaction = k1 :
						// (c.x + 1);.
						cases.add(fires(cnct) + " " + NuSyntax.Colon + " " + downValues.get(cnct).get(current) + NuSyntax.SemiColon);
					}
				}
				if(cases.isEmpty()){
					actuals.add(current);
				}else{
					// The TRUE branch keeps the current value when a connector that does not write
					// this variable fires. With no writer at all, the plain name is passed
					// instead, e.g. c.y.
					cases.add(NuSyntax.True + " " + NuSyntax.Colon + " " + current + NuSyntax.SemiColon);
					actuals.add("case " + String.join(" ", cases) + " esac");
				}
			}
			// Actuals follow the parameter order set in visitAtomType: data parameters, then
			// ports, then exported variables. Both sides walk the same lists in the same order, so
			// positions line up.
			this.main.addVariable(comp.getName(), at.getName() + "(" + String.join(", ", actuals) + ")");
		}
		
		for(Connector cnct : ct.getConnector()){
			List<String> enabled = new LinkedList<String>();
			for(ActualPortParameter app : cnct.getActualPort()){
				InnerPortReference ipr = (InnerPortReference) app;
				enabled.add(ipr.getTargetInstance().getTargetPart().getName() + "." + ipr.getTargetPort().getName() + Enabled);
			}
			// The guard is read with an empty map, so it sees the variables' values from before
			// any down action.
			if(specification(cnct) != null && specification(cnct).getGuard() != null){
				enabled.add(visitExpression(specification(cnct).getGuard(), cnct, new HashMap<String, String>()));
			}
			// Each connector adds an implication from its choice to its conditions, e.g.
			// (interaction = k1 -> (c.p_enabled & d.p_enabled)); a connector with no guard needs
			// only its ports.
			this.main.addTrans("(" + fires(cnct) + " " + NuSyntax.Implies + " (" + String.join(" " + NuSyntax.LogicalAnd + " ", enabled) + "))");
		}
	}
	
	public Collection<NuModule> getModules(){
		return this.modules.values();
	}
	
	public NuModule getMain(){
		return this.main;
	}
	
	public Map<String, List<NuExpression>> getComponentAtoms(){
		return this.componentAtoms;
	}
	
	private NuModule visitAtomType(AtomType at){
		NuModule module = new NuModule(at.getName());
		// Only Petri-net behaviors are handled; any other behavior type fails this cast.
		PetriNet pn = (PetriNet) at.getBehavior();
		List<Variable> exported = exportedVariables(at);
		
		// This parameter order is fixed here, and the actuals built in execute must follow it.
		for(DataParameter dp : at.getDataParameter()){
			module.addParameter(dp.getName());
		}
		for(PortDefinition pdef : at.getPortDefinition()){
			module.addParameter(pdef.getName());
		}
		for(Variable var : exported){
			module.addParameter(var.getName() + Down);
		}
		
		List<String> places = new LinkedList<String>();
		for(State s : pn.getState()){
			places.add(s.getName());
		}
		module.addVariable(Place, new NuEnumType(places).toString());
		for(Variable var : at.getVariable()){
			// Every data variable gets the same type: integer when NuSyntax.Infinite is set,
			// otherwise a 32-bit signed word printed as signed word[32].
			module.addVariable(var.getName(), NuSyntax.Infinite ? "integer" : "signed word" + NuSyntax.WordSizeBegin + 32 + NuSyntax.WordSizeEnd);
		}
		
		// INIT: the initial place and the variables that the initial action assigns.
		Map<String, String> initial = new HashMap<String, String>();
		// A null initialization leaves the map empty, so INIT then constrains only the place.
		visitAction(pn.getInitialization(), null, initial);
		// Only the first initial state is used.
		module.addInit(Place + " " + NuSyntax.Equal + " " + pn.getInitialState().get(0).getName());
		for(Variable var : at.getVariable()){
			if(initial.containsKey(var.getName())){
				// Variables that the initial action does not assign get no INIT part and may start
				// at any value of their type.
				module.addInit(var.getName() + " " + NuSyntax.Equal + " " + initial.get(var.getName()));
			}
		}
		
		List<String> idle = new LinkedList<String>();
		for(PortDefinition pdef : at.getPortDefinition()){
			List<String> enabling = new LinkedList<String>();
			List<String> moves = new LinkedList<String>();
			for(Transition tr : pn.getTransition()){
				// Transitions are matched to the port by identity of the port definition object.
				if(tr.getTrigger().getTarget() != pdef){
					continue;
				}
				// Only the first origin place and the first destination place are read.
				String condition = Place + " " + NuSyntax.Equal + " " + tr.getOrigin().get(0).getName();
				if(tr.getGuard() != null){
					condition += " " + NuSyntax.LogicalAnd + " " + visitExpression(tr.getGuard(), null, new HashMap<String, String>());
				}
				enabling.add("(" + condition + ")");
				
				// Exported variables start from their value after the down action.
				Map<String, String> values = new HashMap<String, String>();
				// Seeding with x_down makes an exported variable read its post-down value until an
				// assignment replaces it. In the test, y = x; x = y + 1 gives next(y) = x_down and
				// next(x) = (x_down + 1).
				for(Variable var : exported){
					values.put(var.getName(), var.getName() + Down);
				}
				visitAction(tr.getAction(), null, values);
				String move = condition + " " + NuSyntax.LogicalAnd + " " + next(Place) + " " + NuSyntax.Equal + " " + tr.getDestination().get(0).getName();
				for(Variable var : at.getVariable()){
					// Variables the action does not assign keep their value, except exported ones,
					// which take their _down value.
					move += " " + NuSyntax.LogicalAnd + " " + next(var.getName()) + " " + NuSyntax.Equal + " " + values.getOrDefault(var.getName(), var.getName());
				}
				moves.add("(" + move + ")");
			}
			// A port with no transition gets FALSE here and in its TRANS, so it can never fire.
			module.addDefine(pdef.getName() + Enabled, disjunction(enabling));
			// Several transitions on one port become alternatives: when the port fires, any
			// transition whose origin and guard hold may be taken.
			module.addTrans("(" + pdef.getName() + " " + NuSyntax.Implies + " " + disjunction(moves) + ")");
			idle.add(NuSyntax.LogicalNot + pdef.getName());
		}
		
		// No port fires: the place and every variable keep their values.
		String unchanged = next(Place) + " " + NuSyntax.Equal + " " + Place;
		for(Variable var : at.getVariable()){
			unchanged += " " + NuSyntax.LogicalAnd + " " + next(var.getName()) + " " + NuSyntax.Equal + " " + var.getName();
		}
		// When every port parameter is false, the atom stutters: its place and all its variables
		// keep their values.
		module.addTrans("((" + String.join(" " + NuSyntax.LogicalAnd + " ", idle) + ") " + NuSyntax.Implies + " (" + unchanged + "))");
		return module;
	}
	
	/**
	 * Variables that some port of the atom exports, in declaration order.
	 */
	private static List<Variable> exportedVariables(AtomType at){
		// A variable exposed by several ports is listed once, at its declaration position.
		List<Variable> exported = new LinkedList<Variable>();
		for(Variable var : at.getVariable()){
			for(PortDefinition pdef : at.getPortDefinition()){
				if(pdef.getExposedVariable().contains(var) && !exported.contains(var)){
					exported.add(var);
				}
			}
		}
		return exported;
	}
	
	/**
	 * Whether the connector holds a port of the component; any port when port is null.
	 */
	private static boolean holdsComponent(Connector cnct, String component, String port){
		for(ActualPortParameter app : cnct.getActualPort()){
			InnerPortReference ipr = (InnerPortReference) app;
			// Instances and ports are compared by name, not by object.
			if(ipr.getTargetInstance().getTargetPart().getName().equals(component)
					&& (port == null || ipr.getTargetPort().getName().equals(port))){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The connector type's first interaction specification, as Test2 reads it; null when it has none.
	 */
	private static InteractionSpecification specification(Connector cnct){
		// Only the first specification counts; both the down action and the guard come from it.
		List<InteractionSpecification> specs = cnct.getType().getInteractionSpecification();
		return specs.isEmpty() ? null : specs.get(0);
	}
	
	private static String fires(Connector cnct){
		return Interaction + " " + NuSyntax.Equal + " " + cnct.getName();
	}
	
	private static String next(String variable){
		return NuSyntax.NextBegin + variable + NuSyntax.NextEnd;
	}
	
	private static String disjunction(List<String> parts){
		// An empty list gives FALSE. A single part is returned without extra parentheses, and two
		// or more parts are joined by the or-symbol inside one pair of parentheses.
		if(parts.isEmpty()){
			return NuSyntax.False;
		}
		if(parts.size() == 1){
			return parts.get(0);
		}
		return "(" + String.join(" " + NuSyntax.LogicalOr + " ", parts) + ")";
	}
	
	/**
	 * Runs the assignments in order: each value is read with the values assigned before it, and
	 * values then holds each assigned variable's last value. cnct is the connector of a down
	 * action, null in an atom.
	 */
	private static void visitAction(Action action, Connector cnct, Map<String, String> values){
		if(action instanceof CompositeAction){
			// Composite actions recurse in content order and share one map, so later assignments
			// see the values of earlier ones.
			for(Action act : ((CompositeAction) action).getContent()){
				visitAction(act, cnct, values);
			}
		}else if(action instanceof AssignmentAction){
			AssignmentAction assignment = (AssignmentAction) action;
			String value = visitExpression(assignment.getAssignedValue(), cnct, values);
			// The value is computed before the target is stored, so x = x + 1 reads x's previous
			// value. A second assignment to the same target overwrites the first.
			values.put(reference(assignment.getAssignedTarget(), cnct), value);
		}else if(action != null){
			// A null action adds nothing, and any other action kind throws.
			throw new Error("Unimplemented Action");
		}
	}
	
	/**
	 * A variable's name in an atom; in a connector, p.v is the component variable that the
	 * connector's port at p's position exposes at v's position, printed as component.variable.
	 */
	private static String reference(DataReference ref, Connector cnct){
		if(ref instanceof VariableReference){
			return ((VariableReference) ref).getTargetVariable().getName();
		}
		RequiredDataParameterReference rdpr = (RequiredDataParameterReference) ref;
		PortParameter pp = rdpr.getPortReference().getTarget();
		// The position of p among the connector type's port parameters selects the actual port at
		// that position. The position of v in the port type selects the exposed variable at that
		// position. For Pair(V a, V b) with k1(c.p, d.p), b.v gives indices 1 and 0, so d's port p
		// and its first exposed variable x.
		int index_of_port = cnct.getType().getPortParameter().indexOf(pp);
		int index_of_var = pp.getType().getDataParameter().indexOf(rdpr.getTargetParameter());
		InnerPortReference ipr = (InnerPortReference) cnct.getActualPort().get(index_of_port);
		PortDefinition pdef = (PortDefinition) ipr.getTargetPort();
		NuPort port = new NuPort(ipr.getTargetInstance().getTargetPart().getName(), pdef.getName());
		return new NuPair(port, pdef.getExposedVariable().get(index_of_var).getName()).toString();
	}
	
	private static String visitExpression(Expression expr, Connector cnct, Map<String, String> values){
		if(expr instanceof BinaryExpression){
			BinaryExpression be = (BinaryExpression) expr;
			return "(" + visitExpression(be.getLeftOperand(), cnct, values) + " " + visitBinaryOperator(be.getOperator())
					+ " " + visitExpression(be.getRightOperand(), cnct, values) + ")";
		}else if(expr instanceof UnaryExpression){
			UnaryExpression ue = (UnaryExpression) expr;
			return "(" + visitUnaryOperator(ue.getOperator()) + visitExpression(ue.getOperand(), cnct, values) + ")";
		}else if(expr instanceof IntegerLiteral){
			int value = ((IntegerLiteral) expr).getIValue();
			// Finite mode prints literals as 32-bit signed word constants, e.g. 10 as 0sd32_10.
			return NuSyntax.Infinite ? Integer.toString(value) : "0sd32_" + value;
		}else if(expr instanceof BooleanLiteral){
			return ((BooleanLiteral) expr).isBValue() ? NuSyntax.True : NuSyntax.False;
		}else if(expr instanceof DataParameterReference){
			// Data parameters print as their own names, which are also the atom module's first
			// parameters.
			return ((DataParameterReference) expr).getTargetParameter().getName();
		}else if(expr instanceof DataReference){
			String name = reference((DataReference) expr, cnct);
			// A name assigned earlier in the same action is replaced by that value's text;
			// otherwise the name itself, meaning its current value, is printed.
			return values.getOrDefault(name, name);
		}
		throw new Error("Unimplemented Expression");
	}
	
	private static String visitBinaryOperator(BinaryOperator bo){
		switch(bo){
		case ADD :
			return NuSyntax.Add;
		case SUBTRACT :
			return NuSyntax.Subtract;
		case MULTIPLY :
			return NuSyntax.Multiply;
		case DIVIDE :
			return NuSyntax.Divide;
		case MODULO :
			return NuSyntax.Modulo;
		case EQUAL :
			return NuSyntax.Equal;
		case NOT_EQUAL :
			return NuSyntax.NotEqual;
		case LESS :
			return NuSyntax.Less;
		case GREATER :
			return NuSyntax.GreaterThan;
		case LESS_OR_EQUAL :
			return NuSyntax.LessThanOrEqual;
		case GREATER_OR_EQUAL :
			return NuSyntax.GreaterThanOrEqual;
		case LOGICAL_OR :
		case BITWISE_OR :
			return NuSyntax.LogicalOr;
		case LOGICAL_AND :
		case BITWISE_AND :
			return NuSyntax.LogicalAnd;
		case BITWISE_XOR :
			return NuSyntax.LogicalXor;
		case SHIFT_LEFT :
			return NuSyntax.ShiftLeft;
		case SHIFT_RIGHT :
			return NuSyntax.ShiftRight;
		}
		throw new Error("Unimplemented Binary Operator");
	}
	
	private static String visitUnaryOperator(UnaryOperator uo){
		switch(uo){
		case PLUS:
			return NuSyntax.Positive;
		case MINUS:
			return NuSyntax.Negative;
		case NOT:
		case COMPLEMENT:
			return NuSyntax.LogicalNot;
		}
		throw new Error("Unimplemented Unary Operator");
	}
}
