/*
 * Translates a parsed BIP compound model into the text of one C program and writes it to the path
 * given as the second argument. main calls the print_ helpers in a fixed order and joins their
 * strings: an enum of port events, global ints for port-exposed variables, prototypes of event
 * primitives, one BIP_THREAD_ function per subcomponent, one Interaction_ function per connector,
 * then a C main. Names are built as component name + "_" + member, so a variable or port has the
 * same spelling where it is declared and where it is used. Recursive visitor methods turn
 * expressions and actions into C text, and no state is kept between calls.
 */
package epfl.risd.bip.nusmv;

import BIPTransformation.TransformationFunction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import ujf.verimag.bip.Core.Behaviors.Behavior;
import ujf.verimag.bip.Core.Behaviors.ComponentType;
import ujf.verimag.bip.Core.Behaviors.DataParameter;
import ujf.verimag.bip.Core.Behaviors.Expression;
import ujf.verimag.bip.Core.Behaviors.PetriNet;
import ujf.verimag.bip.Core.Behaviors.Port;
import ujf.verimag.bip.Core.Behaviors.PortDefinition;
import ujf.verimag.bip.Core.Behaviors.PortDefinitionReference;
import ujf.verimag.bip.Core.Behaviors.PortType;
import ujf.verimag.bip.Core.Behaviors.State;
import ujf.verimag.bip.Core.Behaviors.Transition;
import ujf.verimag.bip.Core.Behaviors.Variable;
import ujf.verimag.bip.Core.Interactions.ActualPortParameter;
import ujf.verimag.bip.Core.Interactions.Component;
import ujf.verimag.bip.Core.Interactions.CompoundType;
import ujf.verimag.bip.Core.Interactions.Connector;
import ujf.verimag.bip.Core.Interactions.ConnectorType;
import ujf.verimag.bip.Core.Interactions.InnerPortReference;
import ujf.verimag.bip.Core.Interactions.InteractionSpecification;
import ujf.verimag.bip.Core.Interactions.Part;
import ujf.verimag.bip.Core.Interactions.PartElementReference;
import ujf.verimag.bip.Core.Interactions.PortParameter;

/**
 * Holds only static methods and no fields; each helper receives the CompoundType root and returns
 * a string fragment, so the only ordering constraint is the order in which main concatenates them.
 */
public class Test2 {

	/**
	 * Expects the BIP model path and the output path; parses the model, builds the C text section
	 * by section and writes it to the output file in one println call.
	 */
	public static void main(String[] args) {
		// With fewer than two arguments it prints a message and exits with status 0, so a missing
		// argument does not produce a failing exit code.
		if (args.length < 2) {
            System.out.println("not enough parameters, required 2.");
            System.exit(0);
        }

        String inputFile = args[0]; //BIP model path

        String outputFile = args[1]; // Output C program path

        // The parsed root is the only model object passed on; every later helper walks its
        // subcomponents and connectors.
        CompoundType ct = TransformationFunction.ParseBIPFile(inputFile);
		
        /* print the header file defining globals */
        String result = "";
        
        //print out ports definition
		String ports_def = print_port_decl(ct);
		// The enum must come first because every later prototype, thread body and interaction
		// signature refers to enum bip_event and its members.
		result += ports_def;
		
		//print out variable definition in global scope.
		String global_vars = print_global_variables(ct);
		// Globals follow the enum so that the thread bodies and interaction functions emitted
		// later can assign to them by name.
		result += global_vars;
		
		//the declaration of wait_event()
		result += "void wait_event(); \n";
		
		//the declaration of get_event()
		result += "enum bip_event get_event();\n";
		
		//the declaration of notify_event()
		result += "void notify_event(enum bip_event); \n";
		
		//the declaration of sensitive()
		result += "void sensitive(void (*f)(), enum bip_event); \n";
		
		//the declaration of start_simulation();
		result += "void start_simulation( ); \n";
		
		//print out new "notify_and_wait()" primitive signature;
		String new_notify_def = print_new_notify_primitive(ct);
		// Prototypes for notify_wait_1 up to the largest arity are emitted before the thread
		// functions that call them.
		result += new_notify_def;
		
		//print out components definition
		String components_str = print_component_decl(ct);
		// Thread functions are defined before the C main, which passes them by name to
		// sensitive().
		result += components_str;
		
		//print out interaction definition
		String interaction_decl = print_interaction_def(ct);
		// Interaction functions are defined here, ahead of main, which calls them through the
		// statements built by print_interaction_decl.
		result += interaction_decl;
        
        //print out main function
		String main_function = print_main_function(ct);
        // The generated main goes last because it refers to the threads, events and interaction
        // functions declared above.
        result += main_function;
        
        //output
        File outFile;
        try {
            outFile = new File(outputFile);
            // Opening the PrintStream creates or truncates the file; the whole program is written
            // with a single println, which adds one line separator at the end.
            PrintStream output = new PrintStream(outFile);
            output.println(result);
        } catch (FileNotFoundException e) {
            // A missing directory or an unwritable path raises FileNotFoundException, which
            // becomes an Error and ends the run with no output.
            throw new Error("Output File Not Found");
        }
	}
	
	/**
	 * Print out global variables
	 * @param ct
	 */
	private static String print_global_variables(CompoundType ct){
		// Declares one global int per port-exposed variable, named component_variable; interaction
		// functions read and write these globals, which is why print_component_decl does not
		// redeclare exposed variables as thread locals. Example: component A exposing x through
		// ports p and q yields the single line int A_x;.
		String vars = "";
		List<String> visited_var = new LinkedList<String>();
		for (Component comp : ct.getSubcomponent()) {
			// Every subcomponent is cast to AtomType here, so a non-atomic subcomponent throws
			// ClassCastException.
			AtomType at = (AtomType) comp.getType();
			for (PortDefinition pdef : at.getPortDefinition()) {
				for (Variable var : pdef.getExposedVariable()){
					String temp_var_name = comp.getName() + "_" + var.getName();
					// A variable exposed by several ports of one component is reached more than
					// once; the visited list keeps it to a single declaration.
					if(!visited_var.contains(temp_var_name)){
						String temp = "int ";
						temp += temp_var_name;
						temp += ";\n";
						vars += temp;
						
						visited_var.add(temp_var_name);
					}
				}
			}
		}
		return vars;
	}
	
	/**
	 * Print out the main function
	 * @param ct
	 */
	private static String print_main_function(CompoundType ct){
		// Builds the C main. It registers each thread with sensitive() once for every port of its
		// component, then calls the connector interactions, then starts the simulation and returns
		// 0.
		String main_function = "int main(){\n";
		Map<String, List<String>> comp_port_map = new HashMap<String, List<String>>();
		for (Component at_comp : ct.getSubcomponent()) {
            ComponentType comp_type = at_comp.getType();

            if (comp_type instanceof  AtomType) {
                AtomType at_type = (AtomType) comp_type;
                List<String> port_at = new LinkedList<String>();
                for (PortDefinition port_def : at_type.getPortDefinition()) {
                    String temp = at_comp.getName() + "_" + port_def.getName();
                    port_at.add(temp);
                    // The same list object is stored again for each port, so the map ends up
                    // holding the full port list; a component with no ports never gets an entry
                    // and is never registered.
                    comp_port_map.put("BIP_THREAD_" + at_comp.getName(), port_at);
                }
            }
            else {
                System.out.println("un-supported component type!");
                // A non-atomic subcomponent ends the whole program here with status 0, before the
                // output file is opened.
                System.exit(0);
            }
        }
		// Iteration follows HashMap order, so the sensitive() calls of different components can
		// appear in any order, while each component's own ports keep their declaration order.
		Set<String> comp_list = comp_port_map.keySet();
		for(String comp : comp_list){
			List<String> ports = comp_port_map.get(comp);
			for(String port : ports){
				// Example: component A with ports p and q gives sensitive(BIP_THREAD_A,A_p); and
				// sensitive(BIP_THREAD_A,A_q);.
				String temp = "sensitive(";
				temp += comp;
				temp += ",";
				temp += port;
				temp += ");\n";
				main_function += temp;
			}
		}
		
		// The interaction calls come after all sensitive() registrations and before
		// start_simulation().
		String interaction_def = print_interaction_decl(ct);
		main_function += interaction_def;
		
		// start_simulation() runs only after every thread is registered and every interaction call
		// has been made.
		main_function += "start_simulation(); \n";
		
		main_function += "return 0;\n";
		
		main_function += "}\n";
		
		return main_function;
	}
	
	/**
	 * print out interaction definitions.
	 * @param ct
	 */
	private static String print_interaction_def(CompoundType ct){
		// Defines one C function per connector, named Interaction_ plus the connector name, with
		// one enum bip_event parameter per actual port. The body states the guard with assume()
		// and performs the down-action assignments on the global variables.
		String inter_def = "";
		for (Connector cnct : ct.getConnector()) {
			
			// The number of actual ports sets the count of e1..eN parameters, and this must match
			// the arguments that print_interaction_decl passes.
			int temp_arity = cnct.getActualPort().size();
			
			ConnectorType cnt = cnct.getType();
			// A connector type without interaction specifications has no guard and no data
			// transfer, so it gets an empty body and the loop moves on.
			boolean no_data = cnt.getInteractionSpecification().isEmpty();
			String temp_def = "";
			if(no_data){
				temp_def += "void Interaction_";
				temp_def += cnct.getName();
				temp_def += "(";
				// Example: arity 3 produces (enum bip_event e1,enum bip_event e2,enum bip_event
				// e3); arity 0 produces ().
				for(int j = 1; j <= temp_arity; j ++){
					temp_def += "enum bip_event e";
					temp_def += Integer.toString(j);
					if(j < temp_arity){
						temp_def += ",";
					}
				}
				temp_def += ")";
				temp_def += "{}\n";
				
				inter_def += temp_def;
				
				continue;
			}
			
			//print signature of the interaction.
			temp_def += "void Interaction_";
			temp_def += cnct.getName();
			temp_def += "(";
			for(int j = 1; j <= temp_arity; j ++){
				temp_def += "enum bip_event e";
				temp_def += Integer.toString(j);
				if(j < temp_arity){
					temp_def += ",";
				}
			}
			temp_def += ")";
			temp_def += "{\n";
			
			// Only the first interaction specification is read; the guard and the down action are
			// each checked for null, so either one may be absent.
			Action down = cnt.getInteractionSpecification().get(0).getDownAction();
			Expression guard = cnt.getInteractionSpecification().get(0).getGuard();
			
			// The guard becomes an assume(...); statement placed directly before any assignments
			// from the down action.
			if(guard != null){
				temp_def += "assume(";
				temp_def += visitInteractionGuard(cnct, ct);
				temp_def += ");";
			}
			
			if(down != null){
				temp_def += visitInteractionAction(cnct, ct);
			}
			
			temp_def += " }\n";
			
			inter_def += temp_def;
			
		}
		inter_def += " \n";
		return inter_def;
	}
	
	/**
	 * Generate interaction Guard
	 * @param ctor
	 */
	private static String visitInteractionGuard(Connector ctor, CompoundType ct){
		
		// Fetches the guard of the first interaction specification again and translates it with
		// names resolved against the connector's ports.
		ConnectorType cntype = ctor.getType();
		
		Expression guard = cntype.getInteractionSpecification().get(0).getGuard();
		return visitInteractionExpr(guard, ctor, ct);
	}
	
	/**
	 * Generate interaction action
	 * @param ctor
	 */
	private static String visitInteractionAction(Connector ctor, CompoundType ct){
		// Translates the connector's down action into C assignments ending in semicolons. Each
		// target X.v, which names port parameter X of the connector type, is resolved to the
		// global variable exposed by the actual component port bound at the same position. Only
		// assignments are handled; any other action inside a composite ends the program.
		String action_expr = "";
		ConnectorType cntype = ctor.getType();
		Action downact = cntype.getInteractionSpecification().get(0).getDownAction();
		if(downact instanceof CompositeAction || downact instanceof AssignmentAction){
			//a single assignment is taken as a block that holds only it.
			List<Action> content = downact instanceof CompositeAction ? ((CompositeAction) downact).getContent() : List.of(downact);
			for(Action act : content){
				String right_op = "";
				String left_op = "";
				if(act instanceof AssignmentAction){
					//assignment.
					AssignmentAction assignment = (AssignmentAction) act;
					// The target must be a port data reference; any other assigned target throws
					// ClassCastException here.
					RequiredDataParameterReference target = (RequiredDataParameterReference) assignment.getAssignedTarget();
					String targetPortName = target.getPortReference().getTarget().getName();
					String targetVarName = target.getTargetParameter().getName();
					
					//compute the index of X.p in xi,  left op
                    int index_of_target = -1;
                    int index_of_left_var = -1;
                    // Finds the position of the named port parameter in the connector type; actual
                    // ports are matched by this same position, which the size assertion below
                    // relies on.
                    for(PortParameter pp : cntype.getPortParameter()){
                    	if(pp.getName().equals(targetPortName)){
                    		index_of_target = cntype.getPortParameter().indexOf(pp);
                    		break;
                    	}
                    }
                    
                    // These checks run only when the JVM is started with assertions enabled.
                    assert (index_of_target != -1);
                    assert(ctor.getActualPort().size() == cntype.getPortParameter().size());
                    
                    /* find the index of the corr. variable */
                    PortType port_type = target.getPortReference().getTarget().getType();
                    
                    // Finds the position of the data parameter within the port type; the exposed
                    // variable at the same position in the component's port definition is the one
                    // assigned.
                    for(DataParameter dp : port_type.getDataParameter()){
                    	if(dp.getName().equals(targetVarName)){
                    		index_of_left_var = port_type.getDataParameter().indexOf(dp);
                    		break;
                    	}
                    }
                    assert(index_of_left_var != -1);
                    // indexOf returns the position of the first equal element, and the comparison
                    // selects the actual port at index_of_target.
                    for(ActualPortParameter app : ctor.getActualPort()){
                    	if(ctor.getActualPort().indexOf(app) == index_of_target){
                    		// Actual ports are cast to InnerPortReference; the referenced part and
                    		// port names locate the component and its port definition.
                    		InnerPortReference ipr =  (InnerPortReference) app;
                            String componentName = ipr.getTargetInstance().getTargetPart().getName();
                            String portName = ipr.getTargetPort().getName();
                            for(Component comp : ct.getSubcomponent()){
                            	if(comp.getName().equals(componentName)){
                            		ComponentType comp_t = comp.getType();
                            		if(comp_t instanceof AtomType){
                            			AtomType at = (AtomType) comp_t;
                            			for(PortDefinition pdef : at.getPortDefinition()){
                            				if(pdef.getName().equals(portName)){
                            					// Example: connector type ports (p1, p2), target
                            					// p2.x with x as the first data parameter, actual
                            					// ports (A.out, B.in), and B's port in exposing (y).
                            					// The indices 1 and 0 select B.in and y, so left_op
                            					// is B_y.
                            					String var_name = pdef.getExposedVariable().get(index_of_left_var).getName();
                            					left_op += comp.getName();
                            					left_op += "_";
                            					left_op += var_name;
                            				}
                            			}
                            		}else{
                            			//do nothing
                            			System.out.println("un-supported component.");
                            		}
                            	}
                            }
                    	}
                    }
                    
                    //action assigned value.
                    Expression expr = assignment.getAssignedValue();
                    
                    //visit this expression
                    right_op += visitInteractionExpr(expr, ctor, ct);
                    
                    // Builds target = value; the value side uses the same connector-based
                    // resolution through visitInteractionExpr.
                    String temp_action = "";
                    temp_action += left_op;
                    temp_action += " = ";
                    temp_action += right_op;
                    
                    action_expr += temp_action;
                    action_expr += "; ";
				}else{
					// Any non-assignment inside the block stops the generator with exit status 0.
					System.out.println("Unimplemented Action.");
					System.exit(0);
				}
			}
		}else if(downact == null){
			//do nothing.
		}
		else{
			// Down actions other than a composite, a single assignment or null are rejected with
			// an Error.
			throw new Error("Unimplemented Action");
		}
		return action_expr;
	}
	
	/**
	 * Visit the expression in the interaction.
	 * @param expr
	 */
	private static String visitInteractionExpr(Expression expr, Connector ctor, CompoundType ct){
		// Translates an interaction guard or assigned value into C text. Port data references
		// become globals named component_variable, found the same way as in
		// visitInteractionAction; operators and literals match visitExpression. A null expression
		// gives an empty string, and plain variable references have no branch here, so they throw.
		String result = "";
		String right_op = "";
		ConnectorType cntype = ctor.getType();
		if(expr instanceof RequiredDataParameterReference){
			RequiredDataParameterReference var_expr = (RequiredDataParameterReference) expr;
			String portName = var_expr.getPortReference().getTarget().getName();
			String varName = var_expr.getTargetParameter().getName();
			
			//compute the index of X.p in xi,  right op
            int index_of_port = -1;
            int index_of_right_var = -1;
            // Finds the index of the referenced port parameter in the connector type, used to pick
            // the actual port at the same position.
            for(PortParameter pp : cntype.getPortParameter()){
            	if(pp.getName().equals(portName)){
            		index_of_port = cntype.getPortParameter().indexOf(pp);
            		break;
            	}
            }
            
            assert (index_of_port != -1);
            assert(ctor.getActualPort().size() == cntype.getPortParameter().size());
            
            /* find the index of the corr. variable */
            PortType port_t = var_expr.getPortReference().getTarget().getType();
            
            // Finds the index of the data parameter in its port type, used to pick the exposed
            // variable at the same position in the bound component port.
            for(DataParameter dp : port_t.getDataParameter()){
            	if(dp.getName().equals(varName)){
            		index_of_right_var = port_t.getDataParameter().indexOf(dp);
            		break;
            	}
            }
            assert(index_of_right_var != -1);
            for(ActualPortParameter app : ctor.getActualPort()){
            	if(ctor.getActualPort().indexOf(app) == index_of_port){
            		InnerPortReference ipr =  (InnerPortReference) app;
                    String componentName = ipr.getTargetInstance().getTargetPart().getName();
                    String port_Name = ipr.getTargetPort().getName();
                    for(Component comp : ct.getSubcomponent()){
                    	if(comp.getName().equals(componentName)){
                    		ComponentType comp_t = comp.getType();
                    		if(comp_t instanceof AtomType){
                    			AtomType at = (AtomType) comp_t;
                    			for(PortDefinition pdef : at.getPortDefinition()){
                    				if(pdef.getName().equals(port_Name)){
                    					// The exposed-variable list of the bound port definition
                    					// is read by position, so it must have at least
                    					// index_of_right_var + 1 entries.
                    					String var_name = pdef.getExposedVariable().get(index_of_right_var).getName();
                    					right_op += comp.getName();
                    					right_op += "_";
                    					right_op += var_name;
                    				}
                    			}
                    		}else{
                    			//do nothing
                    			System.out.println("un-supported component.");
                    		}
                    	}
                    }
            	}
            }
            result += right_op;
		}else if(expr instanceof BinaryExpression){
			BinaryExpression be = (BinaryExpression) expr;
			BinaryOperator operator = be.getOperator();
			String operator_str = visitBinaryOperator(operator);
			Expression leftExp = be.getLeftOperand();
			Expression rightExp = be.getRightOperand();
			String leftOperand = visitInteractionExpr(leftExp, ctor, ct);
			String rightOperand = visitInteractionExpr(rightExp, ctor, ct);
			// Each binary node is wrapped in parentheses, so C precedence cannot regroup the tree:
			// a + b * c over data of component A becomes (A_a + (A_b * A_c)).
			String binaryExp = "(" + leftOperand + operator_str + rightOperand + ")";
			result = binaryExp;
		}else if(expr instanceof UnaryExpression){
			UnaryExpression ue = (UnaryExpression) expr;
			UnaryOperator operator = ue.getOperator();
			String operator_str = visitUnaryOperator(operator);
			Expression operand = ue.getOperand();
			String nuOperand = visitInteractionExpr(operand, ctor, ct);
			// Unary nodes are parenthesised too, for example (!A_x).
			String unaryExp = "(" + operator_str + nuOperand + ")";
			result = unaryExp;
		}else if(expr instanceof IntegerLiteral){
			IntegerLiteral il = (IntegerLiteral) expr;
			int value = il.getIValue();
			// Integer.toString already carries the sign
			String val = Integer.toString(value);
			result = val;
		}else if(expr instanceof BooleanLiteral){
			BooleanLiteral bl = (BooleanLiteral) expr;
			String val;
			// Booleans are written as the words true and false.
			if(bl.isBValue()){
				val = "true";
			}else{
				val = "false";
			}
			result = val;
		}else if(expr == null){
			// A null sub-expression produces an empty string.
			result = "";
		}
		else{
			throw new Error("Unimplemented Expression");
		}

		return result;
	}
	
	/**
	 * print out interactions within main
	 * @param ct
	 */
	private static String print_interaction_decl(CompoundType ct){
		// Builds the statements in the C main that call each connector's Interaction_ function.
		// For every actual port, in connector order, it passes the enum constant part_port.
		// Example: connector c over A.p and B.q gives Interaction_c(A_p,B_q);.
		String interaction_def = "";
		List<String> interaction_defs = new LinkedList<String>();
		for(Connector cnct : ct.getConnector()){
			int temp_arity = cnct.getActualPort().size();
			String inter_decl = "Interaction_";
			inter_decl += cnct.getName();
			inter_decl += "(";
			int counter2 = 1;
			for (ActualPortParameter port_parameter : cnct.getActualPort()) {
                // Each actual port is cast to InnerPortReference; the part name joined to the port
                // name matches the enum member spelling produced by print_port_decl.
                InnerPortReference port_ref = (InnerPortReference) port_parameter;
                PartElementReference part_ref = port_ref.getTargetInstance();
                Part prt = part_ref.getTargetPart();
                String part_name = prt.getName();
                Port pot = port_ref.getTargetPort();
                String port_name = pot.getName();
                inter_decl += part_name + "_" + port_name;
                // The counter starts at 1, so a comma follows every argument except the last.
                if(counter2 < temp_arity){
                	inter_decl += ",";
                }
                counter2 ++;
            }
			inter_decl += ");\n";
			interaction_defs.add(inter_decl);
		}
		// The calls are joined in connector order.
		for(String interaction : interaction_defs){
			interaction_def += interaction;
		}
		return interaction_def;
	}
	
	/**
	 * print out the declaration of notify_wait 's'.
	 */
	private static String print_new_notify_primitive(CompoundType ct){
		//find out the largest arity in all components.
        int max_arity = 0;

        // Declares notify_wait_i for every i from 1 to the largest count of transitions leaving a
        // single state, over all atomic components. visitBehavior calls notify_wait_N with the N
        // distinct ports of one state, and N is never more than that state's transition count, so
        // every call it emits has a prototype here.
        for (Component comp : ct.getSubcomponent()) {
            ComponentType component_type = comp.getType();
            if (component_type instanceof AtomType) {
                AtomType atomic_type = (AtomType) component_type;
                Behavior behaviour = atomic_type.getBehavior();
                
                // findArity_inOneComp counts transitions, not distinct ports, which gives an upper
                // bound on the arity of any generated call.
                int temp_arity = findArity_inOneComp(behaviour);
                if(temp_arity > max_arity){
                	max_arity = temp_arity;                	
                }
            }
        }
        
        //generate the signatures.
        String notify_def = "";
        // With no transitions anywhere, max_arity stays 0 and no prototype is written.
        for(int i = 1; i <= max_arity; i++){
        	String temp_def = "void notify_wait_";
        	temp_def += Integer.toString(i);
        	temp_def += "(";
        	for(int j = 1; j <= i; j ++){
        		// Each of the i argument pairs is an int guard value followed by an event.
        		// Example: max_arity 2 gives void notify_wait_1(int,enum bip_event); and void
        		// notify_wait_2(int,enum bip_event,int,enum bip_event);.
        		temp_def += "int,";
            	temp_def += "enum bip_event";
            	if(j < i){
                    temp_def += ",";
                }
        	}
        	temp_def += ");\n";
        	notify_def += temp_def;
        }

		return notify_def;
	}

	/**
     * print out the component declaration
     * @param ct
    */
	
	private static String print_component_decl(CompoundType ct){
        //iterate all components and print component one by one.
		String components_str = "";
        // Emits one void BIP_THREAD_ function per subcomponent. For an atomic type the body
        // declares the event holder, then the parameters and non-exposed variables as locals
        // prefixed with the component name, runs the initialization action, and appends the
        // labelled state machine from visitBehavior.
        for (Component comp : ct.getSubcomponent()) {
            String component_name = comp.getName();
            String thread_str = "void BIP_THREAD_"+component_name + "()\n";
            /* add local enum */
            thread_str += "{\n";
            // bip_e receives the event that get_event() returns after each notify_wait call in the
            // state blocks.
            thread_str += "enum bip_event bip_e;\n";
            ComponentType component_type = comp.getType();
            if (component_type instanceof AtomType) {
                AtomType atomic_type = (AtomType) component_type;
                /* add parameters */
                if(!atomic_type.getDataParameter().isEmpty()) {
                    /* extract values from the instance's actual data */
                    int index = 0;
                    // Parameters are bound to the instance's actual data by position, so the
                    // instance must supply at least as many values as the type declares
                    // parameters. Example: parameter n with actual value 5 in component A gives
                    // int A_n = 5;.
                    for (DataParameter dp : atomic_type.getDataParameter()) {

                        String para_name = dp.getName();// get the name of the parameters
                        Expression val_expr = comp.getActualData().get(index);
                        // The value is translated in the component's own namespace, so any
                        // references inside it get this component's name as prefix.
                        String val_name = visitExpression(val_expr, component_name);
                        thread_str += "int " + component_name + "_" + para_name + " = " + val_name + ";\n";
                    	index++;
                    }
                }


                /* add local variables.
                (not including exposed variables).
                 */
                for (Variable var : atomic_type.getVariable()) {
                    /* skip variables exposed through a port */
                	boolean is_exposed = false;
                	String var_name = var.getName();
                    // A variable counts as exposed if any port definition lists it; once the inner
                    // loop flags it, the outer loop stops. Exposed variables are already globals
                    // from print_global_variables, and declaring them again here would shadow
                    // those globals inside the thread.
                    for (PortDefinition pdef : atomic_type.getPortDefinition()) {
                        for (Variable exposed_var : pdef.getExposedVariable()) {
                            if (exposed_var.equals(var)) {
                                is_exposed = true;
                            }
                        }
                        if(is_exposed){
                        	break;
                        }
                    }
                    if (!is_exposed) {
                        thread_str += "int " + component_name + "_" + var_name + ";\n";
                    }
                }
                
                // add Petri-Net representation
                Behavior behaviour = atomic_type.getBehavior();
                //visit Behavior
                PetriNet pn = (PetriNet) behaviour;
                //init behavior
                Action action = pn.getInitialization();
                String action_expr = "";
                // The initialization action is emitted before the first state label, so it runs
                // once when the thread starts; each assignment gets its own statement line.
                if(action instanceof CompositeAction){
                	CompositeAction ca = (CompositeAction) action; 
                	for(Action act : ca.getContent()){
                		action_expr += visitAction(act, component_name);
                		action_expr += ";\n";
                	}
                }else if(action instanceof AssignmentAction){
                	action_expr += visitAction(action, component_name);
                	action_expr += ";\n";
                }else if(action == null){
                	//nothing
                }
                else{
                	// Other kinds of initialization action are rejected with an Error.
                	throw new Error("Unimplemented Action");
                }
                thread_str += action_expr;
                thread_str += "\n";
                // visitBehavior returns labels and goto-based blocks, so the thread moves between
                // states without any C loop construct.
                String behavior_str = visitBehavior(behaviour, component_name);
                thread_str += behavior_str;
                thread_str += "}\n";

            } else {
                System.out.println("un-supported component type!");
            }
            components_str += thread_str;
            components_str += "\n";
        }
        return components_str;
    }

	/**
     * print out the ports declaration
     * @param ct
    */

	private static String print_port_decl(CompoundType ct){

        //extract port defintions
        List<String> ports = new LinkedList<String>();
        // Builds enum bip_event with one member component_port for each port of each atomic
        // subcomponent, in subcomponent and port declaration order; non-atomic components are
        // skipped. Example: A with ports p and q gives the members A_p and A_q, separated by a
        // comma and a newline, with no comma after the last.
        for (Component at_comp : ct.getSubcomponent()) {
            ComponentType comp_type = at_comp.getType();

            if (comp_type instanceof  AtomType) {
                AtomType at_type = (AtomType) comp_type;
                for (PortDefinition port_def : at_type.getPortDefinition()) {
                    String temp = at_comp.getName() + "_" + port_def.getName();
                    ports.add(temp);
                }
            }
        }

        //print out ports definition
        String ports_def = "enum bip_event{\n";
        int count = 1;
        for(String pt : ports){
            ports_def += pt;
            if(count < ports.size()){
                ports_def += ",\n";
            }
            count ++;
        }
        ports_def += "};\n";
        return ports_def;
    }
	
	/**
     * Find out the arity of notify_wait primitive from an atomic type
     * @param petri_net
     */

    private static int findArity_inOneComp(Behavior petri_net){
        // Returns the largest number of transitions leaving one state, matching each transition's
        // first origin against the state. Example: state S0 with three outgoing transitions and S1
        // with one give 3. The Behavior is cast to PetriNet, so any other kind of behavior throws.
        PetriNet pn = (PetriNet) petri_net;
        int max_notify_wait_arity = 0;
        for(State s : pn.getState()){
            List<Transition> temp_trans = new LinkedList<Transition>();

            for(Transition tran : pn.getTransition()){
                // Only the first origin of a transition is considered.
                State origin = tran.getOrigin().get(0);
                if(origin.equals(s)){
                    temp_trans.add(tran);
                }
            }

            if(temp_trans.size() > max_notify_wait_arity){
                max_notify_wait_arity = temp_trans.size();
            }
        }
        return max_notify_wait_arity;
    }
	
	/**
     * Generate a C function to implement the Petri Net model.
     * @param petri_net
     */

	@SuppressWarnings("unused")
	private static String visitBehavior(Behavior petri_net, String component_name){

        //generate labels
        Map<String, String> blocks = new HashMap<String, String>();
        //begin
        String result = "";
        // Generates one atomic component's state machine as C labels and gotos. For each state it
        // groups the outgoing transitions by port, emits a notify_wait_N call offering each port
        // with the OR of its guards, reads the chosen event, and switches to the action and goto
        // of the matching transition. The initial state's block comes first, then the other states
        // that have transitions, then the states without any.
        PetriNet pn = (PetriNet) petri_net;
        // Exactly one initial state is expected; only the first entry is used.
        assert(pn.getInitialState().size() == 1 );
        String initial_state = pn.getInitialState().get(0).getName();
        int max_notify_wait_arity = 0;
        for(State s : pn.getState()){
            String basic_block = "";
            boolean has_shared_port = false; //records whether this state has shared port or not.
            List<Transition> temp_trans = new LinkedList<Transition>();

            // Outgoing transitions are collected by comparing each transition's first origin with
            // the current state.
            for(Transition tran : pn.getTransition()){
                State origin = tran.getOrigin().get(0);
                if(origin.equals(s)){
                    temp_trans.add(tran);
                }
            }
            //For transitions with shared ports, the structure is different from other cases.
            Map<String, List<String>> temp_port_guard = new HashMap<String, List<String>>();
            // All three maps are keyed by the enum member component_port; each list holds one
            // entry per transition of that port, in transition order.
            Map<String, List<String>> temp_port_action = new HashMap<String, List<String>>();
            Map<String, List<String>> temp_port_target = new HashMap<String, List<String>>();
            for(Transition tr : temp_trans){
                PortDefinitionReference portDefRef = tr.getTrigger();
                String portName = portDefRef.getTarget().getName();
                Expression tr_guard = tr.getGuard();
                String guard_expr = visitExpression(tr_guard, component_name);
                // A missing guard translates to an empty string and is replaced with 1, so the C
                // condition is always true.
                if(guard_expr.equals(""))
                	guard_expr = "1";
                // Seeing a port key a second time means two transitions from this state share that
                // port; this switches the case bodies below to per-transition if tests.
                if(temp_port_guard.containsKey(component_name + "_" + portName)){
                	has_shared_port = true;
                	temp_port_guard.get(component_name + "_" + portName).add(guard_expr);
                }else{
                	List<String> temp_g = new LinkedList<String>();
                	temp_g.add(guard_expr);
                	temp_port_guard.put(component_name + "_" + portName, temp_g);
                }
                
                if(temp_port_target.containsKey(component_name + "_" + portName)){
                	has_shared_port = true;
                	temp_port_target.get(component_name + "_" + portName).add(tr.getDestination().get(0).getName());
                }else{
                	List<String> temp_t = new LinkedList<String>();
                	temp_t.add(tr.getDestination().get(0).getName());
                	temp_port_target.put(component_name + "_" + portName, temp_t);
                }
                
                String action_expr = "";
                Action tr_action = tr.getAction();
                // Action text is kept per transition with each statement ending in a semicolon; a
                // null action gives an empty string.
                if(tr_action instanceof CompositeAction){
                	CompositeAction ca = (CompositeAction) tr_action; 
                	for(Action act : ca.getContent()){
                		action_expr += visitAction(act, component_name);
                		action_expr += ";";
                	}
                }else if(tr_action instanceof AssignmentAction){
                	action_expr += visitAction(tr_action, component_name);
                	action_expr += ";";
                }else if(tr_action == null){
                	//nothing
                }
                else{
                	throw new Error("Unimplemented Action");
                }
                if(temp_port_action.containsKey(component_name + "_" + portName)){
                	has_shared_port = true;
                	temp_port_action.get(component_name + "_" + portName).add(action_expr);
                }else{
                	List<String> temp_a = new LinkedList<String>();
                	temp_a.add(action_expr);
                	temp_port_action.put(component_name + "_" + portName, temp_a);
                }
            }
            /* For transitions with shared ports, the structure is different,
             * because conditions of sections are different */
            if(temp_trans.size() != 0){
                // N is the number of distinct ports, not of transitions. Example: transitions
                // p[x>0], p[x<=0] and q leaving one state of component A give notify_wait_2(((A_x
                // > 0) || (A_x <= 0)),A_p,(1),A_q); and the pair order follows HashMap iteration.
                int number_of_args = temp_port_guard.size();
                String primitive_name = "notify_wait_" + Integer.toString(number_of_args);
                basic_block += primitive_name;
                basic_block += "(";
                int counter = 0;
                for(String key : temp_port_guard.keySet()){
                	String temp_guard = "(";
                	int temp_count = 1;
                	// The guards of one port are joined with ||, so the port is offered whenever
                	// any of its transitions could fire.
                	for(String gd : temp_port_guard.get(key)){
                		temp_guard += gd;
                		if(temp_count < temp_port_guard.get(key).size()){
                			temp_guard += " || ";
                		}
                		temp_count ++;
                	}
                	temp_guard += ")";
                	basic_block += temp_guard;
                	basic_block += ",";
                	basic_block += key;
                	counter++;
                    if(counter < number_of_args){
                        basic_block += ",";
                    }
                }
                basic_block += ");\n";
                // get_event() supplies the event chosen for this thread, and the switch dispatches
                // on it using the same component_port members passed to notify_wait.
                basic_block += "bip_e = get_event();\n";
                basic_block += "switch(bip_e){\n";
                
                //visit transitions.
                if (!has_shared_port){ //no shared port here
                	// Without shared ports each key holds exactly one transition, so its action
                	// text is written directly, followed by a goto to its single destination.
                	counter = 0;
                	for(String key : temp_port_action.keySet()){
                		basic_block += "case " + key + " : { ";
                		String temp_action = "";
                		for(String action : temp_port_action.get(key)){
                			temp_action += action;
                			if(!action.equals("")){
                				temp_action += " ";
                			}
                		}
                		basic_block += temp_action;
                		// This holds because no key was seen twice in this branch; it is checked
                		// only when assertions are enabled.
                		assert(temp_port_target.get(key).size() == 1);
                		basic_block += " goto " + temp_port_target.get(key).get(0) + ";}\n";
                	}
                }else{ //there are shared ports
                	// With shared ports, each port becomes a case; a port used by several
                	// transitions re-tests each transition's own guard, and a port with a single
                	// transition is handled as in the branch above.
                	for(String port : temp_port_guard.keySet()){
                		basic_block += "case " + port + " : { ";
                		if(temp_port_guard.get(port).size() > 1){
                			List<Transition> same_port_trans = new LinkedList<Transition>();
                    		// The transitions of this port are gathered again from temp_trans in
                    		// their original order, so that each guard, action and destination can
                    		// be written together.
                    		for(Transition tran : temp_trans){
                    			PortDefinitionReference temp_portDefRef = tran.getTrigger();
                                String temp_portName = temp_portDefRef.getTarget().getName();
                                String port_name = component_name + "_" + temp_portName;
                                if(port_name.equals(port)){
                                	same_port_trans.add(tran);
                                }
                    		}
                    		for(Transition tran : same_port_trans){
                    			// Each candidate becomes if(guard) { actions goto destination ; },
                    			// and the first true guard in transition order wins because its
                    			// goto leaves the case. Example: if((A_x > 0)) { A_y = 1; goto S1
                    			// ; }.
                    			String condition_tran = "if(";
                    			Expression tran_guard = tran.getGuard();
                    			String guard_expr = visitExpression(tran_guard, component_name);
                    			if(guard_expr.equals(""))
                    				guard_expr = "1";
                    			condition_tran += guard_expr;
                    			condition_tran += ") ";
                        		String action_expr = "{ ";
                        		Action tran_action = tran.getAction();
                        		if(tran_action instanceof CompositeAction){
                                	CompositeAction ca = (CompositeAction) tran_action; 
                                	for(Action act : ca.getContent()){
                                		action_expr += visitAction(act, component_name);
                                		action_expr += ";";
                                	}
                                }else if(tran_action instanceof AssignmentAction){
                                	action_expr += visitAction(tran_action, component_name);
                                	action_expr += ";";
                                }else if(tran_action == null){
                                	//nothing
                                }
                                else{
                                	throw new Error("Unimplemented Action");
                                }
                        		condition_tran += action_expr;
                        		//to state
                        		String destination = tran.getDestination().get(0).getName();
                        		condition_tran += " goto ";
                        		condition_tran += destination;
                        		condition_tran += " ; } \n";
                        		basic_block += condition_tran;
                    		}
                		}else{
                			//if only a transition in operation
                			assert(temp_port_action.get(port).size() == 1);
                			assert(temp_port_target.get(port).size() == 1);
                    		// A single-transition port inside a shared-port state writes its
                    		// stored action, then a goto to its one destination.
                    		basic_block += temp_port_action.get(port).get(0);
                    		basic_block += " ; ";
                    		basic_block += " goto ";
                    		basic_block += temp_port_target.get(port).get(0);
                    		basic_block += " ;\n";
                		}
                		basic_block += "} ";
                	}
                }
                basic_block += "}\n";
            }else{
            	// A state with no outgoing transitions gets an empty block, which later marks it
            	// as a dead end.
            	basic_block = "";
            }
            // Blocks are keyed by state name, and the same name is used as the C label.
            blocks.put(s.getName(), basic_block);
            if(temp_port_guard.size() > max_notify_wait_arity){
            	max_notify_wait_arity = temp_port_guard.size();
            }
        }
        //generate the result
        result += initial_state;
        result += ":\n";
        result += blocks.get(initial_state);
        result += "\n";
        
        List<String> deadlock_state = new LinkedList<String>();
        //print out other transitions
        for(String res_str : blocks.keySet()){
        	// The other states follow in HashMap order; states with empty blocks are held back so
        	// they can be written last.
        	if(!res_str.equals(initial_state)){
        		String action_str = blocks.get(res_str);
        		if(action_str.equals("")){
        			deadlock_state.add(res_str);
        		}else{
        			result += res_str;
                	result += ":\n";
                	result += blocks.get(res_str);
                	result += "\n";
        		}
        	}
        }
        
        for(String deadlock : deadlock_state){
        	result += deadlock;
        	result += ":\n";
        	// A dead-end state named ERROR gets a C assert on a false condition; any other dead
        	// end jumps back to the initial state.
        	if(deadlock.equals("ERROR")){
        		result += "assert(1<0);\n";
        	}else{
        		result += "goto ";
                result += initial_state;
                result += ";\n";
        	}
        }
        
        return result;
    }
 
	private static String visitAction(Action act, String component_name){
		// Translates one assignment to a component variable as component_variable = value without
		// a trailing semicolon, which the callers add. Example: x := x + 1 in component A gives
		// A_x = (A_x + 1). Other targets or action kinds throw an Error.
		if(act instanceof AssignmentAction){
			AssignmentAction assignAct = (AssignmentAction) act;
			DataReference dataRef = assignAct.getAssignedTarget();
			if(dataRef instanceof VariableReference){
				VariableReference varRef = (VariableReference) dataRef;
				Variable var = varRef.getTargetVariable();
				String varName = var.getName();
				Expression exp = assignAct.getAssignedValue();
				String assignedVal = visitExpression(exp, component_name);
				return component_name + "_" + varName + " = " + assignedVal ;
			}else{
				throw new Error("Unimplemented Assignment Action");
			}
		}
		throw new Error("Unimplemented Action");
	}

	/**
	 * Visit Expression
	 * @param guard
	 */
	private static String visitExpression(Expression guard, String component_name){
		// Translates a transition guard, parameter value or assigned value into C text within one
		// component's namespace: variables and data parameters become component_name, and operator
		// nodes are put in parentheses. A null expression gives an empty string, which
		// visitBehavior replaces with 1 for guards.
		String result = "";
		if(guard == null){
			result = "";
		}else if(guard instanceof RequiredDataParameterReference){
			RequiredDataParameterReference rdpr = (RequiredDataParameterReference) guard;
			String portName = rdpr.getPortReference().getTarget().getName();
			String paramName = rdpr.getTargetParameter().getName();
		}else if(guard instanceof BinaryExpression){
			BinaryExpression be = (BinaryExpression) guard;
			BinaryOperator operator = be.getOperator();
			String operator_str = visitBinaryOperator(operator);
			Expression leftExp = be.getLeftOperand();
			Expression rightExp = be.getRightOperand();
			String leftOperand = visitExpression(leftExp, component_name);
			String rightOperand = visitExpression(rightExp, component_name);
			String binaryExp = "(" + leftOperand + operator_str + rightOperand + ")";
			result = binaryExp;
		}else if(guard instanceof UnaryExpression){
			UnaryExpression ue = (UnaryExpression) guard;
			UnaryOperator operator = ue.getOperator();
			String operator_str = visitUnaryOperator(operator);
			Expression operand = ue.getOperand();
			String nuOperand = visitExpression(operand, component_name);
			String unaryExp = "(" + operator_str + nuOperand + ")";
			result = unaryExp;
		}else if(guard instanceof IntegerLiteral){
			IntegerLiteral il = (IntegerLiteral) guard;
			int value = il.getIValue();
			// Integer.toString already carries the sign
			String val = Integer.toString(value);
			result = val;
		}else if(guard instanceof BooleanLiteral){
			BooleanLiteral bl = (BooleanLiteral) guard;
			String val;
			if(bl.isBValue()){
				val = "true";
			}else{
				val = "false";
			}
			result = val;
		}else if(guard instanceof VariableReference){
			VariableReference vr = (VariableReference) guard;
			Variable var = vr.getTargetVariable();
			String varName = var.getName();
			// Variables use the same component-prefixed names as the locals and globals declared
			// for them.
			result = component_name + "_" + varName;
		}else if(guard instanceof DataParameterReference){
			DataParameterReference dpr = (DataParameterReference) guard;
			DataParameter dp = dpr.getTargetParameter();
			String dpName = dp.getName();
			// Data parameters resolve to the local that print_component_decl initializes from the
			// instance's actual data.
			result = component_name + "_" + dpName;
		}else{
			// Any expression kind without a branch here throws an Error and stops generation.
			throw new Error("Unimplemented Expression");
		}

		return result;
	}

	/**
	 * Maps the operator to C operator text, padded with spaces. Any other operator throws.
	 */
	private static String visitBinaryOperator(BinaryOperator bo){
		// The surrounding spaces land inside the parentheses that callers add, giving text such as
		// (A_x >= 0); the logical operators map to the short-circuiting C forms.
		switch (bo){
		case ADD :
			return " + ";
		case SUBTRACT :
			return " - ";
		case MULTIPLY :
			return " * ";
		case DIVIDE :
			return " / ";
		case MODULO :
			return " % ";
		case EQUAL :
			return " == ";
		case NOT_EQUAL :
			return " != ";
		case LESS :
			return " < ";
		case GREATER :
			return " > ";
		case LESS_OR_EQUAL :
			return " <= ";
		case GREATER_OR_EQUAL :
			return " >= ";
		case LOGICAL_OR :
			return " || ";
		case LOGICAL_AND :
			return " && ";
		case BITWISE_OR :
			return " | ";
		case BITWISE_XOR :
			return " ^ ";
		case BITWISE_AND :
			return " & ";
		case SHIFT_LEFT :
			return " << ";
		case SHIFT_RIGHT :
			return " >> ";
		}
		throw new Error("Unimplemented Binary Operator");
	}

	/**
	 * Only the listed operators are mapped. Any other operator throws.
	 */
	private static String visitUnaryOperator(UnaryOperator uo){
		// Unary symbols carry no padding, so callers produce text such as (-A_x) or (!A_b).
		switch(uo){
		case PLUS:
			return "+";
		case MINUS:
			return "-";
		case NOT:
			return "!";
		case COMPLEMENT:
			return "~";
		}
		throw new Error("Unimplemented Unary Operator");
	}
}
