/* Stand-in for the BIP front end's parser, which no registry serves: it parses only the subset of BIP that the project's example model uses. */
package BIPTransformation;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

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
import ujf.verimag.bip.Core.Behaviors.PortDefinitionReference;
import ujf.verimag.bip.Core.Behaviors.PortType;
import ujf.verimag.bip.Core.Behaviors.State;
import ujf.verimag.bip.Core.Behaviors.Transition;
import ujf.verimag.bip.Core.Behaviors.Variable;
import ujf.verimag.bip.Core.Interactions.Component;
import ujf.verimag.bip.Core.Interactions.CompoundType;
import ujf.verimag.bip.Core.Interactions.Connector;
import ujf.verimag.bip.Core.Interactions.ConnectorType;
import ujf.verimag.bip.Core.Interactions.InnerPortReference;
import ujf.verimag.bip.Core.Interactions.InteractionSpecification;
import ujf.verimag.bip.Core.Interactions.PartElementReference;
import ujf.verimag.bip.Core.Interactions.PortParameter;
import ujf.verimag.bip.Core.Interactions.PortParameterReference;

/**
 * Reads a BIP file and returns the last compound type it declares.
 * Any failure (unreadable file, syntax error, undeclared name) is thrown as an Error naming the file and, where there is one, the line.
 */
public class TransformationFunction {

	public static CompoundType ParseBIPFile(String path){
		String text;
		try{
			text = Files.readString(Path.of(path));
		}catch(NoSuchFileException e){
			throw new Error(path + ": file not found");
		}catch(IOException | InvalidPathException e){
			throw new Error(path + ": cannot read file");
		}
		return new Parser(path, tokenize(path, text)).parseFile();
	}

	private enum Kind { NAME, NUMBER, SYMBOL, END }

	private record Token(Kind kind, String text, int line) {}

	// Two-character symbols come first, so that the longest symbol is taken.
	private static final String[] SYMBOLS = {
		"||", "&&", "==", "!=", "<=", ">=", "<<", ">>",
		"(", ")", "{", "}", ",", ";", ".", "=", "+", "-", "*", "/", "%", "<", ">", "!", "~", "&", "|", "^"
	};

	private static boolean isNameChar(char c, boolean first){
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || (!first && isDigit(c));
	}

	private static boolean isDigit(char c){
		return c >= '0' && c <= '9';
	}

	private static List<Token> tokenize(String path, String text){
		List<Token> tokens = new ArrayList<Token>();
		int line = 1;
		int i = 0;
		while(i < text.length()){
			char c = text.charAt(i);
			int start = i;
			if(c == '\n'){
				line++;
				i++;
			}else if(Character.isWhitespace(c)){
				i++;
			}else if(text.startsWith("//", i)){
				while(i < text.length() && text.charAt(i) != '\n'){
					i++;
				}
			}else if(text.startsWith("/*", i)){
				int end = text.indexOf("*/", i + 2);
				if(end < 0){
					throw new Error(path + ":" + line + ": unterminated comment");
				}
				for(; i < end; i++){
					if(text.charAt(i) == '\n'){
						line++;
					}
				}
				i = end + 2;
			}else if(isNameChar(c, true)){
				while(i < text.length() && isNameChar(text.charAt(i), false)){
					i++;
				}
				tokens.add(new Token(Kind.NAME, text.substring(start, i), line));
			}else if(isDigit(c)){
				while(i < text.length() && isDigit(text.charAt(i))){
					i++;
				}
				tokens.add(new Token(Kind.NUMBER, text.substring(start, i), line));
			}else{
				String symbol = null;
				for(String s : SYMBOLS){
					if(text.startsWith(s, i)){
						symbol = s;
						break;
					}
				}
				if(symbol == null){
					throw new Error(path + ":" + line + ": unexpected character '" + c + "'");
				}
				i += symbol.length();
				tokens.add(new Token(Kind.SYMBOL, symbol, line));
			}
		}
		tokens.add(new Token(Kind.END, "", line));
		return tokens;
	}

	private static class Parser {

		// Binary operators by precedence, lowest first.
		private static final String[][] LEVELS = {
			{"||"}, {"&&"}, {"|"}, {"^"}, {"&"}, {"==", "!="}, {"<", ">", "<=", ">="}, {"<<", ">>"}, {"+", "-"}, {"*", "/", "%"}
		};

		private final String path;
		private final List<Token> tokens;
		private int pos = 0;
		private final List<PortType> portTypes = new ArrayList<PortType>();
		private final List<ConnectorType> connectorTypes = new ArrayList<ConnectorType>();
		private final List<AtomType> atomTypes = new ArrayList<AtomType>();
		// Names in expressions and assignments resolve in the atom type or the connector type being read; with neither, no name resolves.
		private AtomType atomScope;
		private ConnectorType connectorScope;

		Parser(String path, List<Token> tokens){
			this.path = path;
			this.tokens = tokens;
		}

		CompoundType parseFile(){
			expect("package");
			name();
			CompoundType last = null;
			while(!accept("end")){
				String keyword = peek().text();
				if(!at("port") && !at("connector") && !at("atom") && !at("compound")){
					throw fail("expected 'port', 'connector', 'atom', 'compound' or 'end'");
				}
				pos++;
				expect("type");
				switch(keyword){
					case "port" -> portType();
					case "connector" -> connectorType();
					case "atom" -> atomType();
					default -> last = compoundType();
				}
			}
			if(peek().kind() != Kind.END){
				throw fail("expected end of file");
			}
			if(last == null){
				throw new Error(path + ": no compound type declared");
			}
			return last;
		}

		private void portType(){
			PortType type = new PortType(name().text());
			intParameters(type.getDataParameter());
			portTypes.add(type);
		}

		private void connectorType(){
			ConnectorType type = new ConnectorType(name().text());
			expect("(");
			do{
				PortType portType = find(portTypes, PortType::getName, name(), "port type");
				type.getPortParameter().add(new PortParameter(name().text(), portType));
			}while(accept(","));
			expect(")");
			expect("define");
			do{
				find(type.getPortParameter(), PortParameter::getName, name(), "port parameter");
			}while(atNameExcept("on", "end"));
			if(accept("on")){
				do{
					find(type.getPortParameter(), PortParameter::getName, name(), "port parameter");
				}while(atNameExcept("provided", "down", "end"));
				connectorScope = type;
				Expression guard = accept("provided") ? expression() : null;
				Action down = accept("down") ? block() : null;
				connectorScope = null;
				type.getInteractionSpecification().add(new InteractionSpecification(guard, down));
			}
			expect("end");
			connectorTypes.add(type);
		}

		private void atomType(){
			PetriNet net = new PetriNet();
			AtomType type = new AtomType(name().text(), net);
			intParameters(type.getDataParameter());
			while(accept("data")){
				expect("int");
				type.getVariable().add(new Variable(name().text()));
			}
			while(at("export") || at("port")){
				accept("export");
				expect("port");
				find(portTypes, PortType::getName, name(), "port type");
				PortDefinition port = new PortDefinition(name().text());
				expect("(");
				if(!at(")")){
					do{
						port.getExposedVariable().add(find(type.getVariable(), Variable::getName, name(), "data variable"));
					}while(accept(","));
				}
				expect(")");
				type.getPortDefinition().add(port);
			}
			expect("place");
			do{
				net.getState().add(new State(name().text()));
			}while(accept(","));
			atomScope = type;
			expect("initial");
			expect("to");
			net.getInitialState().add(find(net.getState(), State::getName, name(), "place"));
			net.setInitialization(accept("do") ? block() : null);
			while(accept("on")){
				PortDefinition port = find(type.getPortDefinition(), PortDefinition::getName, name(), "port");
				expect("from");
				State from = find(net.getState(), State::getName, name(), "place");
				expect("to");
				State to = find(net.getState(), State::getName, name(), "place");
				Expression guard = accept("provided") ? expression() : null;
				Action action = accept("do") ? block() : null;
				net.getTransition().add(new Transition(new PortDefinitionReference(port), from, to, guard, action));
			}
			expect("end");
			atomScope = null;
			atomTypes.add(type);
		}

		private CompoundType compoundType(){
			name();
			expect("(");
			expect(")");
			CompoundType type = new CompoundType();
			while(accept("component")){
				AtomType atomType = find(atomTypes, AtomType::getName, name(), "atom type");
				Component component = new Component(name().text(), atomType);
				expect("(");
				if(!at(")")){
					do{
						component.getActualData().add(expression());
					}while(accept(","));
				}
				expect(")");
				type.getSubcomponent().add(component);
			}
			while(accept("connector")){
				ConnectorType connectorType = find(connectorTypes, ConnectorType::getName, name(), "connector type");
				Connector connector = new Connector(name().text(), connectorType);
				expect("(");
				do{
					Component component = find(type.getSubcomponent(), Component::getName, name(), "component");
					expect(".");
					List<PortDefinition> ports = ((AtomType) component.getType()).getPortDefinition();
					PortDefinition port = find(ports, PortDefinition::getName, name(), "port of " + component.getName() + ":");
					connector.getActualPort().add(new InnerPortReference(new PartElementReference(component), port));
				}while(accept(","));
				expect(")");
				type.getConnector().add(connector);
			}
			expect("end");
			return type;
		}

		// ( [int NAME {, int NAME}] )
		private void intParameters(List<DataParameter> parameters){
			expect("(");
			if(!at(")")){
				do{
					expect("int");
					parameters.add(new DataParameter(name().text()));
				}while(accept(","));
			}
			expect(")");
		}

		// { TARGET = EXPR; ... }, always one CompositeAction.
		private CompositeAction block(){
			expect("{");
			CompositeAction block = new CompositeAction();
			while(!accept("}")){
				Token target = name();
				DataReference reference = connectorScope != null ? portData(target)
					: new VariableReference(find(atomScope.getVariable(), Variable::getName, target, "data variable"));
				expect("=");
				block.getContent().add(new AssignmentAction(reference, expression()));
				expect(";");
			}
			return block;
		}

		private Expression expression(){
			return binary(0);
		}

		private Expression binary(int level){
			if(level == LEVELS.length){
				return unary();
			}
			Expression left = binary(level + 1);
			for(String symbol = operatorAt(level); symbol != null; symbol = operatorAt(level)){
				pos++;
				left = new BinaryExpression(binaryOperator(symbol), left, binary(level + 1));
			}
			return left;
		}

		private String operatorAt(int level){
			for(String symbol : LEVELS[level]){
				if(at(symbol)){
					return symbol;
				}
			}
			return null;
		}

		private static BinaryOperator binaryOperator(String symbol){
			for(BinaryOperator operator : BinaryOperator.values()){
				if(operator.getSymbol().equals(symbol)){
					return operator;
				}
			}
			throw new Error("no binary operator " + symbol);
		}

		private Expression unary(){
			for(UnaryOperator operator : UnaryOperator.values()){
				if(accept(operator.getSymbol())){
					return new UnaryExpression(operator, unary());
				}
			}
			return primary();
		}

		private Expression primary(){
			Token token = peek();
			if(accept("(")){
				Expression inner = expression();
				expect(")");
				return inner;
			}
			if(token.kind() == Kind.NUMBER){
				pos++;
				try{
					return new IntegerLiteral(Integer.parseInt(token.text()));
				}catch(NumberFormatException e){
					throw error(token.line(), "integer literal out of range: " + token.text());
				}
			}
			if(token.kind() != Kind.NAME){
				throw fail("expected an expression");
			}
			pos++;
			if(token.text().equals("true") || token.text().equals("false")){
				return new BooleanLiteral(token.text().equals("true"));
			}
			if(connectorScope != null){
				return portData(token);
			}
			if(atomScope != null){
				Variable variable = findOrNull(atomScope.getVariable(), Variable::getName, token.text());
				if(variable != null){
					return new VariableReference(variable);
				}
				DataParameter parameter = findOrNull(atomScope.getDataParameter(), DataParameter::getName, token.text());
				if(parameter != null){
					return new DataParameterReference(parameter);
				}
			}
			throw error(token.line(), "undeclared name " + token.text());
		}

		// PORT.DATA in a connector type, the port's name already read.
		private RequiredDataParameterReference portData(Token port){
			PortParameter parameter = find(connectorScope.getPortParameter(), PortParameter::getName, port, "port parameter");
			expect(".");
			DataParameter data = find(parameter.getType().getDataParameter(), DataParameter::getName, name(), "data parameter of " + port.text() + ":");
			return new RequiredDataParameterReference(new PortParameterReference(parameter), data);
		}

		private <T> T find(List<T> declared, Function<T, String> nameOf, Token name, String what){
			T item = findOrNull(declared, nameOf, name.text());
			if(item == null){
				throw error(name.line(), "undeclared " + what + " " + name.text());
			}
			return item;
		}

		private static <T> T findOrNull(List<T> declared, Function<T, String> nameOf, String name){
			for(T item : declared){
				if(nameOf.apply(item).equals(name)){
					return item;
				}
			}
			return null;
		}

		private Token peek(){
			return tokens.get(pos);
		}

		private boolean at(String text){
			Token token = peek();
			return (token.kind() == Kind.NAME || token.kind() == Kind.SYMBOL) && token.text().equals(text);
		}

		private boolean atNameExcept(String... stops){
			if(peek().kind() != Kind.NAME){
				return false;
			}
			for(String stop : stops){
				if(at(stop)){
					return false;
				}
			}
			return true;
		}

		private boolean accept(String text){
			if(at(text)){
				pos++;
				return true;
			}
			return false;
		}

		private void expect(String text){
			if(!accept(text)){
				throw fail("expected '" + text + "'");
			}
		}

		private Token name(){
			Token token = peek();
			if(token.kind() != Kind.NAME){
				throw fail("expected a name");
			}
			pos++;
			return token;
		}

		private Error fail(String expected){
			Token token = peek();
			return error(token.line(), expected + ", found " + (token.kind() == Kind.END ? "end of file" : "'" + token.text() + "'"));
		}

		private Error error(int line, String message){
			return new Error(path + ":" + line + ": " + message);
		}
	}
}
