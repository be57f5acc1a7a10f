package Control;

import java.util.Locale;

import javax.accessibility.AccessibleState;

/** 
 * AccessibleState is an object typesafe enumeration class 
 * used by the accessibility framework, an implemetation of custom state.
 */
final class MeasureUnitState extends AccessibleState
{
	/**
	 * The only two instances, since the constructor is private. Compare states with ==.
	 */
	public static final MeasureUnitState INCHES = new MeasureUnitState("inches");
	public static final MeasureUnitState CENTIMETERS = new MeasureUnitState("centimeters");
	private MeasureUnitState(String key)
	{
		super(key);
	}
/**
 * Gets the String that describes this State; the locale is ignored.
 * @param key name of this typesafe enum instance
 * @param locale a Java Locale object
 * @return the key of this state
 */
	@Override
	public final String toDisplayString(String key, Locale locale)
	{
		// The result is always "inches" or "centimeters", whatever key or locale is passed.
		return this.key;
	}     
}
