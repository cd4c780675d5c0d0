package epfl.risd.bip.nusmv.api;

import java.util.LinkedList;
import java.util.List;

/**
 * A NuSMV enumeration type, printed as {A, B}.
 */
public class NuEnumType {

	private List<String> values;
	
	public NuEnumType(List<String> values){
		this.values = new LinkedList<String>(values);
	}
	
	public String toString(){
		return NuSyntax.EnumBegin + String.join(NuSyntax.EnumSeperate, this.values) + NuSyntax.EnumEnd;
	}
}
