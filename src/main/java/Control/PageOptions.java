/*
 * Holds per-page text fields and an enabled flag, defaulting to empty and false.
 */
package Control;

public final class PageOptions{

    String title;
    String description = "";
    String path;
    String comment= "";
    boolean enabled=false;

}
