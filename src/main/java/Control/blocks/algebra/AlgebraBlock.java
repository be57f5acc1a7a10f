/*
 * Implements an algebra block that evaluates a user-written formula over five numeric inputs and
 * writes the value and a non-zero flag to its two outputs. readValues replaces $1 to $5 in the
 * formula with the current input values, then runs a recursive-descent parser (parseExpression,
 * parseTerm, parseFactor) over characters and tokens produced by nextChar and nextToken. All
 * scanner and parser state lives in one AlgebraTokenizer, and every parse routine expects the
 * current token to be loaded already. toXml, writeBinary and duplicate persist or copy the formula
 * together with the block's ports and position.
 */
package Control.blocks.algebra;

import Control.Block;
import Control.BlockFactory;
import Control.DPoint;
import Control.PageModel;
import Control.RDMControlEditor;
import Control.Resources;
import Control.blocks.InputSymbol;
import Control.blocks.OutputSymbol;
import Control.blocks.IO;

import java.awt.Image;
import java.util.Hashtable;

public class AlgebraBlock extends Block
{
	/**
	 * Key under which the static initializer registers the factory; duplicate passes it to
	 * BlockFactory.create to build copies.
	 */
	private static String className;

	static
	{
		// the category name is looked up but not stored
		Resources.getString("common.categoryMathematical");
		className = "Control.blocks.algebra.AlgebraBlock";
		// Registration runs once, when the class is loaded, so the factory is available by this
		// class name from then on.
		BlockFactory.creators.put(className, new AlgebraBlockFactory());
	}

	/**
	 * method which returns display name of block
	 */
	@Override
	public final String getDisplayName()
	{
		return(Resources.getString("common.typeAlgebra"));
	}

	/**
	 * Default constructor
	 */
	public AlgebraBlock()
	{
		super();
		this.blockType = 81;
		this.typeName = Resources.getString("S.IDS_ALGEBRA");
		this.name=Resources.getString("common.typeAlgebra");
		init();
	}
	
	/**
	 * Port order matters: readValues takes inputs 0 to 4 as $1 to $5 and input 5 as the hold
	 * signal, and takes output 0 as the value and output 1 as the flag.
	 */
	public AlgebraBlock(Image imageRegular, Image imageHighlighted)
	{
		super();
		init();
		image = imageRegular;
		this.addInput( new DPoint( 0,15 ), "$1" );
		this.addInput( new DPoint( 0,30 ), "$2" );
		this.addInput( new DPoint( 0,45 ), "$3" );
		this.addInput( new DPoint( 0,60 ), "$4" );
		this.addInput( new DPoint( 0,75 ), "$5" );
		this.addSpecialInput( new DPoint( 0,90 ), Resources.getString("common.Hold") );
		this.addSpecialOutput( new DPoint( 40,45 ), Resources.getString("common.Result") );
		this.addOutput( new DPoint( 40,60 ), Resources.getString("common.Result") );
	}
	
	private void init()
	{
		this.blockType = 81;
		this.typeName = Resources.getString("S.IDS_ALGEBRA");
		this.name=Resources.getString("common.typeAlgebra");
		this.formula = "";
	}
	
	// Appends an error message, with its position if known, to the tokenizer's error text
	private static void addError(AlgebraTokenizer Tokenizer, String Error, int Col, int Row)
	{
		// Passing -1 for both position values gives a message without a position; callers pass
		// tokenizer.end, the line counter, first and tokenizer.line, the column, second.
		if (Col < 0 && Row < 0)
			Tokenizer.token = Tokenizer.token + Error + "\n";
		else
			Tokenizer.token = Tokenizer.token +  Error + " at row " + Col+ ", column " +Row +"\n";
	}
	
	private int nextChar(AlgebraTokenizer Tokenizer)
	{
		// Past the end of the text the symbol becomes char 0, which every scanning loop treats as
		// end of input.
		Tokenizer.symbol = Tokenizer.position < Tokenizer.text.length() ? Tokenizer.text.charAt(Tokenizer.position++) : (char)0;
		// A newline resets the column counter start to 0 and increments length, which counts lines
		// from 1.
		if (Tokenizer.symbol == '\n')
		{
			Tokenizer.start = 0;
			++Tokenizer.length;
		}
		else
			Tokenizer.start++;

		return Tokenizer.symbol;
	}

	/**
	 * A three-character entry is matched only after its two-character prefix, because nextToken
	 * extends a match one character at a time; "<<" and ">>" come before "<<=" and ">>=".
	 */
	private String operators[] =
	{
		"<=", ">=", "!=", "==", "**", "+=", "-=", "*=", "/=", "<<",
		">>", "%=", "++", "--", "^=", "|=", "&=", "&&", "||", "~=", 
		"::", "<<=", ">>="
	};
	
	// Token types: 0 end of input, 1 number, 2 operator, 3 string, 4 identifier, 5 comment
	private int nextToken(AlgebraTokenizer Tokenizer)
	{
		int t = 0, k;
		while (true)
		{
			t = 0;
			while( Tokenizer.symbol != '\0' && Character.isWhitespace( Tokenizer.symbol ) )
				nextChar( Tokenizer );

			// The line and column of the token's first character are saved here for error
			// messages.
			Tokenizer.end = Tokenizer.length;
			Tokenizer.line = Tokenizer.start;

			if( Tokenizer.symbol == '"' || Tokenizer.symbol == '\'' )
			{
				char c = Tokenizer.symbol;
				nextChar( Tokenizer );
				while( Tokenizer.symbol != '\0' && Tokenizer.symbol != c )
				{
					// Only \n, \t and \r are translated; any other escaped character is kept as
					// itself, so \" puts a quote into the string.
					if( Tokenizer.symbol == '\\' )
					{
						nextChar( Tokenizer );
						if( Tokenizer.symbol == 'n' )
							Tokenizer.symbol = '\n';
						else if( Tokenizer.symbol == 't' )
							Tokenizer.symbol = '\t';
						else if( Tokenizer.symbol == 'r' )
							Tokenizer.symbol = '\r';
					}
					// The buffer is cleared lazily on the first character, so an empty string
					// literal still ends up with length 0 after the setLength(t) below.
					if( t == 0 )
						Tokenizer.buffer.setLength( 0 );
					Tokenizer.buffer.append( Tokenizer.symbol );
					++t;
					nextChar( Tokenizer );
				}
				Tokenizer.depth = 3;
				if( Tokenizer.symbol == c )
					nextChar( Tokenizer );
				else
					addError( Tokenizer, "String not closed", Tokenizer.end, Tokenizer.line );
			}
			else if( Tokenizer.symbol == '_' || Character.isLetter( Tokenizer.symbol ) )
			{
				Tokenizer.depth = 4;
				while( Tokenizer.symbol != '\0' && ( Tokenizer.symbol == '_' || Character.isLetterOrDigit( Tokenizer.symbol) ) )
				{
					if( t == 0 )
						Tokenizer.buffer.setLength( 0 );
					Tokenizer.buffer.append( Tokenizer.symbol );
					++t;
					nextChar( Tokenizer );
				}
			}
			else if( Tokenizer.symbol == '.' || Character.isDigit( Tokenizer.symbol) )
			{
				// A lone '.' not followed by a digit becomes a one-character operator; otherwise
				// the number is read as digits, an optional '.', digits, and an optional e or E
				// with sign and digits, e.g. "1.5e-3".
				Tokenizer.buffer.setLength( 0 );
				Tokenizer.buffer.append( Tokenizer.symbol );
				++t;
				nextChar( Tokenizer );
				if( Tokenizer.buffer.charAt( 0 ) == '.' && !Character.isDigit( Tokenizer.symbol ) )
					Tokenizer.depth = 2;
				else
				{
					if( Tokenizer.buffer.charAt( 0 ) != '.' )
					{
						while( Tokenizer.symbol != '\0' && Character.isDigit( Tokenizer.symbol) )
						{
							if( t == 0 )
								Tokenizer.buffer.setLength( 0 );
							Tokenizer.buffer.append( Tokenizer.symbol );
							++t;
							nextChar( Tokenizer );
						}
						if( Tokenizer.symbol == '.' )
						{
							if( t == 0 )
								Tokenizer.buffer.setLength( 0 );
							Tokenizer.buffer.append( Tokenizer.symbol );
							++t;
							nextChar( Tokenizer );
						}
					}
					while( Tokenizer.symbol != '\0' && Character.isDigit( Tokenizer.symbol) )
					{
						if( t == 0 )
							Tokenizer.buffer.setLength( 0 );
						Tokenizer.buffer.append( Tokenizer.symbol );
						++t;
						nextChar( Tokenizer );
					}
					if( Character.toLowerCase( Tokenizer.symbol ) == 'e' )
					{
						if( t == 0 )
							Tokenizer.buffer.setLength( 0 );
						Tokenizer.buffer.append( Tokenizer.symbol );
						++t;
						nextChar( Tokenizer );
						if( Tokenizer.symbol == '+' || Tokenizer.symbol == '-' )
						{
							Tokenizer.buffer.append( Tokenizer.symbol );
							++t;
							nextChar( Tokenizer );
						}
						while( Tokenizer.symbol != '\0' && Character.isDigit( Tokenizer.symbol ) )
						{
							Tokenizer.buffer.append( Tokenizer.symbol );
							++t;
							nextChar( Tokenizer );
						}
					}
					Tokenizer.depth = 1;
				}
			}
			else if( Tokenizer.symbol == '\0' ) Tokenizer.depth = 0;
			else
			{
				// An operator token holds its first character plus one character of lookahead; the
				// lookahead is not consumed unless a longer operator or comment matches.
				Tokenizer.depth = 2;
				Tokenizer.buffer.setLength( 0 );
				Tokenizer.buffer.append( Tokenizer.symbol );
				++t;
				nextChar( Tokenizer );
				Tokenizer.buffer.append( Tokenizer.symbol );
				if( Tokenizer.buffer.toString().contentEquals( "//" ) )
				{
					while( Tokenizer.symbol != '\0' && Tokenizer.symbol != '\n' )
					{
						if( t == 0 )
							Tokenizer.buffer.setLength( 0 );
						Tokenizer.buffer.append( Tokenizer.symbol );
						++t;
						nextChar( Tokenizer );
					}
					Tokenizer.depth = 5;
				}
				else if( Tokenizer.buffer.toString().contentEquals( "/*" ) )
				{
					while( Tokenizer.symbol != '\0' && ( t < 4 || Tokenizer.buffer.charAt( t - 1 ) != '*' || Tokenizer.buffer.charAt( t ) != '/' ) )
					{
						if( t == 0 )
							Tokenizer.buffer.setLength( 0 );
						Tokenizer.buffer.append( Tokenizer.symbol );
						++t;
						nextChar( Tokenizer );
					}
					if( t < 4 || Tokenizer.buffer.charAt( t - 1 ) != '*' || Tokenizer.buffer.charAt( t ) != '/' )
						addError( Tokenizer, "Comment not closed", Tokenizer.end, Tokenizer.line );
					Tokenizer.depth = 5;
				}
				else
				{
					// On a match, the lookahead character is consumed and the next character is
					// appended as a new lookahead. With "<<=" the loop then matches "<<=" at a
					// later index.
					for( k=0; k < java.lang.reflect.Array.getLength( operators ); ++k )
					{
						if( Tokenizer.buffer.toString().contentEquals( operators[k] ) )
						{
							nextChar( Tokenizer );
							if( t == 0 )
								Tokenizer.buffer.setLength( 0 );
							Tokenizer.buffer.append( Tokenizer.symbol );
							++t;
							Tokenizer.buffer.setLength( t + 1 );
						}
					}
				}
			}
			// Trimming to t chars drops any unconsumed lookahead, e.g. "+1" leaves "+" in the
			// buffer and the '1' as the current symbol.
			Tokenizer.buffer.setLength( t );

			int type = Tokenizer.depth;
			// Comment tokens are skipped by looping, so callers see only end of input, numbers,
			// operators, strings and identifiers.
			if( type != 5 )
				return( type );
		}
	}
	
	// Parse results: 0 error, 1 number, 3 string
	private int parseFactor( AlgebraTokenizer Tokenizer, StringBuffer p, StringBuffer s, int maxStr )
	{
		// The number is copied as scanned text, not reformatted, so "2" stays "2" until arithmetic
		// rewrites p through Double.toString.
		if( Tokenizer.depth == 1 )
		{
			p.setLength( 0 );
			
			p.insert( 0, Tokenizer.buffer.toString() );
			nextToken( Tokenizer );
			return 1;
		}
		else if( Tokenizer.depth == 3 )
		{
			s.setLength( 0 );
			s.insert( 0, Tokenizer.buffer.toString() );
			nextToken( Tokenizer );
			return 3;
		}

		// A parenthesised group restarts at the lowest precedence and returns whatever type the
		// inner expression produced.
		if( Tokenizer.buffer.length() > 0 && Tokenizer.buffer.charAt( 0 ) == '(' )
		{
			nextToken( Tokenizer );
			int res = parseExpression( Tokenizer, p, s, maxStr );
			if( Tokenizer.buffer.length() > 0 && Tokenizer.buffer.charAt( 0 ) == ')' )
				nextToken( Tokenizer );
			else
				addError( Tokenizer, Resources.getString("AlarmBlock.parenthesis"), Tokenizer.end, Tokenizer.line );
			return res;
		}
		else if( Tokenizer.buffer.toString().contentEquals( "+" ) || Tokenizer.buffer.toString().contentEquals( "-" ) )
		{
			// Unary plus leaves the value as it is; unary minus negates by parsing and
			// reformatting, e.g. "-(3)" leaves "-3.0" in p.
			char op = Tokenizer.buffer.charAt( 0 );
			nextToken( Tokenizer );
			int res = parseFactor( Tokenizer, p, s, maxStr );
			if( res != 1 )
				addError( Tokenizer, Resources.getString("AlarmBlock.operand"), Tokenizer.end, Tokenizer.line );
			else if( op == '-' )
			{
				double v = -Double.parseDouble(p.toString());
				p.setLength(0); p.insert(0, Double.toString(v));
			}
			return res;
		}
		else if( Tokenizer.depth == 4 )
		{
			// Make the Mathematical functions active.
			int i;
			// The lookup depends on readValues having filled all 16 entries of functions before
			// parsing.
			for (i=0; i<16; i++)
				if (functions[i].name().contentEquals(Tokenizer.buffer.toString()))
					break;

			if (i < 16)
			{
				// functions can only be used with a double.
				nextToken(Tokenizer);

				// The function argument is a single factor, so "sin 0" and "sin(0)" both work,
				// while "sin 1+1" applies sin to 1 only.
				int ret = parseFactor(Tokenizer, p, s, maxStr);
				if (ret == 1)
				{
					double v = functions[i].apply(Double.parseDouble(p.toString()));
					p.setLength(0); p.insert(0, Double.toString(v));
					return 1;
				}
			}
			else
				addError( Tokenizer, Resources.getString("AlarmBlock.Unknownidentifier"), Tokenizer.end, Tokenizer.line );
		}
		else
			addError( Tokenizer, Resources.getString("AlarmBlock.Syntax_error"), Tokenizer.end, Tokenizer.line );
		// A function whose argument is not a number ends here with 0 and adds no error text.
		return 0;
	}

	private int parseTerm( AlgebraTokenizer Tokenizer, StringBuffer p, StringBuffer s, int maxStr )
	{
		int res;
		// Only a string on the left of ^, * or / is reported here; a failed factor already added
		// its own error.
		if( ( res = parseFactor( Tokenizer, p, s, maxStr ) ) != 0 && res != 1 &&
				( Tokenizer.buffer.toString().contentEquals( "^" ) ||
						Tokenizer.buffer.toString().contentEquals( "*" ) || 
						Tokenizer.buffer.toString().contentEquals( "/" ) ) )
				addError( Tokenizer, Resources.getString("AlarmBlock.multiplying_operator"), Tokenizer.end, Tokenizer.line );
		// ^, * and / share one precedence level and group left to right, so "2*3^2" gives 36, not
		// 18.
		while( Tokenizer.buffer.toString().contentEquals( "^" ) || 
			   Tokenizer.buffer.toString().contentEquals( "*" ) || 
			   Tokenizer.buffer.toString().contentEquals( "/" ) )
		{
			StringBuffer v = new StringBuffer( 1024 );
			char op = Tokenizer.buffer.charAt( 0 );
			nextToken( Tokenizer );
			// The right operand starts as "0.0", so a string operand, which fills s instead of v,
			// acts as 0.
			v.insert(0, "0.0");
			res = parseFactor( Tokenizer, v, s, maxStr );
			double  x=Double.parseDouble( v.toString() );
			if( res != 1 )
			{
				if( res == 0 )
					return res;
				addError( Tokenizer, Resources.getString("AlarmBlock.multiplying_operator"), Tokenizer.end, Tokenizer.line );
			}
			if( op == '^' )
			{
				double y=Double.parseDouble( p.toString() );
				y = Math.pow( y, x );
				p.setLength(0); p.insert(0, Double.toString(y));
			}
			else if( op == '*' )
			{
				double y=Double.parseDouble( p.toString() );
				y *= x;
				p.setLength(0); p.insert(0, Double.toString(y));
			}
			else
			{
				double y=Double.parseDouble( p.toString() );
				// Division by zero gives 0 instead of infinity or NaN, e.g. "8/0" yields 0.0.
				y = ( x != 0 ) ? ( y / x ) : 0;
				p.setLength(0); p.insert(0, Double.toString(y));
			}
		}
		return res;
	}

	/**
	 * Adds or subtracts numeric terms left to right; once any term is a string, later + and - both
	 * append text, and the result becomes 3.
	 */
	private int parseExpression( AlgebraTokenizer Tokenizer, StringBuffer p, StringBuffer s, int maxStr )
	{
		int res = parseTerm( Tokenizer, p, s, maxStr );
		if( res != 0 && res != 1 && res != 3 &&
				( Tokenizer.buffer.toString().contentEquals( "+" ) || 
				  Tokenizer.buffer.toString().contentEquals( "-" ) ) )
			addError( Tokenizer, Resources.getString("AlarmBlock.adding_operator"), Tokenizer.end, Tokenizer.line );
		if( res == 1 || res == 3 )
		{
			StringBuffer v1 = new StringBuffer( 1024 );
			StringBuffer v2 = new StringBuffer( 1024 );
			v1.insert(0, "0.0");
			v2.insert(0, "0.0");
			char op;
			while( Tokenizer.buffer.toString().contentEquals( "+" ) || 
				   Tokenizer.buffer.toString().contentEquals( "-" ) )
			{
				op = Tokenizer.buffer.charAt( 0 );
				nextToken( Tokenizer );
				int res1 = parseTerm( Tokenizer, v1, v2, maxStr );
				// Mixing types turns the result into a string: "'a'+2" makes v2 refer to v1 and
				// gives "a2", while "1+'b'" copies p into s first and gives "1b".
				if( res != res1 )
				{
					if( res1 != 3 && res1 != 1 )
					{
						if( res1 == 0 )
							return res;
						addError( Tokenizer, Resources.getString("AlarmBlock.adding_operator"), Tokenizer.end, Tokenizer.line );
					}
					if( res == 1 ) { s.setLength( 0 ); s.append( p.toString() ); }
					else v2 = v1;
					res = 3;
				}
				if( res == 3 )
				{
					// Text that would reach maxStr characters is dropped silently and the existing
					// string is kept.
					if( s.length() + v2.length() < maxStr )
					{
						String s_str=s.toString(), v2_str=v2.toString();
						s_str=s_str.concat( v2_str );
						s.setLength(0);
						s.append(s_str);
					}
				}
				else
				{
					double y=Double.parseDouble( p.toString() );
					if( op == '+' )
					{
						double v1_y=Double.parseDouble( v1.toString() );
						y += v1_y;
						p.setLength(0); p.insert(0, Double.toString(y));
					}
					else
					{
						double v1_y=Double.parseDouble( v1.toString() );
						y -= v1_y;
						p.setLength(0); p.insert(0, Double.toString(y));
					}
				}
			}
		}
		return res;
	}

	/**
	 * Filled again on every evaluation in readValues; parseFactor matches identifiers against each
	 * entry's name().
	 */
	private MathFunction functions[] = new MathFunction[16];
	/**
	 * Cleared after the first evaluation that parses a formula, so parse errors and string results
	 * are printed only once per block instance.
	 */
	private boolean debugEnabled = true;

	
	/**
	 * method which reads input block of macro
	 */
	@Override
	public final void readValues( Hashtable ioIndexes, double[] values )
	{
		// A block without exactly six inputs and two outputs is left as it is, and its output
		// values are not written.
		if( outputs.size() != 2 || inputs.size() != 6 )
			return;

		double out;
		// These locals hide the inherited inputs and outputs vectors, so this.inputs and
		// this.outputs must be used to reach the ports.
		OutputSymbol[] inputs = new OutputSymbol[6];
		InputSymbol[] outputs = new InputSymbol[2];
		int[] ins = new int[6];
		int[] outs = new int[2];

		outputs[0] = (InputSymbol)this.outputs.elementAt(0);
		outputs[1] = (InputSymbol)this.outputs.elementAt(1);
		inputs[0] = (OutputSymbol)this.inputs.elementAt(0);
		inputs[1] = (OutputSymbol)this.inputs.elementAt(1);
		inputs[2] = (OutputSymbol)this.inputs.elementAt(2);
		inputs[3] = (OutputSymbol)this.inputs.elementAt(3);
		inputs[4] = (OutputSymbol)this.inputs.elementAt(4);
		inputs[5] = (OutputSymbol)this.inputs.elementAt(5);
		// ioIndexes maps each port object to its slot in values; a port missing from the map makes
		// intValue throw a NullPointerException.
		outs[0] = ((Integer)ioIndexes.get(outputs[0])).intValue();
		outs[1] = ((Integer)ioIndexes.get(outputs[1])).intValue();
		ins[0] = ((Integer)ioIndexes.get(inputs[0])).intValue();
		ins[1] = ((Integer)ioIndexes.get(inputs[1])).intValue();
		ins[2] = ((Integer)ioIndexes.get(inputs[2])).intValue();
		ins[3] = ((Integer)ioIndexes.get(inputs[3])).intValue();
		ins[4] = ((Integer)ioIndexes.get(inputs[4])).intValue();
		ins[5] = ((Integer)ioIndexes.get(inputs[5])).intValue();
		// A non-zero hold input returns before any output is written, so the outputs keep their
		// previous values.
		if( values[ins[5]] != 0 )
			return;

		if( formula.length() > 0 )
		{
			StringBuffer sb = new StringBuffer();
			int i;
			for( i = 0; i < formula.length(); i++ )
			{
				if( formula.charAt(i) != '$' )
					sb.append( formula.charAt(i) );
				else
				{
					StringBuffer tmp = new StringBuffer();
					// "$3" becomes "(value)", e.g. "(2.5)", so a negative value stays grouped; any
					// other character after '$', or '$' at the end, is consumed and becomes "0".
					if( ++i < formula.length() && formula.charAt(i) >= '1' && formula.charAt(i) <= '5' )
					{
						int n = formula.charAt(i) - '0';
						tmp.append( "(" );
						tmp.append( values[ins[n - 1]] );
						tmp.append( ")" );
					}
					else
					{
						tmp.append( "0" );
					}
					sb.append( tmp );
				}
			}
			String line = sb.toString();
			// The expanded formula is printed on every evaluation, not only while debugEnabled is
			// set.
			System.out.println("Line:"+line);
			String str;

			StringBuffer s1 = new StringBuffer( 1024 );
			StringBuffer v1 = new StringBuffer( 1024 );
			AlgebraTokenizer tokenizer = new AlgebraTokenizer(this);
			int res;
			double v = 0;

			v1.insert(0, "0.0");
			s1.insert(0, "0.0");
			str = line;
			
			functions[0] = new SinFunction(this, (byte) 0);
			functions[1] = new CosFunction(this, (byte) 0);
			functions[2] = new TanFunction(this, (byte) 0);
			functions[3] = new SqrtFunction(this, (byte) 0);
			functions[4] = new AbsFunction(this, (byte) 0);
			functions[5] = new AsinFunction(this, (byte) 0);
			functions[6] = new AcosFunction(this, (byte) 0);
			functions[7] = new AtanFunction(this, (byte) 0);
			functions[8] = new ExpFunction(this, (byte) 0);
			functions[9] = new LnFunction(this, (byte) 0);
			functions[10] = new Log10Function(this, (byte) 0);
			functions[11] = new RadiansFunction(this, (byte) 0);
			functions[12] = new DegreesFunction(this, (byte) 0);
			functions[13] = new CeilFunction(this, (byte) 0);
			functions[14] = new FloorFunction(this, (byte) 0);
			functions[15] = new RoundFunction(this, (byte) 0);

			tokenizer.text = str;
			tokenizer.position=0;
			// Lines are counted from 1 and columns from 0 to match nextChar's counters.
			tokenizer.length=1; tokenizer.start=0;
			tokenizer.buffer = new StringBuffer( 512 );
			tokenizer.token = new String();
			// The first nextChar loads the first character, and the first nextToken loads the
			// first token, as the parse routines expect.
			nextChar( tokenizer );
			nextToken( tokenizer );
			// Parsing stops at the first token that is not part of an expression, so trailing text
			// such as in "1 2" is ignored and gives 1.
			res = parseExpression( tokenizer, v1, s1, 1024 );
			if( debugEnabled && tokenizer.token.length() > 0 )
				System.out.println(tokenizer.token);
			if( debugEnabled && res == 3 )
			{
				String message = Resources.getString("AlarmBlock.string_res") + s1 + "\n";
				System.out.println(message);
			}
			else if( res == 1 )
				v = Double.parseDouble( v1.toString() );
			// Parser diagnostics are printed only for the first evaluation.
			debugEnabled = false;
			
			// A string result or a failed parse leaves v at 0.
			out = v;
		}
		else
		{
			out = 0.0;
		}

		values[outs[0]] = out;
		// NaN also counts as non-zero here, e.g. "sqrt(-1)" sets the flag output to 1.0.
		if( out != 0 )
			values[outs[1]] = 1.0;
		else
			values[outs[1]] = 0.0;
	}
	
	
	/**
	 * method which returns the type of Block as a string
	 */
	@Override
	public final String getTypeString()
	{
		return(Resources.getString("S.IDS_ALGEBRA"));
	}
	
	
	/**
	 * method which returns the parameters of Block as a XML tags
	 */
	@Override
	public final String toXml( Hashtable ioIndexes )
	{
		// The formula is written as escaped text in the algebra element, next to the block's name.
		StringBuffer sb = new StringBuffer();

		sb.append(toBlockXml()).
		   append(inputsToXml(ioIndexes)).
		   append(outputsToXml(ioIndexes)).
		   append("<parameters>\n").
		   append("<name>" + Resources.escapeXml(name) + "</name>\n").
		   append("<algebra>" + Resources.escapeXml(formula) + "</algebra>\n").
		   append("</parameters>\n").
		   append(toLayoutXml()).
		   append(connectionsToXml(ioIndexes));

		return(sb.toString());
	}

	
	/**
	 * method which converts blocks parameters to its binary equivalent
	 * 
	 * @param		b array in which the parameters are placed
	 * @param		idx start position in the array
	 * @param		ioIndexes indexes of blocks
	 * @return		size of parameters
	 */
	@Override
	public final int writeBinary( byte b[], int idx, Hashtable ioIndexes )
	{
		// Writes a length-prefixed record: size, blockType, a fixed int, subType, port counts,
		// port indexes, formula and position. With six inputs, two outputs and the 5-byte formula
		// "$1+$2" the size is 14 + 16 + 4 + 5 + 4 = 43 bytes.
		int start = idx, size = 0;

		// room for the size, written at the end
		idx += 2;
		size += 2;

		Resources.writeShort( b, idx, blockType );
		idx += 2;
		size += 2;
		
		Resources.writeInt( b, idx, 1610612736 );
		idx += 4;
		size += 4;
		
		Resources.writeShort( b, idx, subType );
		idx += 2;
		size += 2;
		
		Resources.writeShort( b, idx, inputs.size() );
		idx += 2;
		size += 2;
		
		Resources.writeShort( b, idx, outputs.size() );
		idx += 2;
		size += 2;
		for( int i = 0; i < inputs.size(); i++ )
		{
			// Each port index is written as a short in Vector order, inputs first and then
			// outputs.
			Resources.writeShort( b, idx, ((Integer)ioIndexes.get((IO)inputs.elementAt(i))).intValue() );
			idx += 2;
			size += 2;
		}
		for( int i = 0; i < outputs.size(); i++ )
		{
			Resources.writeShort( b, idx, ((Integer)ioIndexes.get((IO)outputs.elementAt(i))).intValue() );
			idx += 2;
			size += 2;
		}
		
		// This first short is the formula's byte count plus 2, covering the length short that
		// follows.
		byte[] toConvert = formula.getBytes();
		Resources.writeShort( b, idx, toConvert.length + 2 );
		idx += 2;
		size += 2;
		
		Resources.writeShort( b, idx, toConvert.length );
		idx += 2;
		size += 2;
		
		for( int j = 0; j < toConvert.length; j++ )
				b[j + idx] = toConvert[j];
		idx += toConvert.length;
		size += toConvert.length;
		
		double x;
		// Blocks on later pages store x shifted by the combined offset of the preceding pages,
		// taken from the current document.
		if (pageIndex > 0) // Add the page offset.
		{
			x = position.xCoord;
			PageModel model = RDMControlEditor.getCurrentDocument();
			x += model.pageOffset(pageIndex - 1);
		}
		else
			x = position.xCoord;

		Resources.writeShort( b, idx, (int)x );
		idx += 2;
		size += 2;
		
		Resources.writeShort( b, idx, (int)position.yCoord );
		// idx is not advanced after this last field, but size still counts its two bytes.
		size += 2;

		// The returned size includes the leading size short itself.
		Resources.writeShort( b, start, size );
		return( size );
	}

	
	/**
	 * method which duplicates parameters to imported block
	 */
	@Override
	public final Block duplicate()
	{
		// The copy comes from the registered factory, so its ports are whatever that factory
		// creates; only the position, observer, page title, name and formula are copied.
		AlgebraBlock tmp = (AlgebraBlock)BlockFactory.create(className);

		tmp.setPosition(this.position);
		tmp.imageObserver =this.imageObserver;
		tmp.pageTitle = this.pageTitle;
		tmp.setName(this.name);

		tmp.formula = this.formula;

		return( tmp );
	}
	
	
	/**
	 * Sets the dialog used to edit this block.
	 * 
	 * @param dlg the dialog
	 */
	public final void setDialog( AlgebraBlockDialog dlg )
	{
		// Stores the dialog in the inherited dialog field; nothing in this class reads it.
		dialog = dlg;
	}
	
	/**
	 * variable which stores formula
	 */
	String formula = "";
}
