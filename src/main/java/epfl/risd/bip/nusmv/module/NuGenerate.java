/*
 * Parses a BIP file into a CompoundType, has a NuVisitor translate it, and prints every module and
 * then the main module into the output file. The second constructor also writes the five
 * GRstrategy files. All the work happens in the constructors, which call execute on the visitor
 * before reading its modules, main module and component atoms.
 */
package epfl.risd.bip.nusmv.module;

import BIPTransformation.TransformationFunction;

import epfl.risd.bip.nusmv.expression.NuExpression;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import ujf.verimag.bip.Core.Interactions.CompoundType;

public class NuGenerate {
	
	public NuGenerate(String inputFile, File outputFile,NuVisitor v){
		CompoundType ct;
		try{
			// The parse runs before the output file is opened.
			ct = TransformationFunction.ParseBIPFile(inputFile);
			PrintStream output = new PrintStream(outputFile);
			
			v.execute(ct);
			Collection<NuModule> modules = v.getModules();
			NuModule main = v.getMain();
			
			for(NuModule module:modules){
				output.println(module.toString());
			}
			
			// Here main is printed with toString(true); the strategy constructor uses plain
			// toString().
			output.println(main.toString(true));
			output.close();
		}catch(FileNotFoundException e){
			// A file that cannot be opened becomes an unchecked Error, so callers need no throws
			// clause.
			throw new Error("Output File Not Found");
		}
	}
	
	public NuGenerate(String inputfile, File outputfile,String strategyfile,NuVisitor v){
		CompoundType ct;
		try{
			ct = TransformationFunction.ParseBIPFile(inputfile);
			PrintStream out = new PrintStream(outputfile);
			
			// The argument is a prefix: "out" gives the files out_s1.sere through out_s5.sere.
			File strategy1File = new File(strategyfile+"_s1.sere");
			File strategy2File = new File(strategyfile+"_s2.sere");
			File strategy3File = new File(strategyfile+"_s3.sere");
			File strategy4File = new File(strategyfile+"_s4.sere");
			File strategy5File = new File(strategyfile+"_s5.sere");
			
			v.execute(ct);
			Collection<NuModule> modules = v.getModules();
			NuModule main = v.getMain();
			Map<String, List<NuExpression>> compatoms  = v.getComponentAtoms();

			for(NuModule module:modules){
				out.println(module.toString());
			}
			
			out.println(main.toString());
			
			// The model file is closed before any strategy file is written, so it is complete even
			// if a strategy file then fails with GRstrategy's own Error.
			out.close();
			
			GRstrategy grstr = new GRstrategy(compatoms);
			grstr.strategyOne(strategy1File);
			grstr.strategyTwo(strategy2File);
			grstr.strategyThree(strategy3File);
			grstr.strategyFour(strategy4File);
			grstr.strategyFive(strategy5File);
			
		}catch(FileNotFoundException e){
			throw new Error("outputFile or strategyFile not found");
		}
		}
}
