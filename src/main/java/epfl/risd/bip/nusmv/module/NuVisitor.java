package epfl.risd.bip.nusmv.module;

import epfl.risd.bip.nusmv.expression.NuExpression;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import ujf.verimag.bip.Core.Interactions.CompoundType;

/**
 * Translates one BIP compound. execute must run before any of the getters.
 */
public interface NuVisitor {

	public void execute(CompoundType ct);
	
	/**
	 * One module per atom type.
	 */
	public Collection<NuModule> getModules();
	
	public NuModule getMain();
	
	/**
	 * Each component name with one atom "interaction = c" per connector that holds one of its ports.
	 */
	public Map<String, List<NuExpression>> getComponentAtoms();
}
