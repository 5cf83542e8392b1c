package mobi.caldarel.activities;

/**
 * The bar's Shop screen.
 */
public class Shop extends MainActivity {
}
