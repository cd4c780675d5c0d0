/*
 * Writes five strategy files, each a grsequence block built by nesting atom, sequence, parallel
 * and closure strategy objects over each component's list of expressions and printing the
 * outermost object. The five methods share the map copied in the constructor and differ only in
 * how a component's atoms are combined: in sequence or in parallel, with or without a [*] around
 * each component. Each method creates or truncates its own file, and they can be called in any
 * order.
 */
package epfl.risd.bip.nusmv.module;

import epfl.risd.bip.nusmv.expression.NuExpression;
import epfl.risd.bip.nusmv.strategy.BIPAtomStrategy;
import epfl.risd.bip.nusmv.strategy.BIPParalStrategy;
import epfl.risd.bip.nusmv.strategy.BIPSeqStrategy;
import epfl.risd.bip.nusmv.strategy.BIPTrClStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GRstrategy {

	private Map<String,List<NuExpression>> atoms;
	
	/**
	 * Copies the entries into a new HashMap, so later puts to the caller's map are not seen,
	 * though the lists are still shared. A null map leaves it empty and the files then list no
	 * components.
	 */
	public GRstrategy(Map<String,List<NuExpression>> compatom){
		this.atoms = new HashMap<String,List<NuExpression>>();
		if(compatom != null){
			this.atoms.putAll(compatom);
		}
	}
	
	public void strategyOne(File strategyFile){
		try{
		PrintStream strfile = new PrintStream(strategyFile);
		strfile.println("-- strategy of the form:");
		strfile.println("-- grsequence{ { {I1.1;...;I1.k}[*];...;{In.1;...;In.m}[*] }[*] };\n");

		strfile.println("grsequence{");
		
		BIPSeqStrategy wseqstra = new BIPSeqStrategy();
		
		// HashMap key order is unspecified, so the order of components in the output is not the
		// order the visitor produced them in.
		for(String comp:this.atoms.keySet()){
			BIPSeqStrategy seqstra = new BIPSeqStrategy();
			// A component mapped to a null list would throw a NullPointerException here.
			for(NuExpression exp:this.atoms.get(comp)){
				BIPAtomStrategy atomstra = new BIPAtomStrategy(exp);
				seqstra.addStrategy(atomstra);
			}
			// For components A (a1, a2) and B (b1) this yields TrCl(Seq(TrCl(Seq(a1,a2)),
			// TrCl(Seq(b1)))), matching the header line.
			BIPTrClStrategy TCStra = new BIPTrClStrategy(seqstra);
			wseqstra.addStrategy(TCStra);
		}
		
		BIPTrClStrategy WTCStra = new BIPTrClStrategy(wseqstra);
		
		// The whole nested expression is printed on one line, and then the grsequence block is
		// closed with "};".
		strfile.println(WTCStra.toString());
		strfile.println("};");
		strfile.close();
		}catch(FileNotFoundException e){
			// The checked exception becomes an unchecked Error, so NuGenerate's catch of
			// FileNotFoundException does not handle it and the program stops.
			throw new Error("strategyFile not found");
		}
	}
	
	
	/**
	 * Same as strategyOne without the per-component closure: for A (a1, a2) and B (b1) it gives
	 * TrCl(Seq(Seq(a1,a2), Seq(b1))).
	 */
	public void strategyTwo(File strategyFile){
		try{
		PrintStream strfile = new PrintStream(strategyFile);
		strfile.println("-- strategy of the form:");
		strfile.println("-- grsequence{ { {I1.1;...;I1.k};...;{In.1;...;In.m} }[*] };\n");

		strfile.println("grsequence{");
		BIPSeqStrategy wseqstra = new BIPSeqStrategy();
		for(String comp:this.atoms.keySet()){
			BIPSeqStrategy seqstra = new BIPSeqStrategy();
			for(NuExpression exp:this.atoms.get(comp)){
				BIPAtomStrategy atomstra = new BIPAtomStrategy(exp);
				seqstra.addStrategy(atomstra);
			}
			wseqstra.addStrategy(seqstra);
		}
		
		BIPTrClStrategy WTCStra = new BIPTrClStrategy(wseqstra);
		
		strfile.println(WTCStra.toString());
		strfile.println("};");
		strfile.close();
		}catch(FileNotFoundException e){
			throw new Error("strategyFile not found");
		}
	}
	
	/**
	 * Drops the grouping by component: every atom gets its own closure in one flat outer sequence,
	 * giving TrCl(Seq(TrCl(a1), TrCl(a2), TrCl(b1))).
	 */
	public void strategyThree(File strategyFile){
		try{
		PrintStream strfile = new PrintStream(strategyFile);
		strfile.println("-- strategy of the form:");
		strfile.println("-- grsequence{ { {I1.1}[*];{I1.2}[*]...;{In.m}[*] }[*] };\n");

		strfile.println("grsequence{");
		BIPSeqStrategy wseqstra = new BIPSeqStrategy();
		
		for(String comp:this.atoms.keySet()){
			for(NuExpression exp:this.atoms.get(comp)){
				BIPAtomStrategy atomstra = new BIPAtomStrategy(exp);
				BIPTrClStrategy trcl = new BIPTrClStrategy(atomstra);
				wseqstra.addStrategy(trcl);
			}
		}
		
		BIPTrClStrategy wtrcl = new BIPTrClStrategy(wseqstra);
		
		strfile.println(wtrcl.toString());
		strfile.println("};");
		strfile.close();
		}catch(FileNotFoundException e){
			throw new Error("strategyFile not found");
		}
	}
	
	/**
	 * The atoms of one component are put in parallel and then closed, giving
	 * TrCl(Seq(TrCl(Par(a1,a2)), TrCl(Par(b1)))).
	 */
	public void strategyFour(File strategyFile){
		try{
		PrintStream strfile = new PrintStream(strategyFile);
		strfile.println("-- strategy of the form:");
		strfile.println("-- grsequence{ { {I1.1 | ... | I1.k}[*];...;{In.1 | ... | In.m}[*]}[*] };\n");

		
		strfile.println("grsequence{");
		BIPSeqStrategy wseqstra = new BIPSeqStrategy();
		
		for(String comp:this.atoms.keySet()){
			BIPParalStrategy paralstra = new BIPParalStrategy();
			for(NuExpression exp:this.atoms.get(comp)){
				BIPAtomStrategy atomstra = new BIPAtomStrategy(exp);
				paralstra.addStrategy(atomstra);
			}
			BIPTrClStrategy TCStra = new BIPTrClStrategy(paralstra);
			wseqstra.addStrategy(TCStra);
		}
		
		BIPTrClStrategy WTCStra = new BIPTrClStrategy(wseqstra);
		
		strfile.println(WTCStra.toString());
		strfile.println("};");
		strfile.close();
		}catch(FileNotFoundException e){
			throw new Error("strategyFile not found");
		}
	}
	
	/**
	 * Parallel groups with no closure each, giving TrCl(Seq(Par(a1,a2), Par(b1))).
	 */
	public void strategyFive(File strategyFile){
		try{
		PrintStream strfile = new PrintStream(strategyFile);
		strfile.println("-- strategy of the form:");
		strfile.println("-- grsequence{ { {I1.1 |...| I1.k} ;...; {In.1 |...| In.m} }[*] };\n");

		strfile.println("grsequence{");
		BIPSeqStrategy wseqstra = new BIPSeqStrategy();
		for(String comp:this.atoms.keySet()){
			BIPParalStrategy paralstra = new BIPParalStrategy();
			for(NuExpression exp:this.atoms.get(comp)){
				BIPAtomStrategy atomstra = new BIPAtomStrategy(exp);
				paralstra.addStrategy(atomstra);
			}
			wseqstra.addStrategy(paralstra);
		}
		
		BIPTrClStrategy WTCStra = new BIPTrClStrategy(wseqstra);
		
		strfile.println(WTCStra.toString());
		strfile.println("};");
		strfile.close();
		}catch(FileNotFoundException e){
			throw new Error("strategyFile not found");
		}
	}
}
