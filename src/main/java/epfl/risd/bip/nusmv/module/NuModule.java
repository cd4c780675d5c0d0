/*
 * Collects the parts of one NuSMV module through the add methods and prints them all in one pass
 * in toString, so parts may be added in any order across sections. Within a section, print order
 * is insertion order. Declarations are kept in insertion-ordered maps, so adding a name twice
 * replaces its type or expression but keeps its first position. INIT and TRANS keep every added
 * part, duplicates included.
 */
package epfl.risd.bip.nusmv.module;

import epfl.risd.bip.nusmv.api.NuSyntax;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One NuSMV module: name, parameters, IVAR, VAR, DEFINE, INIT and TRANS. Empty sections are not
 * printed; INIT and TRANS are conjunctions of their parts.
 */
public class NuModule {

	private String name;
	private List<String> parameters = new LinkedList<String>();
	private Map<String, String> inputVariables = new LinkedHashMap<String, String>();
	private Map<String, String> variables = new LinkedHashMap<String, String>();
	private Map<String, String> defines = new LinkedHashMap<String, String>();
	private List<String> init = new LinkedList<String>();
	private List<String> trans = new LinkedList<String>();
	
	public NuModule(String name){
		this.name = name;
	}
	
	public void addParameter(String parameter){
		this.parameters.add(parameter);
	}
	
	public void addInputVariable(String variable, String type){
		this.inputVariables.put(variable, type);
	}
	
	public void addVariable(String variable, String type){
		this.variables.put(variable, type);
	}
	
	public void addDefine(String variable, String expression){
		this.defines.put(variable, expression);
	}
	
	public void addInit(String expression){
		this.init.add(expression);
	}
	
	public void addTrans(String expression){
		this.trans.add(expression);
	}
	
	/**
	 * Input variables are printed as the first lines of VAR.
	 */
	public String toString(){
		return toString(false);
	}
	
	/**
	 * With inputVariables true, input variables are printed under IVAR; otherwise as the first
	 * lines of VAR.
	 */
	public String toString(boolean inputVariables){
		// Parentheses appear only when there are parameters, e.g. MODULE A(p, q, x_down); a module
		// without parameters prints as MODULE main.
		String result = NuSyntax.Module + " " + this.name;
		if(!this.parameters.isEmpty()){
			result += "(" + String.join(", ", this.parameters) + ")";
		}
		result += "\n";
		
		// A fresh map leaves the module's own maps untouched. Putting the input variables in first
		// keeps them at the top of VAR. A variable with the same name as an input replaces its
		// type at the input's position.
		Map<String, String> vars = new LinkedHashMap<String, String>();
		if(inputVariables){
			result += declarations(NuSyntax.InputVar, this.inputVariables, NuSyntax.Colon);
		}else{
			vars.putAll(this.inputVariables);
		}
		vars.putAll(this.variables);
		result += declarations(NuSyntax.Var, vars, NuSyntax.Colon);
		result += declarations(NuSyntax.Define, this.defines, NuSyntax.Assignment);
		
		if(!this.init.isEmpty()){
			result += NuSyntax.Init + "\n" + NuSyntax.TabSpace;
			// All INIT parts go on one tab-indented line joined by the and-symbol, e.g. place = S
			// & x = 1.
			result += String.join(" " + NuSyntax.LogicalAnd + " ", this.init) + "\n";
		}
		if(!this.trans.isEmpty()){
			result += NuSyntax.Trans + "\n" + NuSyntax.TabSpace;
			// Each TRANS part goes on its own tab-indented line, and every line but the last ends
			// in the and-symbol.
			result += String.join(" " + NuSyntax.LogicalAnd + "\n" + NuSyntax.TabSpace, this.trans) + "\n";
		}
		return result;
	}
	
	private static String declarations(String section, Map<String, String> entries, String separator){
		// An empty map prints nothing, not even the section keyword.
		if(entries.isEmpty()){
			return "";
		}
		String result = section + "\n";
		for(Map.Entry<String, String> entry : entries.entrySet()){
			// One line per entry, e.g. a tab, then x : signed word[32]; under VAR or put_enabled
			// := ...; under DEFINE.
			result += NuSyntax.TabSpace + entry.getKey() + " " + separator + " " + entry.getValue() + NuSyntax.SemiColon + "\n";
		}
		return result;
	}
}
