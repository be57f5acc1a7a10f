package Control;

import java.util.Locale;

import javax.accessibility.AccessibleRole;

/** 
 * <p>
 * Defines a ruler object that displays measurement units, such as
 * inches or centimeters, and marks along its length and can be used to
 * determine the size of a component or the distance between two points.
 * AccessibleRole is an object typesafe enumeration class 
 * used by the accessibility framework, an implementation of custom role.
 * </p>
 */
final class RulerRole extends AccessibleRole
{
	/**
	 * The only instance, since the constructor is private. Roles can therefore be compared with
	 * ==.
	 */
	public static final RulerRole RULER = new RulerRole("ruler");

	private RulerRole(String key)
	{
		super(key);
	}

	@Override
	public final String toDisplayString(String key, Locale locale)
	{
		// Returns the raw key "ruler" for every locale, with no resource bundle lookup.
		return this.key;
	}     
}
