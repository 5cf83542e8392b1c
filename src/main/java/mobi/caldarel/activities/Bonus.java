package mobi.caldarel.activities;

/**
 * The bar's Bonus screen.
 */
public class Bonus extends MainActivity {
}
