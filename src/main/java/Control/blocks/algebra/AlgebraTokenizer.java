package Control.blocks.algebra;

/**
 * Declares formula-scanning state fields; the constructor ignores its block argument and
 * initialises none of them.
 */
public final class AlgebraTokenizer
{
  String text;
  int position;
  int length;

  int start, end, line;
  char symbol;
  int depth;
  StringBuffer buffer;

  String token;

  public AlgebraTokenizer(AlgebraBlock algebraBlock)
  {
  }
}
