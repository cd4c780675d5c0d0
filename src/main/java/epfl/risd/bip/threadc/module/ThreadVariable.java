/*
 * Pairs a variable name with a NuEnumType; an instance is built empty and filled through setters,
 * built from both values, or copied from another variable.
 */
package epfl.risd.bip.threadc.module;

import epfl.risd.bip.nusmv.api.NuEnumType;

public class ThreadVariable {

	private String name;
	private NuEnumType type;
	
	public ThreadVariable() {
		
	}

	public ThreadVariable(String var_name, NuEnumType var_type) {
		this.name = var_name;
		this.type = var_type;
	}
	
	/**
	 * Copies both fields as references, so the copy shares the same NuEnumType object.
	 */
	public ThreadVariable(ThreadVariable var) {
		this.name = var.name;
		this.type = var.type;
	}

	public void set_name(String var_name) {
		this.name = var_name;
	}
	
	public String get_name() {
		return this.name;
	}

	public void set_type(NuEnumType var_type) {
		this.type = var_type;
	}

	public NuEnumType get_type() {
		return this.type;
	}
	
	public String to_string() {
		return this.name;
	}
	
}
