/*
 * Command-line entry point that sets the two NuSyntax flags, checks the argument count and passes
 * the input path, output file and a NuVisitorImplementation1 to a NuGenerate constructor, which
 * does all the work.
 */
package epfl.risd.bip.nusmv;

import epfl.risd.bip.nusmv.api.NuSyntax;
import epfl.risd.bip.nusmv.module.NuGenerate;
import epfl.risd.bip.nusmv.module.NuVisitor;
import epfl.risd.bip.nusmv.module.NuVisitorImplementation1;

import java.io.File;

public class Test1{

	public static void main(String args[]){
		
		// These assignments pick the branch below. With strategy generation on, three arguments
		// are needed (input, output, strategy prefix); otherwise two are needed.
		NuSyntax.generate_strategy = false;
		NuSyntax.Infinite = true;
		
		if(NuSyntax.generate_strategy){
			if(args.length < 3){
				System.out.println("not enough parameters, required 3.");
				// Too few arguments ends the program with status 0 after the message.
				System.exit(0);
			}else{
				String strategyFile = args[2];
				String inputFile = args[0];
				String outputFile = args[1];
				
				File outFile = new File(outputFile);
				NuVisitor v = new NuVisitorImplementation1();
				
				new NuGenerate(inputFile,outFile,strategyFile,v);
			}
		}else{
			if(args.length < 2){
				System.out.println("not enough parameters, required 2.");
				System.exit(0);
			}else{
				String inputFile = args[0];
				String outputFile = args[1];
				
				File outFile = new File(outputFile);
				NuVisitor v = new NuVisitorImplementation1();
				
				new NuGenerate(inputFile,outFile,v);
			}
		}
	}
}
