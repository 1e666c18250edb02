package app.base;

/**
 * The tables of app.util.Tables.
 */
public class Tables extends app.util.Tables {
}
