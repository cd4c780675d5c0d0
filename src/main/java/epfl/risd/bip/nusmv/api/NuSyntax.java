/*
 * Shared text of the NuSMV model language (section keywords, operators, brackets and punctuation)
 * used when printing modules, plus two mutable global flags read across the program.
 */
package epfl.risd.bip.nusmv.api;

public class NuSyntax {

	/**
	 * Global and writable: Test1 sets it to true before any generation starts, and every reader
	 * sees whichever value was assigned last.
	 */
	public static boolean Infinite = false;
	/**
	 * Test1 reads this to choose between the two NuGenerate constructors, with or without writing
	 * strategy files.
	 */
	public static boolean generate_strategy = false;
	
	
	/* Reserved Words */
	public static final String Module = "MODULE";
	public static final String Var =  "VAR";
	public static final String Init = "INIT";
	public static final String Trans = "TRANS";
	public static final String Invar = "INVAR";
	public static final String Define = "DEFINE";
	public static final String InputVar =  "IVAR";
	
	
	/* Numerical & Logical Operations */
	public static final String Add = "+";
	public static final String Subtract = "-";
	public static final String Multiply = "*";
	public static final String Divide = "/";
	public static final String Modulo = "mod";
	public static final String ShiftLeft = "<<";
	public static final String ShiftRight = ">>";
	
	/**
	 * Same text as Add and Subtract; only the position in the printed expression tells the unary
	 * sign from the binary operator.
	 */
	public static final String Positive = "+";
	public static final String Negative = "-";
	/**
	 * Assignment is ":=" while Equal is the single "=" comparison, so the two must not be swapped.
	 */
	public static final String Assignment = ":=";
	public static final String Equal = "=";
	public static final String NotEqual = "!=";
	public static final String Less = "<";
	public static final String GreaterThan = ">";
	public static final String LessThanOrEqual = "<=";
	public static final String GreaterThanOrEqual = ">=";
	
	public static final String Implies = "->";
	public static final String Equivelant = "<->";
	public static final String LogicalAnd = "&";
	public static final String LogicalOr = "|";
	public static final String LogicalXor = "xor";
	public static final String LogicalNot = "!";
	public static final String True = "TRUE";
	public static final String False = "FALSE";
	/**
	 * These wrap an expression, so NextBegin + "x" + NextEnd gives "next(x)".
	 */
	public static final String NextBegin = "next(";
	public static final String NextEnd = ")";
	
	/* Misc */
	public static final String EnumBegin = "{";
	public static final String EnumEnd =  "}";
	/**
	 * The separator carries a trailing space, so joining a and b gives "{a, b}".
	 */
	public static final String EnumSeperate =  ", ";
	public static final String WordSizeBegin = "[";
	public static final String WordSizeEnd =  "]";	
	
	/* Punctuation */
	public static final String TabSpace = "\t";
	
	public static final String SemiColon =  ";";
	public static final String Colon =  ":";
}
